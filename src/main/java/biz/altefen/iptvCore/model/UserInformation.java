/*
 * Holds the signed-in user's name, key, active flag, balance, hint texts and subscribed plans,
 * plus per-content-type limit lists merged from those plans. updateLimits rebuilds the merged
 * lists from every plan, and limits(type) returns the list for one type, creating it on demand.
 */
package biz.altefen.iptvCore.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInformation {
    String Name_ = "";
    String Key_ = "";
    Boolean IsActive_ = false;
    List<Plan> Plan_ = new ArrayList<Plan>();
    double Balance_ = 0.0;
    String ExpiredHint_ = "";
    String InactiveHint_ = "";
    String NoSignalHint_ = "";

    /**
     * Keyed by limit type, such as the LIMIT_ constants; each list joins that type's lists from
     * all plans.
     */
    Map<Integer, List<Integer>> Limits_ = new HashMap<Integer, List<Integer>>();

    public static final Integer InvalidPlanId = -1;

    public static final Integer LIMIT_LIVE_CHANNELS = Plan.LIMIT_LIVE_CHANNELS;
    public static final Integer LIMIT_VOD_MOVIES = Plan.LIMIT_VOD_MOVIES;
    public static final Integer LIMIT_VOD_DRAMA= Plan.LIMIT_VOD_DRAMA;
    public static final Integer LIMIT_RADIO = Plan.LIMIT_RADIO;
    public static final Integer LIMIT_YOUTUBE = Plan.LIMIT_YOUTUBE;

    public void copyFrom(UserInformation aSource) {
        Name_ = aSource.Name_;
        Key_ = aSource.Key_;
        IsActive_ = aSource.IsActive_;
        // Plans and limits are assigned by reference, so both objects share them afterwards, and a
        // later updateLimits on either one clears the shared map.
        Plan_ = aSource.Plan_;
        Limits_ = aSource.Limits_;
        Balance_ = aSource.Balance_;
        // Both hints are set to a fixed message rather than copied from the source.
        ExpiredHint_ = "You do not have valid active plan. Please call your dealer or support for recharge";
        InactiveHint_ = "You do not have valid active plan. Please call your dealer or support for recharge";
        NoSignalHint_ = aSource.NoSignalHint_;
    }

    public String name() {
        return Name_;
    }

    public void name(String name) {
        Name_ = name;
    }

    public String key() {
        return Key_;
    }

    public void key(String key) {
        Key_ = key;
    }

    public Boolean isActive() {
        return IsActive_;
    }

    public void isActive(Boolean active) {
        IsActive_ = active;
    }

    public List<Plan> plan() {
        return Plan_;
    }

    public double balance() {
        return Balance_;
    }

    public void balance(double balance) {
        Balance_ = balance;
    }

    public String expiredHint() {
        return ExpiredHint_;
    }

    public void expiredHint(String expiredHint) {
        ExpiredHint_ = expiredHint;
    }

    public String inactiveHint() {
        return InactiveHint_;
    }

    public void inactiveHint(String inactiveHint) {
        InactiveHint_ = inactiveHint;
    }

    public String noSignalHint() {
        return NoSignalHint_;
    }

    public void noSignalHint(String noSignalHint) {
        NoSignalHint_ = noSignalHint;
    }

    public List<Integer> limits(Integer type) {
        // A missing type gets an empty list stored in the map, so callers can add to the returned
        // list and the additions are kept.
        if (!Limits_.containsKey(type)) {
            Limits_.put(type, new ArrayList<Integer>());
        }
        return Limits_.get(type);
    }

    public void updateLimits() {
        Limits_.clear();
        for(Plan plan : Plan_) {
            Map<Integer, List<Integer>> lLimits = plan.limits();
            for(Integer type : lLimits.keySet()) {
                // Lists are appended without removing duplicates, so plans with {live: [1, 2]} and
                // {live: [2, 3]} give [1, 2, 2, 3].
                limits(type).addAll(lLimits.get(type)); // Use multi plan if exist
            }
        }
    }
}
