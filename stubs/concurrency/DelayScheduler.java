// Stand-in for the camera library's scheduler for delayed tasks.
package concurrency;

public interface DelayScheduler extends java.util.concurrent.ScheduledExecutorService {
}
