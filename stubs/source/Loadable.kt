// Stand-in for the media library's loadable source of a period.
package source

interface Loadable
