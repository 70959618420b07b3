/*
 * Reads the first line of a sysfs file as the iButton serial, and returns null when the file can't
 * be read or is empty.
 */
package biz.altefen.iptvCore.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class iButtonUtils {

    public static String getSerialNo() {
        String lResult;
        try {
            lResult = readLine("/sys/class/saradc/myserial");
        } catch (IOException e) {
            Log.d("iButtonUtils", "getSerialNo(): " + e.getMessage());
            lResult = null;
        }
        return lResult;
    }

    private static String readLine(String filename) throws IOException {
        int size = 256;

        // The reader is closed in finally whether or not readLine succeeds, and 256 is only the
        // buffer size.
        BufferedReader reader = new BufferedReader(new FileReader(filename), size);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }
}
