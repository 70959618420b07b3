/*
 * Starts a LoadIpmCategoriesTaskWithProgress built from the stored Context each time
 * updateCategories is called, and does nothing with the task's Boolean result.
 */
package biz.altefen.iptvCore.user;

import android.content.Context;
import android.util.Log;

import biz.altefen.iptvCore.tasks.LoadIpmCategoriesTaskWithProgress;

public class myuser {
    Context context_;
    static final String TAG = "MainActivity";
    public myuser(Context context) {
        context_ = context;
    }
    public void updateCategories() {
        Log.v(TAG, "updateCategories()");

        LoadIpmCategoriesTaskWithProgress load = new LoadIpmCategoriesTaskWithProgress(context_) {

            // The empty override drops the result, so callers get no signal when the task ends.
            @Override
            protected void onPostExecute(Boolean result) {
            }
        };
        load.execute();

    }
}
