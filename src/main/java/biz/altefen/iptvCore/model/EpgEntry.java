/*
 * Mutable program-guide entry holding a start time, a finish time, text information and the id of
 * its channel; every field starts null until its setter is called, and the Date objects are kept
 * as given.
 */
package biz.altefen.iptvCore.model;

import java.util.Date;

public class EpgEntry {
    Date Start_;
    Date Finish_;
    String Data_;
    Integer ChannelId_;

    public Date start() {
        return Start_;
    }

    public void start(Date Start) {
        Start_ = Start;
    }

    public Date finish() {
        return Finish_;
    }

    public void finish(Date Finish) {
        Finish_ = Finish;
    }

    public String information() {
        return Data_;
    }

    public void information(String Data) {
        Data_ = Data;
    }

    public Integer channelId() {
        return ChannelId_;
    }

    public void channelId(Integer ChannelId) {
        ChannelId_ = ChannelId;
    }
}
