package executor;

import android.support.v4.media.a_2;

import java.util.concurrent.Executor;

public class TaskExecutor extends a_2 {
    public volatile  static TaskExecutor instance;
    public a_2 delegate = new DefaultTaskExecutor();

    /**
     * Looks up the instance on each call, so work goes to whatever delegate is set when it runs.
     */
    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().a(command);
        }
    };


    /**
     * Double-checked locking; volatile keeps other threads from seeing a half-built instance.
     */
    public static TaskExecutor getInstance(){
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
    public void c(Runnable r) {
        delegate.c(r);
    }

    @Override
    public void a(Runnable r) {
        delegate.a(r);
    }

    @Override
    public boolean b() {
        return delegate.b();
    }

}
