package com.minevex.backgroundtask;

import android.os.AsyncTask;
import android.os.Build;

import com.minevex.backgroundtask.BackgroundTaskParentInterface.Args;
import com.minevex.backgroundtask.BackgroundTaskParentInterface.Progress;
import com.minevex.backgroundtask.BackgroundTaskParentInterface.Result;

/**
 * Runs a parent's main task in the background and calls the parent at each step.
 */
public class BackgroundTask extends AsyncTask<Args, Progress, Result>
{
  private BackgroundTaskParentInterface parent;

  public BackgroundTask(BackgroundTaskParentInterface parent) {
    this.parent = parent;
  }

  /**
   * Creates a task for parent and starts it at once with args; the caller gets the task back to
   * keep or cancel.
   */
  public static BackgroundTask startBackgroundTask(BackgroundTaskParentInterface parent, Args... args)
  {
    BackgroundTask task = new BackgroundTask(parent);
    //On Honeycomb and later, run on the thread pool so tasks do not wait for each other.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    else
      task.execute(args);
    return task;
  }

  @Override
  protected void onPreExecute() {
    parent.preExecuteTask();
  }

  @Override
  protected Result doInBackground(Args... args) {
    // Runs on a worker thread, so doMainTask must not touch views; what it returns goes to
    // onPostExecute.
    return parent.doMainTask(args);
  }

  @Override
  protected void onProgressUpdate(Progress... progress) {
    parent.updateProgress(progress);
  }

  @Override
  protected void onPostExecute(Result result) {
    // Runs on the UI thread, and not at all once the task has been cancelled.
    parent.postExecuteTask(result);
  }
}
