/*
 * A plain mutable holder for one download's id, progress, rate and source. It is filled by the
 * four-argument constructor, or by setters after the empty one.
 */
package com.cyviria.download;

public class State {
	int id;
	int progress;
	int rate;
	String source;
	
	public State(int id, int progress, int rate, String source)
	{
		this.id = id;
		this.progress = progress;
		this.rate = rate;
		this.source = source;
	}
	/**
	 * The ints stay 0 and source stays null until they are set.
	 */
	public State(){
	}

	public int getId() {
		return id;
	}
	public int getProgress() {
		return progress;
	}
	public int getRate() {
		return rate;
	}
	public String getSource() {
		return source;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public void setSource(String source) {
		this.source = source;
	}

}
