// Stand-in for the media router's route description.
package connection

open class RouteInfo(@JvmField val id: String)
