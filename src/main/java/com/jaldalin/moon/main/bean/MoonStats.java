/*
 * Mutable holder for one phase state: the MoonEnum phase, a Date, day counts, a probability, two
 * description strings and an int next, each reached through a plain getter and setter with no
 * logic of its own.
 */
package com.jaldalin.moon.main.bean;

import java.util.Date;

/**
 * 月经状态
 */
public class MoonStats {

	/**
	 * Object fields start null and int fields start at 0 until their setters run; no setter checks
	 * its argument, so negative or out-of-range numbers are kept exactly as given.
	 */
	private MoonEnum moonEnum;
	private Date time;
	private int totalDay;
	private int curDay;
	private int probability;
	private String desc;
	private String nextDesc;
	private int next;

	
	public MoonEnum getMoonEnum() {
		return moonEnum;
	}

	public void setMoonEnum(MoonEnum moonEnum) {
		this.moonEnum = moonEnum;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	public int getCurDay() {
		return curDay;
	}

	public void setCurDay(int curDay) {
		this.curDay = curDay;
	}

	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNextDesc() {
		return nextDesc;
	}

	public void setNextDesc(String nextDesc) {
		this.nextDesc = nextDesc;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
	
	

}
