/*
 * Static helpers for connectivity, IP and MAC addresses, device identifiers, text and date
 * conversion, AES with a fixed key, and package and storage queries. getAuthParams joins
 * SerialNo's web parameters and the named MACs from getAllMacs into one query string.
 * getAllMacs(Context), getAuthParams and getVersion cache their first usable result in static
 * fields for the life of the process, so later calls skip the lookup. getCPUSN reads /proc/cpuinfo
 * through fileToString, and SerialNo calls getCPUSN for its CPU serial.
 */
package biz.altefen.iptvCore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class iptvService {
    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or its
     * network list is null.
     */
    public static boolean IsConnected(Context context) {
        boolean lConnected = false;

        ConnectivityManager lConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (lConnectivityManager != null) {
            NetworkInfo[] lNetInfo = lConnectivityManager.getAllNetworkInfo();

            if (lNetInfo != null)
                for (NetworkInfo aLNetInfo : lNetInfo) {
                    if (aLNetInfo.getState() == NetworkInfo.State.CONNECTED) return true;
                }
        }

        return lConnected;
    }
    /**
     * A null name matches the first interface listed. The first matching interface decides the
     * result: a null hardware address gives "" without trying others, and any exception also gives
     * "".
     */
    public static String getMACAddress(String interfaceName) {
        String  lResult = "";

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Drops the trailing colon: bytes 0x00 and 0x1A give "00:1A".
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return lResult;

    }

    /**
     * Switches Wi-Fi on for the scan if it was off and off again afterwards, so the Wi-Fi state is
     * restored. Each entry is uppercase hex with no separators, optionally prefixed by the name,
     * e.g. "wlan0=001A2B3C4D5E".
     */
    public static ArrayList<String> getAllMacs(Context context, boolean wantNames) {
        WifiManager lWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        boolean lHasWiFi = lWifiManager.isWifiEnabled();

        if(!lHasWiFi) {
            lWifiManager.setWifiEnabled(true);
        }

        ArrayList<String> lResult = new ArrayList<String>();

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface i : interfaces) {
                try {
                    byte[] lMac = i.getHardwareAddress();
                    if (lMac == null) {
                        Log.v(TAG, "getAllMacs(): null mac on " + i.getName());
                        continue;
                    }
                    Log.v(TAG, "getAllMacs(): got mac for " + i.getName());
                    StringBuilder lBuilder = new StringBuilder();

                    if (wantNames) lBuilder.append(i.getName()).append("=");

                    for (int idx = 0; idx < lMac.length; idx++)
                        lBuilder.append(String.format("%02X", lMac[idx]));
                    lResult.add(lBuilder.toString());
                }
                catch (Exception ex) {
                    Log.v(TAG, "getAllMacs(): error on " + i.getName());
                }
            }
        } catch (Exception ex) {
        }

        // Runs even if enumeration failed, because the outer exception is swallowed above.
        if(!lHasWiFi) {
            lWifiManager.setWifiEnabled(false);
        }

        return lResult;
    }

    static final String TAG = "iptvService";
    /**
     * -1 marks the version as not yet read, and the two strings stay empty until first computed.
     */
    private static int apkVersion=-1;
    private static String allMacs = "";
    private static String authParams = "";

    /**
     * Example: two MACs give "001A2B3C4D5E-001A2B3C4D5F". An empty result is not cached, so it is
     * retried; a null context returns the cached value or "".
     */
    public static String getAllMacs(Context context) {
        if (TextUtils.isEmpty(allMacs) && context != null) {
            ArrayList<String> lMacs = getAllMacs(context, false);
            StringBuilder lBuilder = new StringBuilder();
            for (String lMac:lMacs) lBuilder.append(lMac).append("-");
            allMacs = lBuilder.length() == 0 ? "" : lBuilder.deleteCharAt(lBuilder.length()-1).toString();
        }
        return allMacs;
    }

    /**
     * Example result: "SNO=294967295&ibt=...&eth0=001A2B3C4D5E". While the cache is empty, context
     * must be non-null because the Wi-Fi manager is taken from it.
     */
    public static String getAuthParams(Context context) {
        if (TextUtils.isEmpty(authParams)) {
            StringBuilder lAuthLogUrl = new StringBuilder();

            String lSerialParams = SerialNo.getAsWebParams();
            if (!TextUtils.isEmpty(lSerialParams)) lAuthLogUrl.append(lSerialParams).append("&");

            ArrayList<String> lMacs = iptvService.getAllMacs(context,true);

            for(String lMac:lMacs) lAuthLogUrl.append(lMac).append("&");

            // Removes the trailing "&" that the loops leave after the last item.
            authParams = lAuthLogUrl.length() == 0 ? "" : lAuthLogUrl.deleteCharAt(lAuthLogUrl.length()-1).toString();
        }
        return authParams;
    }


    /**
     * With isExternal, uses the body that iptvWeb.httpGet returns and falls back to the local
     * lookup when it is empty. The local lookup returns the first non-loopback address of the
     * requested family, or "" when no interface has a non-loopback address.
     */
    public static String GetIPAddress(boolean useIPv4, boolean isExternal) {

        if (isExternal) {
            String lIp = iptvWeb.httpGet("http://iptv-host.example/remoteip.php");
            Log.v(TAG, "GetIPAddress(): External IP = " + lIp);
            if (!lIp.isEmpty()) return lIp;
        }

        String  lResult = "";

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Uppercasing affects only IPv6 hex letters; IPv4 text is unchanged.
                        lResult = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(lResult);
                        if (useIPv4) {
                            if (isIPv4) {
                                Log.v(TAG, "GetIPAddress(): IP4 = " + lResult);
                                return lResult;
                            }
                        }
                        else {
                            if (!isIPv4) {
                                int delim = lResult.indexOf('%'); // drop ip6 zone suffix
                                // Example: "FE80::1%WLAN0" becomes "FE80::1".
                                if (delim>=0) lResult = lResult.substring(0,delim);
                                Log.v(TAG, "GetIPAddress(): IP6 = " + lResult);
                                return lResult;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return lResult;
    }

    public static String GetIPAddress(boolean useIPv4) { // local
        return GetIPAddress(useIPv4, false);
    }

    /**
     * Builds a 15-character string: "35" followed by 13 digits, each the length of a Build field
     * mod 10, e.g. a BOARD of length 7 gives 7. Devices with the same build strings give the same
     * value.
     */
    public static String getIMEI() {
        return "35"+ (Build.BOARD.length() % 10) +  Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
          + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
          + Build.TYPE.length() % 10 + Build.USER.length() % 10
          ;
    }

    public static String getHWID(Context context)
    {
        // ANDROID_ID can be null, and callers get "" instead.
        String lHwid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (lHwid == null) lHwid = "";
        return lHwid;
    }

    /**
     * Looks for a "Serial : value" line in /proc/cpuinfo. Lines with more than one colon are
     * skipped, and the result is null when no such line exists or the file can't be read.
     */
    public static String getCPUSN()
    {
        String lResult = null;

        try {
                String[] lChunks = fileToString(new File("/proc/cpuinfo")).split("\n");

                for (String lChunk: lChunks) {
                   String[] lParts = lChunk.split(":");
                   if (lParts.length==2 && lParts[0].trim().equalsIgnoreCase("Serial")) {
                      lResult = lParts[lParts.length-1].trim();
                      break;
                   }
                }
            } catch (IOException e) {
            }

        return lResult;
    }

    public static String ToHex (byte[] Buffer)
    {
        String lResult = "";

        // Every byte becomes "%xx" in lowercase hex, so {0x0A, (byte)0xFF} gives "%0a%ff" and an
        // empty array gives "".
        for(byte lByte : Buffer) lResult += String.format("%%%02x", lByte);

        return lResult;
    }

    /**
     * Form-encodes with ISO-8859-1, so a space becomes "+". Returns "" if the charset is
     * unsupported.
     */
    public static String EncodeForWeb(String Value)
    {
        String lResult = "";

        try {
            lResult = URLEncoder.encode(Value, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return lResult;
    }

    public static String DecodeFromWeb(String Value)
    {
        String lResult = "";

        try {
            lResult = URLDecoder.decode(Value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return lResult;
    }

    /**
     * The key's bytes serve as both AES key and IV, so the key must encode to exactly 16 bytes or
     * init throws. Output is URL-safe Base64 with no line breaks.
     */
    public static String AesEncrypt(String Value, String Key) throws  Exception {
        SecretKeySpec   lKey = new SecretKeySpec(Key.getBytes(), "AES");
        Cipher          lAes = Cipher.getInstance ("AES/CBC/PKCS5Padding");
        lAes.init(Cipher.ENCRYPT_MODE, lKey, new IvParameterSpec(Key.getBytes()));
        return new String(Base64.encode(lAes.doFinal (Value.getBytes()),Base64.URL_SAFE|Base64.NO_WRAP));
    }

    /**
     * Needs the same 16-byte key as AesEncrypt; a wrong key or damaged input makes doFinal throw.
     */
    public static String AesDecrypt(String Value, String Key) throws  Exception {
        SecretKeySpec   lKey = new SecretKeySpec(Key.getBytes(), "AES");
        Cipher          lAes = Cipher.getInstance ("AES/CBC/PKCS5Padding");
        lAes.init(Cipher.DECRYPT_MODE, lKey, new IvParameterSpec(Key.getBytes()));
        return new String(lAes.doFinal (Base64.decode(Value.getBytes(), Base64.DEFAULT)));
    }

    public static String ipmEncryptWeb(String request) throws  Exception {
        // URL-encodes the Base64 text so it can go into a query string; with the URL-safe alphabet
        // mainly the "=" padding is escaped, as "%3D".
        return EncodeForWeb(AesEncrypt(request, "YOUR_AES_KEY_16B"));
    }

    /**
     * readLine strips "\n" and "\r\n", and each line, the last included, gets a single "\n".
     * Closing the reader also closes the stream.
     */
    public static String streamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
          sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
      }

      public static String fileToString(File f) throws IOException {
        FileInputStream fin = new FileInputStream(f);
        String ret = streamToString(fin);
        fin.close();
        return ret;
      }

    /**
     * Reads the text as wall-clock time at a whole-hour offset: "12:00:00" with offset 3 is read
     * as 09:00 UTC. A null offset throws when unboxed, and text that does not match the pattern
     * throws ParseException.
     */
    public static Date dateFromString(String date, Integer gmtOffset) throws ParseException {
        SimpleDateFormat lFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lFormat.setTimeZone(new SimpleTimeZone(gmtOffset * 3600 * 1000, "EPG"));
        return lFormat.parse(date);
    }

    public static Date now (){
        return new Date(System.currentTimeMillis());
    }

    /**
     * Truncates to midnight in the device's default time zone, not in any EPG offset.
     */
    public static Date roundToDay(Date date) {
        Calendar lCalendar = Calendar.getInstance();
        lCalendar.setTime(date);
        lCalendar.set(Calendar.MILLISECOND, 0);
        lCalendar.set(Calendar.SECOND, 0);
        lCalendar.set(Calendar.MINUTE, 0);
        lCalendar.set(Calendar.HOUR_OF_DAY, 0);
        return lCalendar.getTime();
    }

    public static boolean isJsonNonEmptyString(JSONObject json, String key) throws JSONException {
        // True only when the key is present, not JSON null, and its string form is not empty.
        return isJsonValidValue(json, key) && !json.getString(key).isEmpty();
    }

    public static boolean isJsonValidValue(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * True for a host containing "youtube.com" with a "v" query parameter. Any exception, such as
     * a null host for relative text, gives false.
     */
    public static boolean isYouTubeUrl(String url){
       boolean lResult = false;

        try {
            final Uri lUri = Uri.parse(url);
            lResult = lUri.getHost().contains("youtube.com") && lUri.getQueryParameterNames().contains("v");
        } catch (Exception e) { }

        return lResult;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Caches versionCode after the first successful lookup; after a failed lookup it stays -1 and
     * is tried again on the next call.
     */
    public static int getVersion(Context context) {
        if (apkVersion == -1) {

            PackageManager pm = context.getPackageManager();
            Context ac = context.getApplicationContext();
            try {
                PackageInfo pi = pm.getPackageInfo(ac.getPackageName(), PackageManager.GET_META_DATA);
                apkVersion = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return apkVersion;
    }

    public static long getFreeSpaceSize(String path) {
        StatFs lStat = new StatFs(path);
        // Casting before multiplying prevents int overflow: 4,096-byte blocks times 1,000,000
        // blocks is 4,096,000,000, above the int limit.
        return (long)lStat.getBlockSize() * (long)lStat.getFreeBlocks();
    }

    public static long getTotalSpaceSize(String path) {
        StatFs lStat = new StatFs(path);
        // Same block-size product as getFreeSpaceSize, but over all blocks rather than free ones.
        return (long)lStat.getBlockSize() * (long)lStat.getBlockCount();
    }


}
