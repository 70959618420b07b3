/*
 * Base for sort policies that carry a name, set at construction and replaceable later through
 * setName.
 */
package biz.altefen.iptvCore.utils.ChannelsSortPolicy;

public abstract class NamedChannelsSortPolicy implements IChannelsSortPolicy
{
	String Name_;
	
	/**
	 * The constructor is package-private, so any subclass must live in this package.
	 */
	NamedChannelsSortPolicy(String aName)
	{
		setName(aName);
	}
	
	public String getName()
	{
		return Name_;
	}
	
	public void setName(String aName)
	{
		Name_ = aName;
	}
}
