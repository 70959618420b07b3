/*
 * Builds a TslpApple for the URL host, adds hosts from the "host" query, seeks to the "time"
 * query, and stores the result as mAppleX.
 */
package com.cyviria.download;

import com.cyviria.ppcore.TslpApple;
import com.cyviria.ppcore.Url;

import java.util.Date;

public class TslpDownload extends AppleXDownload {
	@Override
	public void start(String url) {
		Url uri = new Url();
		uri.parseUrl(url);
		
		TslpApple apple = new TslpApple(uri.Host);
		
		int time = 0;
		for (Url.Query query : uri.QueryList) {
			if (query.Name.compareTo("time") == 0) {
				time = Integer.parseInt(query.Value);
				// A negative time counts back from now in seconds and is rounded down to a
				// multiple of ten. At 1000007 s, -25 gives 999982, then 999980.
				if (time < 0)
					time = (int)(((new Date().getTime() / 1000) + time) / 10 * 10);
			} else if (query.Name.compareTo("host") == 0) {
				String[] hosts = query.Value.split(",");
				for (String host : hosts) {
					// Each host entry must split by "-" into exactly three parts; other entries
					// are skipped.
					String[] parts = host.split("-");
					if (parts.length == 3)
						apple.addHost(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
				}
			}
		}
		
		// The last time query wins; with no time query the seek goes to 0.
		apple.seek(time);
		
		mAppleX = apple;
	}
}
