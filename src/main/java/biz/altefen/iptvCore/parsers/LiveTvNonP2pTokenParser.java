/*
 * Extracts an access token from a server reply that may arrive as an escaped, quoted JSON string,
 * possibly wrapped in XML. parseToken unescapes quotes, strips the outer quote pair, unwraps the
 * XML text node and reads the top-level token field. oldParseToken does the same without
 * unwrapping and reads customer.token instead. Both return an empty string when the token is
 * absent or null or the JSON is malformed.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveTvNonP2pTokenParser {
  static final String TAG = "LiveTvNonP2pTokenParser";

  public static String parseToken(String json) {
    String lToken = "";

    try {
      // Turns every \" into ", so a reply like "{\"token\":\"x\"}" becomes a quoted JSON object.
      String unescaped = json.replace("\\\"", "\"");

      // Only the first character is checked; the substring then drops both the first and the last
      // character, taking the closing quote to be last.
      if (unescaped.startsWith("\"")) {
        unescaped = unescaped.substring(1, unescaped.length() - 1);
      }

      JSONObject lJson = new JSONObject(unwrapXmlSerialization(unescaped));

      if (lJson.has("token") && !lJson.isNull("token")) {
        lToken = lJson.getString("token");

        Log.v(TAG, "parseToken(): token received");
      } else {
        lToken = "";
      }
    } catch (JSONException e) {
      Log.v(TAG, "parseToken(): " + e.getMessage());
    }

    return lToken;
  }

  // Returns the first text node of an XML-wrapped payload, or the source unchanged
  // if it holds none or is not XML.
  public static String unwrapXmlSerialization(String source) {
    String lResult = source;

    try {
      XmlPullParserFactory lXmlFactory = XmlPullParserFactory.newInstance();
      lXmlFactory.setNamespaceAware(true);
      XmlPullParser lParser = lXmlFactory.newPullParser();
      lParser.setInput(new StringReader(source));

      for (int lEvent = lParser.getEventType();
          lEvent != XmlPullParser.END_DOCUMENT;
          lEvent = lParser.next()) {
        if (lEvent == XmlPullParser.TEXT) {
          lResult = lParser.getText();
          return lResult;
        }
      }
      return lResult;
    } catch (XmlPullParserException | IOException e) {
    }

    return lResult;
  }

  public static String oldParseToken(String json) {
    String lToken = "";

    try {
      String unescaped = json.replace("\\\"", "\"");

      if (unescaped.startsWith("\"")) {
        unescaped = unescaped.substring(1, unescaped.length() - 1);
      }

      JSONObject lJson = new JSONObject(unescaped);

      // Here the token sits one level down under customer, unlike parseToken, which reads it at
      // the top level.
      if (lJson.has("customer") && !lJson.isNull("customer")) {
        JSONObject lCustomer = lJson.getJSONObject("customer");

        if (lCustomer.has("token") && !lCustomer.isNull("token")) {
          lToken = lCustomer.getString("token");

          Log.v(TAG, "parseToken(): token received");
        } else {
          lToken = "";
        }
      } else {
        lToken = "";
      }
    } catch (JSONException e) {
      Log.v(TAG, "parseToken(): " + e.getMessage());
    }

    return lToken;
  }
}
