// Stand-in for the camera library's state error: the failure an observable state reports.
package values

class StateError(message: String?) : Exception(message)
