package com.jaldalin.moon.main.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.jaldalin.moon.core.dialog.CustomProgressDialog;
import com.jaldalin.moon.core.task.TaskCallback;

/**
 * Shows a progress dialog while the callback's background work runs, then calls its success hook,
 * or its error hook when the work returns an error description.
 */
public class MainLoadTask extends AsyncTask<Void, Void, String> {

    protected CustomProgressDialog progressDialog;
    protected Context context;
    private TaskCallback callback;

    public MainLoadTask(Context context, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return callback != null ? callback.doInBackground() : null;
    }

    @Override
    protected void onPostExecute(String errorInfo) {
        if (callback != null) {
            if (errorInfo == null) {
                callback.successCallback();
            } else {
                callback.errorCallback();
            }
        }
        // The cast requires context to be an Activity; the dialog is left alone once that Activity
        // is destroyed, since its window is gone then.
        if (progressDialog != null && context != null && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.show();
        super.onPreExecute();
    }

}
