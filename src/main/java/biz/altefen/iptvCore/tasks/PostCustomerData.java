/*
 * Reports the device serial, name, phone and email as a GET query to Config.WEB_USER_AUTH_LOG
 * through iptvWeb.httpGet, off the main thread. Each value is URL-encoded as UTF-8, so a space
 * becomes "+" and "@" becomes "%40".
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.CustomerData;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the customer's details to the user-info log. The result is true when the server answered.
 */
public class PostCustomerData extends AsyncTask<CustomerData, Void, Boolean> {
	static final String TAG = "PostCustomerData";

	@Override
	protected Boolean doInBackground(CustomerData... params) {
		boolean lResult = false;
		try {
			CustomerData lData = params[0];
			// The fields are appended straight after the constant, so the constant must already
			// end with the query separator.
			String lReply = iptvWeb.httpGet(Config.WEB_USER_AUTH_LOG
					+ "sn=" + URLEncoder.encode(lData.getDeviceSN(), "UTF-8")
					+ "&name=" + URLEncoder.encode(lData.getName(), "UTF-8")
					+ "&phone=" + URLEncoder.encode(lData.getPhone(), "UTF-8")
					+ "&email=" + URLEncoder.encode(lData.getEmail(), "UTF-8"));
			lResult = !lReply.isEmpty();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "doInBackground(): " + e.getMessage());
		}
		return lResult;
	}
}
