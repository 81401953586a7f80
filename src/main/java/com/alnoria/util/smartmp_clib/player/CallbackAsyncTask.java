/*
 * Adapts a TaskCallback to AsyncTask: onPrepare runs on the UI thread first, doWork on a
 * background thread, then onComplete back on the UI thread.
 */
package com.alnoria.util.smartmp_clib.player;

import android.os.AsyncTask;

class CallbackAsyncTask extends AsyncTask<Void, Void, Void> {
       private final TaskCallback callback;

       CallbackAsyncTask(TaskCallback callback) {
            this.callback = callback;
       }

       @Override
       protected Void doInBackground(Void... params) {
            callback.doWork();
               return null;
       }

       @Override
       protected void onPostExecute(Void result) {
            callback.onComplete();
       }
       
       @Override
    protected void onPreExecute() {
        callback.onPrepare();
    }
}
