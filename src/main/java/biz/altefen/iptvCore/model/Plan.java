/*
 * Mutable plan record holding an id, a name, a price, an expiration date, and a map from integer
 * keys to integer lists.
 */
package biz.altefen.iptvCore.model;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plan {
    /**
     * The LIMIT_ constants are consecutive, 1 through 5, each defined as the previous one plus
     * one.
     */
    public static final Integer LIMIT_LIVE_CHANNELS = 1;
    public static final Integer LIMIT_VOD_MOVIES = LIMIT_LIVE_CHANNELS + 1;
    public static final Integer LIMIT_VOD_DRAMA = LIMIT_VOD_MOVIES + 1;
    public static final Integer LIMIT_RADIO = LIMIT_VOD_DRAMA + 1;
    public static final Integer LIMIT_YOUTUBE = LIMIT_RADIO + 1;
    Integer Id_ = -1;
    String Name_;
    /**
     * Defaults to the moment the plan object is created, while the name starts null and the id
     * starts at -1.
     */
    Date Expiration_ = new Date();
    Map<Integer, List<Integer>> Limits_ = new HashMap<Integer, List<Integer>>();
    double Price_ = 0;

    public Integer id() {
        return Id_;
    }

    public void id(Integer Id) {
        Id_ = Id;
    }

    public String name() {
        return Name_;
    }

    public void name(String Name) {
        Name_ = Name;
    }

    public Date expiration() {
        return Expiration_;
    }

    public void expiration(Date Expiration) {
        Expiration_ = Expiration;
    }

    public Map<Integer, List<Integer>> limits() {
        return Limits_;
    }

    public double price() {
        return Price_;
    }

    public void price(double Price) {
        Price_ = Price;
    }

}
