// Stand-in for the camera library's state value: one value an observable state reports.
package work

class StateValue(val value: Any?)
