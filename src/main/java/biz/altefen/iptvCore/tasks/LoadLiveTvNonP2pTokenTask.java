/*
 * Fetches a live-TV token for the device's current IP address and stores the parsed token in
 * UserContext. It first requests the login URL with the same address, then the token URL. The task
 * returns nothing.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.parsers.LiveTvNonP2pTokenParser;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvCore.utils.iptvWeb;

public class LoadLiveTvNonP2pTokenTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void ... theParams) {
        String lIpAddress = iptvService.GetIPAddress(true, true);

        // The response is discarded; the token is requested only after this call.
        iptvWeb.httpGet(Config.WEB_IPM_LIVE_LOGIN + lIpAddress);

        String lToken = iptvWeb.httpGet(Config.WEB_IPM_LIVE_TOKEN + lIpAddress);
        UserContext.get().token(LiveTvNonP2pTokenParser.parseToken(lToken));

        return null;
    }
}
