// Stand-in for the paging library's cancellation of an isolated run, raised for the runner that owns it (d).
package g4

class o1_2(@JvmField val d: Any) : java.util.concurrent.CancellationException("Cancelled isolated runner")
