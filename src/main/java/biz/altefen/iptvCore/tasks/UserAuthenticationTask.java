/*
 * Checks off the UI thread whether the current user is active and has a plan, updating the shared
 * UserInformation in UserContext. The activation reply is copied into the user record first. Only
 * an active user triggers the plan request, whose reply sets the balance and replaces the plan
 * list. Returns true only for an active user with a non-empty plan; an exception before the
 * activity check returns false.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.parsers.UserAuthenticationParser;
import biz.altefen.iptvCore.parsers.UserPlanParser;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvCore.utils.iptvWeb;

import com.cyviria.ppcore.PPCore;

public class UserAuthenticationTask
		extends AsyncTask<Void, Void, Boolean>
{
	static final String TAG = "UserAuthenticationTask";

	@Override
	protected Boolean doInBackground(Void ... params)
	{
		Boolean lResult = false;
		try
		{
			Integer lCustomerSn = PPCore.getSN();
			UserInformation lUserInfo = UserContext.get().user();
			lUserInfo.copyFrom
				(
					UserAuthenticationParser.parse
						(
							iptvWeb.httpGet
								(
									Config.WEB_USER_ACTIVATE +
									iptvService.EncodeForWeb
										(
											UserContext.get().userCore().getCheckExpiredInfo(lCustomerSn)
										)
								)
						)
				);
			lResult = lUserInfo.isActive();
			Log.d(TAG, "UserAuthenticationTask(): IsUserActive " + lResult);
			if (!lResult)
				lResult = false;
			else
			{
				String lPlan = iptvWeb.httpGet(Config.WEB_IPM_VIEW_PLAN + lCustomerSn);
				lUserInfo.balance(UserPlanParser.balance(lPlan));
				// Clearing before addAll keeps plan entries from an earlier run out of the list.
				lUserInfo.plan().clear();
				lUserInfo.plan().addAll(UserPlanParser.parse(lPlan));
				lResult = !lUserInfo.plan().isEmpty();
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, "UserAuthenticationTask(): " + e.getMessage(), e);
		}

		return lResult;
	}
}
