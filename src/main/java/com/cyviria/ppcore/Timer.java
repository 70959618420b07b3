/*
 * Millisecond stopwatch: getTime returns the wall-clock time elapsed since mBaseTime.
 */
package com.cyviria.ppcore;

public class Timer {
	long mBaseTime;
	public Timer() {
		mBaseTime = System.currentTimeMillis();
	}
	public long getTime(){
		return System.currentTimeMillis() - mBaseTime;
	}
	public void reset(){
		setTime(0);
	}
	/**
	 * Moves the base back by Time, so setTime(500) makes getTime read about 500 right away.
	 */
	public void setTime(long Time){
		mBaseTime = System.currentTimeMillis() - Time;
	}
}
