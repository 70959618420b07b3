/*
 * Callback that delivers one result, a map from string keys to lists of channels.
 */
package biz.altefen.iptvCore.listeners;

import biz.altefen.iptvCore.model.Channel;

import java.util.HashMap;
import java.util.List;

public interface OnCompleted {

    public void onCompleted(HashMap<String, List<Channel>> result);
}
