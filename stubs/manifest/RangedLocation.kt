// Stand-in for the streaming manifest's byte range within a resource.
package manifest

class RangedLocation(@JvmField val uri: String, @JvmField val start: Long, @JvmField val length: Long)
