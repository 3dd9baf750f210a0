// Stand-in for the media library's player id.
package X2

class l_2
