/*
 * Callback with one method that takes no arguments and returns nothing, so implementers receive
 * only the notification itself.
 */
package biz.altefen.iptvCore.listeners;

public interface ChannelClickListener {

    public abstract void onChannelClick();
}
