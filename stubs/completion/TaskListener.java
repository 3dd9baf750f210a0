// Stand-in for the task library's completion listener.
package completion;

public interface TaskListener {
    void onComplete(com.google.android.gms.tasks.Task task);
}
