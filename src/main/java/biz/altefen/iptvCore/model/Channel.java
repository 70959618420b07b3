/*
 * Mutable description of one channel or on-demand item. Connection data such as file id, peer id,
 * address, and the acceleration key and endpoint sits in fields. Descriptive data such as name,
 * logo, id, remote code, play URL, type and extended details sits in a string-keyed details map,
 * read through typed getDetailsOpt lookups that fall back to defaults. An optional episode list
 * with a current index lets fileId() and episode() follow whichever episode is selected. The
 * category string is static and so is shared by every instance.
 */
package biz.altefen.iptvCore.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Channel {

    /**
     * Static, so setting it through any instance changes what getCategory() returns on every
     * instance; copyFrom leaves it untouched.
     */
    static String GetCategory = "";
    public static final int Invalid = -1;

    static final String DetailsId = "Id";
    static final String DetailsName = "Name";
    static final String DetailsLogo = "Logo";
    static final String DetailsRemoteCode = "RemoteCode";
    static final String DetailsPlayUrl = "PlayUrl";
    static final String DetailsType = "Type";

    public static final String DetailsActors = "Actors";
    public static final String DetailsDescription = "Description";
    public static final String DetailsDirector = "Director";
    public static final String DetailsReleaseDate = "ReleaseDate";
    public static final String DetailsLength = "Length";

    boolean isP2p_ = false;
    String fileId_ = "";
    int peerId_ = 0;
    String ip_ = "";
    short port_ = 0;
    boolean isVod_ = false;
    /**
     * Holds values of mixed types: name, logo, type and play URL are stored as String, while id
     * and remote code are Integer, and each getter casts to that type.
     */
    Map<String, Object> details_ = new HashMap<String, Object>();
    List<EpgEntry> program_ = new ArrayList<EpgEntry>();
    List<Integer> categories_ = new ArrayList<Integer>();
    List<Episode> episodes_ = new ArrayList<Episode>();
    Integer currentEpisode_ = 0;
    String accelerationKey_ = "";
    String accelerationIp_ = "";
    short accelerationPort_ = 0;
    Boolean isDefaultPlayer_ = true;

    static final String GetType = "1";
    static final String TypeTracker = "Tracker";

    /**
     * Copies field values, but the details map and the program, category and episode lists become
     * shared rather than cloned, so later changes through either channel show in both.
     */
    public void copyFrom(Channel other) {
        isP2p_ = other.isP2p_;
        fileId_ = other.fileId_;
        peerId_ = other.peerId_;
        ip_ = other.ip_;
        port_ = other.port_;
        accelerationKey_ = other.accelerationKey_;
        accelerationIp_ = other.accelerationIp_;
        accelerationPort_ = other.accelerationPort_;
        isVod_ = other.isVod_;
        details_ = other.details_;
        program_ = other.program_;
        categories_ = other.categories_;
        episodes_ = other.episodes_;
        currentEpisode_ = other.currentEpisode_;
        isDefaultPlayer_ = other.isDefaultPlayer_;
    }

    public Channel() {
    }

    public String fileId() {
        // When episodes exist, the selected episode's file id wins; the channel's own fileId_ is
        // returned only for a channel without episodes.
        return hasEpisodes() ?
                episode().fileId() : fileId_;
    }

    public void fileId(String value) {
        fileId_ = value;
    }

    public int peerId() {
        return peerId_;
    }

    public void peerId(int value) {
        peerId_ = value;
    }

    public String key() {
        return accelerationKey_;
    }

    public void key(String value) {
        accelerationKey_ = value;
    }

    public String ip() {
        return ip_;
    }

    public void ip(String value) {
        ip_ = value;
    }

    public short port() {
        return port_;
    }

    public void port(short value) {
        port_ = value;
    }

    public void setGetCategory(String cat) {
        GetCategory = cat;
    }

    public String getCategory() {
        return GetCategory;
    }

    public String type() {
        return getDetailsOpt(DetailsType, TypeTracker);
    }

    public void type(String value) {
        setDetails(DetailsType, value);
    }

    public boolean isVod() {
        return isVod_;
    }

    public void isVod(boolean value) {
        isVod_ = value;
    }

    public boolean isP2p() {
        return isP2p_;
    }

    public void isP2p(boolean value) {
        isP2p_ = value;
    }

    /**
     * If the key holds a value of another type, the cast fails with ClassCastException; if the key
     * is stored with a null value, the result is null rather than the default.
     */
    public String getDetailsOpt(String key, String def) {
        return details_.containsKey(key) ? (String) details_.get(key) : def;
    }

    public Integer getDetailsOpt(String key, Integer def) {
        return details_.containsKey(key) ? (Integer) details_.get(key) : def;
    }

    public void setDetails(String key, Object value) {
        details_.put(key, value);
    }

    public String logo() {
        return getDetailsOpt(DetailsLogo, "");
    }

    public void logo(String value) {
        setDetails(DetailsLogo, value);
    }

    public String name() {
        return getDetailsOpt(DetailsName, "");
    }

    public void name(String value) {
        setDetails(DetailsName, value);
    }

    public Integer id() {
        return getDetailsOpt(DetailsId, 0);
    }

    public void id(Integer value) {
        setDetails(DetailsId, value);
    }

    /**
     * Defaults to Invalid (-1) when no remote code has been set.
     */
    public Integer remoteCode() {
        return getDetailsOpt(DetailsRemoteCode, Invalid);
    }

    public void remoteCode(Integer value) {
        setDetails(DetailsRemoteCode, value);
    }

    public String playUrl() {
        return getDetailsOpt(DetailsPlayUrl, "");
    }

    public void playUrl(String value) {
        setDetails(DetailsPlayUrl, value);
    }

    public String accelerationIp() {
        return accelerationIp_;
    }

    public void accelerationIp(String value) {
        accelerationIp_ = value;
    }

    public short accelerationPort() {
        return accelerationPort_;
    }

    public void accelerationPort(short value) {
        accelerationPort_ = value;
    }

    public Boolean isDefaultPlayer() {
        return isDefaultPlayer_;
    }

    public void isDefaultPlayer(Boolean value) {
        isDefaultPlayer_ = value;
    }

    public List<EpgEntry> program() {
        return program_;
    }

    public List<Integer> categories() {
        return categories_;
    }

    public List<Episode> episodes() {
        return episodes_;
    }

    public boolean hasEpisodes() {
        return !episodes().isEmpty();
    }

    public Integer currentEpisode() {
        return currentEpisode_;
    }

    /**
     * Moving past either end fails and resets to the first episode; for example, with 3 episodes
     * and current 2, nextEpisode tries 3, finds 3 not below 3, sets 0 and returns false.
     */
    public boolean nextEpisode() {
        return currentEpisode(currentEpisode() + 1);
    }

    public boolean prevEpisode() {
        return currentEpisode(currentEpisode() - 1);
    }

    /**
     * Stores the value first, then checks that it lies in 0 to size-1. An out-of-range value,
     * which includes any value when the list is empty, resets the index to 0 and returns false.
     */
    public boolean currentEpisode(Integer value) {
        currentEpisode_ = value;
        final boolean lOk = currentEpisode_ < episodes().size() && currentEpisode_ >= 0;
        if (!lOk) {
            currentEpisode_ = 0;
        }
        return lOk;
    }

    /**
     * A null id means the current episode; the result is null when there are no episodes or when
     * the id is not below the list size.
     */
    public Episode episode(Integer id) {
        Episode result = null;
        if (null == id) {
            id = currentEpisode();
        }
        if (hasEpisodes() && null != id && id < episodes().size()) {
            result = episodes().get(id);
        }
        return result;
    }

    public Episode episode() {
        return episode(null);
    }

    /**
     * True once any one of the five extended detail keys is present, whatever its value.
     */
    public Boolean isDetailsLoaded() {
        return details_.containsKey(DetailsActors)
                || details_.containsKey(DetailsDescription)
                || details_.containsKey(DetailsDirector)
                || details_.containsKey(DetailsReleaseDate)
                || details_.containsKey(DetailsLength);
    }

}
