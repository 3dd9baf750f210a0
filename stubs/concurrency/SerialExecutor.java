// Stand-in for the camera library's sequential executor: runs tasks one at a time, in order.
package concurrency;

public interface SerialExecutor extends java.util.concurrent.Executor {
}
