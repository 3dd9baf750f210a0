// Stand-in for the module loader's selection result: local version, remote version and the choice (-1 local, 1 remote, 0 none).
package E5

class h_2 {
    @JvmField
    var a: Int = 0

    @JvmField
    var b: Int = 0

    @JvmField
    var c: Int = 0
}
