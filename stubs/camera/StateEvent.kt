// Stand-in for the camera library's state event handed to state observers.
package camera

class StateEvent
