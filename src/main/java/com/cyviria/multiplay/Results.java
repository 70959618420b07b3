/*
 * Collects the Result entries from one native callback, together with the playing flag.
 */
package com.cyviria.multiplay;

import java.util.ArrayList;
import java.util.List;

public class Results {
	boolean isPlaying;
	/**
	 * Created on the first addResult, so it stays null when nothing was added.
	 */
	List<Result> list;
	public void addResult(Result result) {
		if (list == null) {
			list = new ArrayList<Result>();
		}
		list.add(result);
	}
	public Result getSelResult(){
		// Returns the first entry whose selected is 1. It returns null when the list is null or
		// has no such entry.
		for(int i = 0 ; list != null && i < list.size() ; i++){
			if (list.get(i).getSelected() == 1) {
				return list.get(i);
			}
		}
		return null;
	}
	public List<Result> getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
	
}
