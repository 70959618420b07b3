/*
 * Keeps two stores side by side: a map of arbitrary objects held in memory for as long as the
 * instance lives, and string values persisted through the SharedPreferences given to the
 * constructor.
 */
package biz.altefen.iptvCore.utils;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class iptvLocal {

    private Map<String, Object> Parameters_;
    private SharedPreferences Shared_;

    public Map parameters() {
        return Parameters_;
    }

    public SharedPreferences shared() {
        return Shared_;
    }

    public iptvLocal(SharedPreferences shared) {
        Parameters_ = new HashMap();
        Shared_ = shared;
    }

    public void parameter(String Key, Object Value) {
        Parameters_.put(Key, Value);
    }

    public Object parameter(String Key) {
        return parameters().get(Key);
    }

    /**
     * commit writes synchronously, so the value has been stored when this returns.
     */
    public void shared(String Key, String Value) {
        SharedPreferences.Editor lEditor = shared().edit();
        lEditor.putString(Key, Value);
        lEditor.commit();
    }

    public String sharedOpt(String Key, String defaultValue) {
        return shared().getString(Key, defaultValue);
    }

    /**
     * A missing key reads as "", so use sharedOpt to tell it apart from a stored value.
     */
    public String shared(String Key) {
        return sharedOpt(Key, "");
    }
}
