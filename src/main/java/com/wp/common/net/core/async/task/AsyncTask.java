package com.wp.common.net.core.async.task;

/**
 * android.os.AsyncTask with the same members, except that execute runs every task on the
 * platform's thread pool instead of the serial executor, so several requests run at once.
 * android.os.AsyncTask.execute is final, so the work is handed to a platform task held inside.
 * onPreExecute runs on the calling thread, doInBackground on a pool thread, and onProgressUpdate
 * on the main thread; progress published after cancel is dropped, as the platform does.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * One platform task per instance, so a task can be executed only once; a second execute throws
     * IllegalStateException, as the platform does.
     */
    private final Worker worker = new Worker();

    /**
     * The platform task that does the threading and hands each step back to this task.
     */
    private class Worker extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        /**
         * publishProgress is protected in the platform class and this class is not a subclass of
         * it, so the outer task reaches it through this method.
         */
        void publish(Progress... values) {
            publishProgress(values);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected final void publishProgress(Progress... values) {
        worker.publish(values);
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // THREAD_POOL_EXECUTOR instead of the platform's execute, which would queue each task
        // behind the others.
        worker.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return worker.isCancelled();
    }
}
