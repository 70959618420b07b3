/*
 * Sort policy that orders channels by name, ascending by String-style compareTo, without changing
 * the caller's collection.
 */
package biz.altefen.iptvCore.utils.ChannelsSortPolicy;

import biz.altefen.iptvCore.model.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ChannelsNameSortPolicy extends NamedChannelsSortPolicy
{
    public ChannelsNameSortPolicy(String aName)
    {
        super(aName);
    }

    @Override
    public Collection<Channel> sort(Collection<Channel> aChannels)
    {
        // The channels are copied into a list because Collections.sort works only on lists, and
        // the input collection stays untouched.
        ArrayList<Channel> lChannels = new ArrayList<Channel>(aChannels);
        // Collections.sort is stable, so channels with equal names keep their relative input
        // order.
        Collections.sort(lChannels, new Comparator<Channel>()
        {
            @Override
            public int compare(Channel l, Channel r)
            { return l.name().compareTo(r.name()); }
        });
        
        return lChannels;
    }
}
