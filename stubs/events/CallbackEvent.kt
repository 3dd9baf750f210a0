// Stand-in for the BLE plug-in's callback events: each kind goes to its own listener.
package events

abstract class CallbackEvent(val value: Any?)

class PrimaryEvent(value: Any?) : CallbackEvent(value)

class SecondaryEvent(value: Any?) : CallbackEvent(value)

class TertiaryEvent(value: Any?) : CallbackEvent(value)

class IgnoredEvent(value: Any?) : CallbackEvent(value)
