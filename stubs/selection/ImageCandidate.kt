// Stand-in for the media library's image track candidate: its preference order.
package selection

class ImageCandidate(val order: Int)
