/*
 * Strategy contract: given channels, return them in a policy-defined order, either as a new
 * collection or as the same one.
 */
package biz.altefen.iptvCore.utils.ChannelsSortPolicy;

import biz.altefen.iptvCore.model.Channel;

import java.util.Collection;

public interface IChannelsSortPolicy
{
	public Collection<Channel> sort(Collection<Channel> aChannels);
}
