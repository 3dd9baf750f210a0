// Stand-in for the host's owner of a bridge: the object a bridge is created for.
package hosting;

public class BridgeOwner {
}
