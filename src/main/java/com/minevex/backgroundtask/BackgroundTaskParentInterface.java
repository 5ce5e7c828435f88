package com.minevex.backgroundtask;

/**
 * Callbacks that a BackgroundTask makes to its parent, one for each step of the task.
 */
public interface BackgroundTaskParentInterface {

    //What the task is started with
    public static class Args {
        /**
         * Package-private, so code outside this package reads it only through getObject.
         */
        Object object;

        public Args(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }

    //What the main task hands to postExecuteTask
    public static class Result {
        /**
         * Package-private with no getter, so only code in this package can read the result.
         */
        Object object;

        public Result(Object object) {
            this.object = object;
        }
    }

    public static class Progress {
    }

    //Called on the UI thread before the main task
    public void preExecuteTask();

    //Called in the background
    public Result doMainTask(Args[] args);

    //Called on the UI thread with the progress the main task published
    public void updateProgress(Progress[] progress);

    //Called on the UI thread with what the main task returned
    public void postExecuteTask(Result result);
}
