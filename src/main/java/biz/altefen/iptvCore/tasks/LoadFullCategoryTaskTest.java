/*
 * AsyncTask whose background step does no work and returns null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

public class LoadFullCategoryTaskTest extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
