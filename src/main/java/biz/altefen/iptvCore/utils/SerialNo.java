/*
 * Derives a device serial by trying, in order, the iButton serial, the CPU serial from
 * iptvService, Build.SERIAL and a value stored in shared preferences, then reshapes it for web
 * requests. The first two sources are cut to their last 8 characters. getAsInt turns the chosen
 * serial into at most nine decimal digits, and getAsWebParams puts that number beside the uncut
 * iButton and CPU serials in a query string.
 */
package biz.altefen.iptvCore.utils;

import android.os.Build;
import android.text.TextUtils;

import biz.altefen.iptvCore.iptvStreamerApplication;

public class SerialNo {

    protected static String getIButton() {
        String liButtonSn = iButtonUtils.getSerialNo();

        if (!TextUtils.isEmpty(liButtonSn)) {
            // Example: "0123456789ABCDEF" keeps "89ABCDEF"; values of 8 characters or fewer are
            // kept whole, and an empty value becomes null.
            int lPos = liButtonSn.length() - 8;
            if (lPos < 0) lPos = 0;
            liButtonSn = liButtonSn.substring(lPos);
        } else liButtonSn = null;

        return liButtonSn;
    }

    protected static String getCPU() {
        String lCpuSn = iptvService.getCPUSN();

        if (!TextUtils.isEmpty(lCpuSn)) {
            int lPos = lCpuSn.length() - 8;
            if (lPos < 0) lPos = 0;
            lCpuSn = lCpuSn.substring(lPos);
        } else lCpuSn = null;

        return lCpuSn;
    }

    public static String get(){
        String lResult  = getIButton();
        if (TextUtils.isEmpty(lResult)) lResult  = getCPU();
        // Each fallback runs only when every earlier source gave null or "".
        if (TextUtils.isEmpty(lResult)) lResult  = Build.SERIAL.substring(0, Math.min(16, Build.SERIAL.length()));
        if (TextUtils.isEmpty(lResult)) lResult  = iptvStreamerApplication.shared("sno");
        return lResult;
    }

    public static Integer getAsInt() {
        Integer lResult;
        String lSNO;
        Long    lSNValue;
        String lCutBuffer;
        int     lPos;

        lSNO = get();
        lResult = 0;

        if (!TextUtils.isEmpty(lSNO)) {
            // A serial that is not hex or overflows a long counts as none (0).
            try { lSNValue = Long.parseLong(lSNO, 16); }
            catch (NumberFormatException e) { lSNValue = 0L; }

            if (lSNValue != 0) {
                // Example: "FFFFFFFF" parses to 4294967295, whose last nine digits give 294967295.
                // Nine digits always fit an Integer.
                lCutBuffer = String.format("%d", lSNValue);
                lPos = lCutBuffer.length() - 9;
                if (lPos < 0) lPos = 0;
                lResult = Integer.parseInt(lCutBuffer.substring(lPos));
            }
       }

        return lResult;
    }

    public static String getAsWebParams() {
       String lResult = "";
       String lIButton;
       String lCPU;
       boolean lHasItem = false;
       Integer lSNO;

       lSNO = getAsInt();
       // The number is added only when positive, so a missing or non-hex serial leaves SNO out,
       // e.g. "ibt=...&Cpuid=..." only.
       if (lSNO > 0) {
          if (lHasItem) lResult += "&";
          lResult += "SNO=" + lSNO.toString();
          lHasItem = true;
       }

       // ibt and Cpuid carry the full serials, not the 8-character tails used by get.
       lIButton = iButtonUtils.getSerialNo();
       if (!TextUtils.isEmpty(lIButton)) {
          if (lHasItem) lResult += "&";
          lResult += "ibt=" + lIButton;
          lHasItem = true;
       }

       lCPU = iptvService.getCPUSN();
       if (!TextUtils.isEmpty(lCPU)) {
          if (lHasItem) lResult += "&";
          lResult += "Cpuid=" + lCPU;
       }

       return lResult;
    }

}
