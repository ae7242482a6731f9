/*
 * A lazily created singleton that forwards main-thread posting, disk I/O execution and main-thread
 * checks to a DefaultTaskExecutor. The static executor adapts it to a plain Executor by sending
 * each command to disk I/O.
 */
package executor;

import androidx.arch.core.executor.DefaultTaskExecutor;

import java.util.concurrent.Executor;

public class TaskExecutor extends androidx.arch.core.executor.TaskExecutor {
    public volatile  static TaskExecutor instance;
    public androidx.arch.core.executor.TaskExecutor delegate = new DefaultTaskExecutor();

    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Looks up the singleton on every call, so the first execute creates it if nothing
            // else has.
            getInstance().executeOnDiskIO(command);
        }
    };


    public static TaskExecutor getInstance(){
        // Double-checked locking: the volatile field lets callers skip the lock once an instance
        // is published, and the second check inside the lock stops two threads from each creating
        // one.
        if(instance != null){
            return instance;
        }
        synchronized (TaskExecutor.class){
            if(instance == null){
                instance = new TaskExecutor();
            }
            return instance;
        }
    }

    @Override
    public void postToMainThread(Runnable r) {
        delegate.postToMainThread(r);
    }

    @Override
    public void executeOnDiskIO(Runnable r) {
        delegate.executeOnDiskIO(r);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

}
