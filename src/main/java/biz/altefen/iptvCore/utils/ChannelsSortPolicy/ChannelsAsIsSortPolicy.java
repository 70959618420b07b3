/*
 * Channel sort policy that keeps the input order by returning the caller's own collection object,
 * not a copy.
 */
package biz.altefen.iptvCore.utils.ChannelsSortPolicy;

import biz.altefen.iptvCore.model.Channel;

import java.util.Collection;

public class ChannelsAsIsSortPolicy extends NamedChannelsSortPolicy
{
	public ChannelsAsIsSortPolicy(String aName)
	{
		super(aName);
	}
	
	@Override
	public Collection<Channel> sort(Collection<Channel> aChannels)
	{
		return aChannels;
	}
}
