/*
 * One entry of a multi-play result, filled from a TsList JSON item: Id goes to index, and Time,
 * Percent and Selected to the other fields.
 */
package com.cyviria.multiplay;

public class Result{
	/** 序号  */  
	private int index;  
	/**
	 * Set from the item's Time value.
	 */
	private int time;  
	/** 下载完成百分比  */   
	private int percent; 
	/** 是否被选中 */    
	private int selected;  
	public int getIndex() {  
		return index;  
		}   
	public void setIndex(int index) {   
	 this.index = index;   
	}  
	 public int getTime() {   
	  return time;   
	  }   
	 public void setTime(int time) {   
	  this.time = time;   
	   }   
	 public int getPercent() {   
	  return percent;   
	   }   
	 public void setPercent(int percent) {   
	  this.percent = percent;   
	            }
	 /**
	  * Results.getSelResult treats exactly 1 as selected; any other value counts as not selected.
	  */
	 public int getSelected() {    
	    return selected;  
	               }    
	 public void setSelected(int selected) {    
	   this.selected = selected;    
	                              }             
}
