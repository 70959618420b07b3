/*
 * Redeems a recharge code off the UI thread: the first argument is split into a 13-character
 * number and a trailing password, sent with the user's serial number, and the integer "result"
 * from the JSON reply is returned, or null on any failure.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.iptvWeb;

import org.json.JSONObject;

public class RechargeTask
		extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(
				String ... pins
			)
		{
			Integer lResult = null;
			if (pins.length >= 1)
			try
			{
				String lReply = null;
				String lCode = pins[0];
				try
				{
					// A code shorter than 13 characters makes subSequence throw; the inner catch
					// leaves lReply null, so the task returns null.
					lReply = iptvWeb.httpGet(Config.WEB_IPM_RECHARGE +
							"?sn=" + UserContext.get().userSn() +
							"&num=" + lCode.subSequence(0, 13) +
							"&password=" + lCode.subSequence(13, lCode.length())
						);
				}
				catch (Exception ignored) { }
				if (lReply != null && !lReply.isEmpty())
					lResult = (new JSONObject(lReply)).getInt("result");
			}
			catch (Exception e) { }

			return lResult;
		}
	}
