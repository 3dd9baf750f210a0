// Stand-in for the state library's policy-guarded value: a source and the policy that decides whether a new value is a change.
package state

import values.StateSource

class PolicyValue(@JvmField val policy: (Any?, Any?) -> Boolean, @JvmField val source: StateSource)
