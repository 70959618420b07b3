/*
 * Splits a delimited string into integers, skipping empty pieces and logging pieces that fail to
 * parse; "1,,2,x" with "," gives [1, 2].
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StringToIntegers {
  static final String TAG = "StringToIntegers";

  public static List<Integer> parse(String source, String delimiter) {
    List<Integer> lResult = new ArrayList<Integer>();

    if (source.contains(delimiter)) {
      // String.split treats the delimiter as a regular expression.
      for (String lEntry : source.split(delimiter)) {
        if (!lEntry.isEmpty()) {
          try {
            lResult.add(Integer.parseInt(lEntry));
          } catch (Exception e) {
            Log.e(TAG, "parse(): " + e.getMessage(), e);
          }
        }
      }
    }
    return lResult;
  }
}
