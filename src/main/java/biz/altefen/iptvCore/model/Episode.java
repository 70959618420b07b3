/*
 * Mutable record for one episode: a string id, file id, program id and URL, plus a subtitle map
 * keyed by string. The strings start empty rather than null, and subtitles() returns the map
 * itself for callers to fill.
 */
package biz.altefen.iptvCore.model;

import java.util.HashMap;
import java.util.Map;

public class Episode {
    String id_ = "";
    String fileId_ = "";
    String programId_ = "";
    String url_ = "";
    Map<String, String> subtitles_ = new HashMap<String, String>();

    public String id() {
        return id_;
    }

    public void id(String value) {
        id_ = value;
    }

    public String fileId() {
        return fileId_;
    }

    public void fileId(String value) {
        fileId_ = value;
    }

    public String programId() {
        return programId_;
    }

    public void programId(String value) {
        programId_ = value;
    }

    public String url() {
        return url_;
    }

    public void url(String value) {
        url_ = value;
    }

    public Map<String, String> subtitles() {
        return subtitles_;
    }
}
