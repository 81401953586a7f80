/*
 * Starts a CallbackAsyncTask for the callback and returns the running task.
 */
package com.alnoria.util.smartmp_clib.player;

import android.os.AsyncTask;

public class BackgroundTaskRunner {
       public static AsyncTask execute(TaskCallback callback) {
            return new CallbackAsyncTask(callback).execute();
       }
}
