/*
 * Serializable holder of one period's begin and end dates. Both fields have setters, so
 * JacksonSerializer's setters-only rule still writes them.
 */
package com.jaldalin.moon.main.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 一次经期的开始与结束日期
 */
public class MoonDay implements Serializable {

	private static final long serialVersionUID = 1L;
	private Date beginDate;
	private Date endDate;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
