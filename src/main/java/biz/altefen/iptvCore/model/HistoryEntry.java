/*
 * Mutable named time span with an integer id; a new entry starts with id -1, an empty name, and
 * both times at InvalidDate.
 */
package biz.altefen.iptvCore.model;

import java.util.Date;

public class HistoryEntry {
    /**
     * The epoch instant marks an unset time, and HistoryPlan.time compares finish against it to
     * decide whether to print an end; it is one shared Date object.
     */
    public static final Date InvalidDate = new Date(0);
    Integer Id_ = -1;
    String Name_ = "";
    Date Start_ = InvalidDate;
    Date Finish_ = InvalidDate;

    public HistoryEntry() {
    }

    public HistoryEntry(Integer id, Date start, Date finish, String name) {
        Id_ = id;
        Start_ = start;
        Finish_ = finish;
        Name_ = name;
    }

    public Integer id() {
        return Id_;
    }

    public void id(Integer Id) {
        Id_ = Id;
    }

    public Date start() {
        return Start_;
    }

    public void start(Date Time) {
        Start_ = Time;
    }

    public Date finish() {
        return Finish_;
    }

    public void finish(Date Finish) {
        Finish_ = Finish;
    }

    public String name() {
        return Name_;
    }

    public void name(String Name) {
        Name_ = Name;
    }
}
