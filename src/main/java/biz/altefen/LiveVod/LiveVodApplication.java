/*
 * Sets the app's static Config values before the base application starts, so that code reading
 * Config during or after the base onCreate sees them. It enables the VOD movie content, names the
 * shared storage keys and builds every service URL from four server base addresses. Several values
 * depend on earlier assignments, so the order of the lines in configure matters.
 */
package biz.altefen.LiveVod;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.iptvStreamerApplication;

public class LiveVodApplication extends iptvStreamerApplication {

	@Override
	public void onCreate() {
		// configure must run before super.onCreate, or anything the base class reads from Config
		// during startup would still hold the earlier values.
		configure();
		super.onCreate();
	}
	
	/**
	 * Only assigns static Config fields. Later lines read fields set above them, such as the
	 * storage name and the server bases, so reordering can produce stale prefixes.
	 */
	protected void configure() {
		Config.CONTENT_VOD_MOVIE = true;
		Config.USE_FAKE_DISPLAY = false;
		Config.SharedStorageName = "biz.altefen.iptv.vod";
		// The derived names follow SharedStorageName. For example, this one becomes
		// "biz.altefen.iptv.vod.favorites".
		Config.SharedStorageFavorites = Config.SharedStorageName + ".favorites";
		Config.SharedStorageLocked = Config.SharedStorageName + ".locked";
		Config.SharedStorageLockedPassword = Config.SharedStorageName + ".locked-password";
		// All four bases point to the same host here. Each URL below takes its prefix from one of
		// them, so changing one base moves only the URLs built from it.
		Config.SERVER                = "http://iptv-server.example:8080";
		Config.SERVER_AUTH           = "http://iptv-server.example:8080";
		Config.SERVER_BILLING        = "http://iptv-server.example:8080";
		Config.WEB_IMAGE_SERVER      = "http://iptv-server.example:8080";
		// CONTENT_LIVE is not set here and is checked first, so it wins if it is true. With
		// CONTENT_LIVE false and CONTENT_VOD_MOVIE true, as set above, the type is "1".
		String lClientType = Config.CONTENT_LIVE? "0" : Config.CONTENT_VOD_MOVIE? "1" : "2";
		// The %d and %s placeholders, and those in the templates below, are left for callers to
		// fill with String.format.
		Config.WEB_CORE_CHECK_UPDATE = Config.SERVER_AUTH + "/checkUpdate.php?type=liveVOD&version=%d&SNO=%s";
		// The client type is fixed into this URL when configure runs, for example "type=1" in the
		// case traced above.
		Config.WEB_CORE_ACTIVATE     = Config.SERVER_AUTH + "/getPhoneActivationCode.php?type=" + lClientType;
		Config.WEB_USER_AUTH_LOG     = Config.SERVER_AUTH + "/userinfo.php?";
		Config.WEB_USER_ACTIVATE     = Config.SERVER_BILLING + "/channel/stb/checkTermOfValidity.htm?str=";
		Config.WEB_IPM_VIEW_PLAN     = Config.SERVER_BILLING + "/channel/stb/viewPlan.htm?sn=";
		Config.WEB_IPM_PLAN_LIST     = Config.SERVER_BILLING + "/channel/stb/planList.htm";
		Config.WEB_IPM_ORDER_PLAN    = Config.SERVER_BILLING + "/channel/stb/orderPlan.htm?planId=%d&sn=";
		Config.WEB_IPM_RECHARGE      = Config.SERVER_BILLING + "/channel/stb/charge.htm";
		Config.WEB_IPM_PING          = Config.SERVER_BILLING + "/channel/stb/channelAccessRecord.htm?deviceCode=%s&channelId=%d";
		Config.WEB_IPM_LIVE_CHANNELS = Config.SERVER + "/channel_resource/live/liveListNew.html";
		Config.WEB_IPM_LIVE_EPG      = Config.SERVER + "/channel_resource/live/program.html";
		Config.WEB_IPM_LIVE_LOGIN    = "http://login-api.example/webapi/api/Account/Login?loginId=YOUR_LOGIN_ID&password=YOUR_PASSWORD&boxMac=00:00:00:00:00:00&model=T503&devType=ITV_SetTopBox&ipAddress=";
		Config.WEB_IPM_LIVE_TOKEN    = "http://login-api.example/webapi/api/Account/RefreshToken?boxMac=00:00:00:00:00:00&ipAddress=";
		Config.WEB_IPM_VOD_CATEGORIES= Config.SERVER + "/channel/stb/getProgramType.htm?category=%d";
		Config.WEB_IPM_VOD_CHANNELS  = Config.SERVER + "/channel/stb/getProgramListByType.htm?category=%d&categoryType=%s&rp=999";
		Config.WEB_IPM_VOD_CHANNEL_INFO  = Config.SERVER + "/channel/stb/getProgramInfoById.htm?programId=%d";
		Config.WEB_IPM_VOD_RECENT    = Config.SERVER + "/channel_resource/gen/indexData.html";
		Config.WEB_IPM_RADIO_LIST	 = Config.SERVER + "/channel_resource/radio/radioList.html";
		Config.WEB_IPM_SEARCH 		 = Config.SERVER + "/channel/stb/getProgramListByType.htm?category=1&pinyin=";
		Config.WEB_IPM_YOUTUBE_CATEGORIES = Config.SERVER + "/channel_resource/youtube/type.html";
		Config.WEB_IPM_YOUTUBE_CHANNELS   = Config.SERVER + "/channel_resource/youtube/%d/list_1.html";
	}
}
