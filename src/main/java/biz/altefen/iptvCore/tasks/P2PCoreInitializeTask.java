/*
 * Logs the device into the PPCore peer-to-peer library in the background and passes a result code
 * to an optional listener on the UI thread. With a stored positive serial number it logs in
 * directly with login4. Otherwise it builds an activation request from the library's password and
 * device details, fetches an activation code over HTTP and logs in with that code. An empty
 * activation response gives ERROR_NETWORK_FAILED without attempting a login.
 */
package biz.altefen.iptvCore.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.utils.SerialNo;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvCore.utils.iptvWeb;

import com.cyviria.ppcore.PPCore;

public class P2PCoreInitializeTask extends AsyncTask<Void, Void, Integer> {
    static final String TAG = "P2PCoreInitializeTask";

    /**
     * Result codes delivered through OnResultListener.
     */
    public static final int ERROR_INITIALIZATION_FAILED = -1;
    public static final int ERROR_LOGIN_FAILED = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR_NETWORK_FAILED = -2;

    public interface OnResultListener {
        void onP2pCoreInitializeResult(Integer theCode);
    }

    /**
     * Passed to PPCore.login4 and to the device-detail lookups used in the activation URL.
     */
    private final Context Owner_;

    private OnResultListener OnResultListener_;

    public P2PCoreInitializeTask(Context theOwner) {
        Owner_ = theOwner;
        OnResultListener_ = null;
    }

    public P2PCoreInitializeTask setResultListener(OnResultListener theListener) {
        OnResultListener_ = theListener;
        return this;
    }

    @Override
    protected Integer doInBackground(Void... theParams) {
        Integer lResult;
        Integer lSNO = SerialNo.getAsInt();
        // Serial numbers of zero or below are treated as absent and lead to activation.
        if (lSNO > 0) {
            // A nonzero return from login4 counts as failure; only zero maps to SUCCESS.
            if (PPCore.login4(Owner_, lSNO) != 0) {
                lResult = ERROR_LOGIN_FAILED;
            } else {
                lResult = SUCCESS;
            }
        } else {
            String lPassword = PPCore.getPwd();
            // Every parameter is appended with a leading &, so each one extends the query string
            // that Config.WEB_CORE_ACTIVATE already carries.
            StringBuilder lActivationUrl = new StringBuilder(Config.WEB_CORE_ACTIVATE);
            if (lSNO <= 0) {
                lActivationUrl.append("&machineCode=").append(lPassword);
            } else {
                lActivationUrl.append("&sno=").append(lSNO);
            }
            // Spaces are removed from the model name before it goes into the URL.
            lActivationUrl
                    .append("&os=").append(Build.VERSION.RELEASE)
                    .append("&models=").append(Build.MODEL.replaceAll(" ", ""))
                    .append("&mac=").append(iptvService.getAllMacs(Owner_))
                    .append("&imei=").append(iptvService.getIMEI())
                    .append("&hwid=").append(iptvService.getHWID(Owner_));
            String lActivationCode = iptvWeb.httpGet(lActivationUrl.toString());
            // Returns at once, without calling PPCore.login.
            if (lActivationCode.isEmpty())
                return ERROR_NETWORK_FAILED;
            // The boolean result of login maps true to SUCCESS and false to ERROR_LOGIN_FAILED.
            lResult = PPCore.login(lActivationCode) ? SUCCESS : ERROR_LOGIN_FAILED;
        }
        return lResult;
    }

    @Override
    protected void onPostExecute(Integer theCode) {
        if (OnResultListener_ != null) {
            OnResultListener_.onP2pCoreInitializeResult(theCode);
        }
    }
}
