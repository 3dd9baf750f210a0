// Stand-in for the paging library's fetcher snapshot: the hint handler it routes viewport hints to (f).
package g4

class z0_2(@JvmField val f: com.ixririo.mobilewalletadapter.common.protocol.RoleHolder)
