// Stand-in for the media library's queued sample: the sample and its timestamp.
package samples

class SampleEntry(val sample: Sample)

class Sample(val timestamp: Long)
