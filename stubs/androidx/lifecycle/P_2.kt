// Stand-in for the lifecycle library's mutable observable value: holds the latest value set.
package androidx.lifecycle

/**
 * Unlike the lifecycle library's MutableLiveData, this class holds no value and has no setter.
 */
class P_2
