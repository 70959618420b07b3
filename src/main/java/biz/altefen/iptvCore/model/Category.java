/*
 * Mutable node in a tree of channel groups, holding its own id, name, logo, type, sort value and
 * lock flag. It also keeps an ordered map of its channels, child categories keyed by id, a history
 * map keyed by date, and the id of its parent. Negative ids mark the root and the special groups.
 * The collections are final and handed out directly, so callers fill them in place.
 */
package biz.altefen.iptvCore.model;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Category {
    /**
     * ROOT and Invalid share the value -1, so a category left with the default id reads as both
     * invalid and the root.
     */
    public static final Integer ROOT = -1;
    public static final Integer Invalid = ROOT;

    /**
     * The special groups take the ids -5 to -2, just below ROOT.
     */
    public static final Integer SPECIAL_RECENT = -5;
    public static final Integer SPECIAL_ALL = -4;
    public static final Integer SPECIAL_FAVS = -3;
    public static final Integer SPECIAL_LOCKED = -2;

    Integer Id_ = Invalid;
    String Name_ = "";
    String Logo_ = "";
    Integer Type_ = 0;
    /**
     * A LinkedHashMap, so iterating the channels follows insertion order.
     */
    final LinkedHashMap<Integer, Channel> Channels_ = new LinkedHashMap<Integer, Channel>();
    Integer SortValue_ = 0;
    Boolean IsLocked_ = false;
    final Map<Date, HistoryPlan> History_ = new HashMap<Date, HistoryPlan>();
    final Map<Integer, Category> Categories_ = new HashMap<Integer, Category>();
    Integer Parent_ = ROOT;

    public Category() {
    }

    /**
     * The id doubles as the initial sort value, and only the SPECIAL_LOCKED id starts locked; for
     * example, new Category(-2, name) gives sort -2 and isLocked true.
     */
    public Category(Integer id, String name) {
        Id_ = id;
        SortValue_ = id;
        Name_ = name;
        IsLocked_ = (id == SPECIAL_LOCKED);
    }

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

    public String logo() {
        return Logo_;
    }

    public void logo(String Logo) {
        // Null is stored as an empty string, so logo() does not return null after this setter.
        Logo_ = null != Logo ? Logo : "";
    }

    public Integer type() {
        return Type_;
    }

    public void type(Integer Type) {
        Type_ = Type;
    }

    /**
     * Returns the field itself, so callers add and remove channels through it.
     */
    public LinkedHashMap<Integer, Channel> channels() {
        return Channels_;
    }

    public Integer sort() {
        return SortValue_;
    }

    public void sort(Integer SortValue) {
        SortValue_ = SortValue;
    }

    public Boolean isLocked() {
        return IsLocked_;
    }

    public void isLocked(Boolean IsLocked) {
        IsLocked_ = IsLocked;
    }

    public Map<Date, HistoryPlan> history() {
        return History_;
    }

    public Map<Integer, Category> categories() {
        return Categories_;
    }

    public Integer parent() {
        return Parent_;
    }

    public void parent(Integer Parent) {
        Parent_ = Parent;
    }


}
