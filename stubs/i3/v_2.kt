// Stand-in for the media library's loadable of a streaming session's non-data work.
package i3

class v_2 : q3.k_2
