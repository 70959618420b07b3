/*
 * Static, process-wide settings: time units in milliseconds, feature toggles, endpoint and
 * image-server strings, storage names and timing values. Most fields are non-final public statics,
 * so any code can reassign them at runtime; the endpoint strings start empty. Only the TIME_
 * constants are final, and the timing fields build on them.
 */
package biz.altefen.iptvCore;

public class Config {
	public static final long TIME_SECOND = 1000L;
	/**
	 * Each unit is a multiple of the previous one: minute 60000, hour 3600000, day 86400000
	 * milliseconds.
	 */
	public static final long TIME_MINUTE = TIME_SECOND * 60L;
	public static final long TIME_HOUR = TIME_MINUTE * 60L;
	public static final long TIME_DAY = TIME_HOUR * 24L;

	/**
	 * Content-type switches all start off.
	 */
	public static boolean CONTENT_LIVE = false;
	public static boolean CONTENT_VOD_MOVIE = false;
	public static boolean CONTENT_VOD_DRAMA = false;
	public static boolean CONTENT_RADIO = false;
	public static boolean CONTENT_YOUTUBE = false;
	public static boolean USE_PROGRESSBAR = true; 
	public static boolean USE_NEW_PROGRESSBAR = false; 
	public static boolean USE_EPG_POPUP = false; 
	public static boolean USE_IJK_PLAYER = false; 	
	public static boolean USE_FAKE_DISPLAY = false; 
	public static boolean USE_EXTERNAL_PLAYER = true; 
	/**
	 * Both external-player flags start on, while USE_IJK_PLAYER starts off.
	 */
	public static boolean FORCE_EXTERNAL_PLAYER = true; 
	
	public static String SERVER = "";	
	public static String SERVER_AUTH = "";
    public static String SERVER_BILLING = "";
	public static String WEB_IMAGE_SERVER = "";

	public static String WEB_CORE_CHECK_UPDATE = "";
	public static String WEB_CORE_ACTIVATE = "";
	public static String WEB_USER_ACTIVATE = "";
	public static String WEB_USER_AUTH_LOG = "";

    public static String WEB_IPM_LIVE_CHANNELS = "";
    public static String WEB_IPM_LIVE_EPG = "";
    public static String WEB_IPM_VIEW_PLAN = "";
    public static String WEB_IPM_PLAN_LIST = "";
    public static String WEB_IPM_ORDER_PLAN = "";
    public static String WEB_IPM_RECHARGE = "";
	public static String WEB_IPM_PING = "";
    public static String WEB_IPM_LIVE_LOGIN = "";
    public static String WEB_IPM_LIVE_TOKEN = "";
    public static String WEB_RAJ_TOKEN = "";

    public static String WEB_IPM_VOD_CATEGORIES = "";
    public static String WEB_IPM_VOD_CHANNELS = "";
    public static String WEB_IPM_VOD_CHANNEL_INFO = "";
    public static String WEB_IPM_VOD_RECENT = "";
    public static String WEB_IPM_VOD_SELECTED_CATEGORY = "";
    public static String WEB_IPM_RADIO_LIST = "";
    public static String WEB_IPM_SEARCH = "";
    public static String WEB_IPM_YOUTUBE_CATEGORIES = "";
    public static String WEB_IPM_YOUTUBE_CHANNELS = "";

    /**
     * The storage group name and the keys for favorites, locked items and the lock password.
     */
    public static String SharedStorageName = "biz.altefen.iptv.core";
    public static String SharedStorageFavorites = "favorites";
    public static String SharedStorageLocked = "locked";
    public static String SharedStorageLockedPassword = "locked-password";

    public static boolean CONTENT_CACHE_LIVE = false;
	public static boolean CONTENT_CACHE_VOD = false;

     /**
      * TIME_MINUTE * 5 gives 300000 milliseconds.
      */
     public static long MESSAGE_LIVE_PING_DELAY = TIME_MINUTE * 5L;
 	/**
 	 * Starts at zero.
 	 */
 	public static long EXPIRATION_OFFSET_TO_NOTIFY = 0L;
	public static long MEDIA_FORWARD_DISTANTION = 5000L;
	public static long MEDIA_REWIND_DISTANTION = 5000L;
    /**
     * Both delays are written as plain millisecond numbers: 2000 and 3000, which are two and three
     * times TIME_SECOND.
     */
    public static long SEARCH_DELAY = 2000L;
    public static long EPG_PANEL_TIMEOUT = 3000L;

 
     
}
