/*
 * Lazily created, process-wide single instance holding channel records in a thread-safe priority
 * queue that hands out the earliest start time first.
 */
package biz.altefen.iptvRecorder.API.Model;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class ChannelsCollection 
{
	static ChannelsCollection self_ = null;
	public static synchronized ChannelsCollection self() 
	{
		if(self_ == null)
			self_ = new ChannelsCollection();
		
		return self_;
	}
	
	Queue<ChannelRecord> channels_ = null;
	private ChannelsCollection()
	{
		channels_ = new PriorityBlockingQueue<ChannelRecord>(5, new ChannelsComparator());
	}

	public Queue<ChannelRecord> channels() {return channels_;}

	class ChannelsComparator implements Comparator<ChannelRecord>
	{
		@Override
		public int compare(ChannelRecord l, ChannelRecord r) 
		{
			// Compares with < and == instead of subtracting, so large time gaps cannot overflow;
			// equal times give 0, and the queue keeps no fixed order among such ties.
			return l.time() < r.time() ? -1 : 
				(l.time() == r.time() ? 0 : 1);
		}
	}
}
