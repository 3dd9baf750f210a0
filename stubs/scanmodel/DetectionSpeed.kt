// Stand-in for the barcode scanner plug-in's detection speed.
package scanmodel

enum class DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED,
}
