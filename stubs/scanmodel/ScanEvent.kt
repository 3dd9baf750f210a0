// Stand-in for the barcode scanner plug-in's analysis result: the barcodes found, as maps.
package scanmodel

class ScanEvent(val barcodes: List<Map<String, Any?>>)
