/*
 * Keeps the app's single session state, reached through get(): the user, the plan's category tree,
 * per-channel program lists, a channel map, the token, and the current category and channel
 * selection. categories() flattens the plan tree into one id-keyed map on first use, and
 * channels(id) looks categories up there, including the special locked, all and favourites ones.
 * channelToLocked and channelFromLocked move a channel between the locked category and the regular
 * ones by editing those maps in place. The flat category map and the channel code map are built
 * lazily and stay stale until their invalidate methods are called after the plan or channel set
 * changes.
 */
package biz.altefen.iptvCore.model;

import biz.altefen.iptvCore.controllers.UserContextManager;

import com.cyviria.CCore;
import com.cyviria.ppcore.PPCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserContext {
    UserInformation User_ = new UserInformation();
    /**
     * Top level of the category tree, keyed by id; nested categories hang off each Category.
     */
    Map<Integer, Category> Plan_ = new TreeMap<Integer, Category>();
    Map<Integer, List<EpgEntry>> Program_ = new TreeMap<Integer, List<EpgEntry>>();
    /**
     * Flat cache of every category at any depth, filled by categories(); it is refilled only once
     * empty, so invalidateCategories must follow a plan change.
     */
    Map<Integer, Category> Categories_ = new HashMap<Integer, Category>();
    Map<Integer, Channel> Channels_ = new HashMap<Integer, Channel>();
    /**
     * Null means the map is not built yet; getChannelCodeToIdMap builds it from the all-channels
     * category.
     */
    Map<Integer,Integer> ChannelCodeToIdMap_ = null;
    String Token_ = "";
    Boolean ForceExternal_ = false;

    private static final UserContext Self_ = new UserContext();

    private static final CCore UserCore_ = new CCore();

    private UserContext() {
    }

    public UserInformation user() {
        return User_;
    }

    public Map<Integer, List<EpgEntry>> program() {
        return Program_;
    }

    public List<EpgEntry> program(Integer channel) {
        // Unknown or null channels get a new empty list that is not stored, so adding to it has no
        // lasting effect.
        if (channel == null || !Program_.containsKey(channel)) {
            return new ArrayList<EpgEntry>();
        }
        return Program_.get(channel);
    }

    public Map<Integer, Category> plan() {
        return Plan_;
    }

    public Map<Integer, Category> categories() {
        // An empty plan leaves the cache empty, and this check repeats on each call until the plan
        // has entries.
        if (Categories_.isEmpty() && !plan().isEmpty()) {
            updateCategories(Categories_, plan());
        }
        return Categories_;
    }

    /**
     * Depth-first: each level is copied in before its children, so plan {1: A with child 5: B}
     * yields {1: A, 5: B}, and a child that reuses an ancestor's id replaces that ancestor.
     */
    private void updateCategories(Map<Integer,Category> result, Map<Integer,Category> plan) {
        result.putAll(plan);
        for(Category category : plan.values()) {
            if (!category.categories().isEmpty()) {
                updateCategories(result, category.categories());
            }
        }
    }

    public void invalidateCategories() {
        Categories_.clear();
    }

    public void channelToLocked(Channel channel) {
        // If the locked category is absent, channels returns a detached map and this put is lost.
        Map<Integer,Channel> lLocked = channels(Category.SPECIAL_LOCKED);
        if (!lLocked.containsKey(channel.id())) {
            lLocked.put(channel.id(), channel);
        }

        channels(Category.SPECIAL_ALL).remove(channel.id());
        channels(Category.SPECIAL_FAVS).remove(channel.id());

        Map<Integer,Category> lTree = categories();
        for(Integer category : channel.categories()) {
            if (lTree.containsKey(category)) {
                lTree.get(category).channels().remove(channel.id());
            }
        }
    }

    public void channelFromLocked(Channel channel) {
        Map<Integer,Channel> lLocked = channels(Category.SPECIAL_LOCKED);
        lLocked.remove(channel.id());

        // Restores the channel to the all list and to its own categories but not to favourites,
        // from which channelToLocked removed it.
        channels(Category.SPECIAL_ALL).put(channel.id(), channel);

        Map<Integer,Category> lTree = categories();
        for(Integer category : channel.categories()) {
            if (lTree.containsKey(category)) {
                lTree.get(category).channels().put(channel.id(), channel);
            }
        }
    }


    public Map<Integer, Channel> channels(Integer category) {
        Map<Integer,Category> lPlan = categories();
        if (lPlan.containsKey(category)) {
            return lPlan.get(category).channels();
        }
        // A missing category gets a new empty map that nothing holds, so writes to it are
        // discarded.
        return new TreeMap<Integer, Channel>();
    }

    public Map<Integer, Channel> channels() {
        return Channels_;
    }

    public Map<Integer,Integer> getChannelCodeToIdMap() {
        if (ChannelCodeToIdMap_ == null) {
            // Built once; channels later added to or removed from the all list are not reflected
            // until invalidateChannelCodeToIdMap is called.
            ChannelCodeToIdMap_ = UserContextManager.getChannelsCodeToIdMap(channels(Category.SPECIAL_ALL).values());
        }

        return ChannelCodeToIdMap_;
    }

    public void invalidateChannelCodeToIdMap() {
        ChannelCodeToIdMap_ = null;
    }

    public String token() {
        return Token_;
    }

    public void token(String token) {
        Token_ = token;
    }

    public Channel channel(Integer id) {
        return channels().get(id);
    }

    public String userSn() {
        return String.format("%d", PPCore.getSN());
    }

    public CCore userCore() {
        return UserCore_;
    }

    public static UserContext get() {
        return Self_;
    }

    public void forceExternal(Boolean external) {
        ForceExternal_ = external;
    }

    public Boolean forceExternal() {
        return ForceExternal_;
    }

    Integer SelectedCategory_ = Category.Invalid;
    Integer SelectedChannel_ = Channel.Invalid;
    Channel SwapChannel_ = null;

    public Integer getSelectedCategoryId() {
        return SelectedCategory_;
    }

    public void setSelectedCategoryId(Integer SelectedCategory) {
        SelectedCategory_ = SelectedCategory;
    }

    public Integer getSelectedChannelId() {
        return SelectedChannel_;
    }

    public void setSelectedChannelId(Integer SelectedChannel) {
        SelectedChannel_ = SelectedChannel;
    }

    public boolean isLockedChannel() {
        return isLockedChannel(getSelectedChannelId());
    }

    public boolean isLockedChannel(Integer channel) {
        return channels(Category.SPECIAL_LOCKED).containsKey(channel);
    }

    public boolean isFavoriteCategory() {
        return getSelectedCategoryId() == Category.SPECIAL_FAVS;
    }
    public boolean isLockedCategory() {
        return getSelectedCategoryId() == Category.SPECIAL_LOCKED;
    }

    public boolean isFavoriteChannel() {
        return isFavoriteChannel(getSelectedChannelId());
    }

    public boolean isFavoriteChannel(Integer channel) {
        return channels(Category.SPECIAL_FAVS).containsKey(channel);
    }

    public boolean isValidChannel() {
        return isValidChannel(getSelectedChannelId());
    }

    public boolean isValidChannel(Integer channel) {
        return channel != Channel.Invalid;
    }

    public Category getSelectedCategory() {
        return categories().get(getSelectedCategoryId());
    }

    public Channel getSelectedChannel() {
        Category lCategory = getSelectedCategory();

        // The channel is looked up only inside the selected category, so a channel missing there
        // yields null even when it is present in channels().
        return lCategory == null ? null : lCategory.channels().get(getSelectedChannelId());
    }

    public boolean isSpecialCategory(Integer aCategory) {
        // A null argument throws here when it is unboxed.
        return aCategory <= Category.Invalid;
    }

    public Channel swapChannel() {
        return SwapChannel_;
    }
    public void swapChannel(Channel aChannel) {
        SwapChannel_ = aChannel;
    }
}
