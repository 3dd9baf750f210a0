// Stand-in for the media library's streaming exception for a server that refuses UDP transport.
package i3

class s_2(message: String?) : A5.e_2(message, null)
