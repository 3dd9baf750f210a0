// Stand-in for the activity library's back-handler state: whether the handler takes back events.
package backnav

class BackHandlerState(@JvmField var isEnabled: Boolean)
