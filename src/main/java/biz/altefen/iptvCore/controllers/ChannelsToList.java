/*
 * Splits a comma-separated string into a list of integers or strings. The split limit of -1 keeps
 * trailing empty items, so "1,2," gives three items: toStrings returns "1", "2" and "", while
 * toIntegers throws NumberFormatException on the empty one; an empty input likewise yields one
 * empty item.
 */
package biz.altefen.iptvCore.controllers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelsToList {

	static public List<Integer> toIntegers(String channels) {
		List<Integer> lResult = new ArrayList<Integer>();
		String[] lItems = channels.split(",", -1);
		for (String lItem: lItems) lResult.add(Integer.parseInt(lItem));
		return lResult;
	}

	static public List<String> toStrings(String channels) {
		List<String> lResult = new ArrayList<String>();
		Collections.addAll(lResult, channels.split(",", -1));
		return lResult;
	}
}
