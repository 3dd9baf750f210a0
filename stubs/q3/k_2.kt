// Stand-in for the media library's loadable: a unit of work a loader runs.
package q3

interface k_2
