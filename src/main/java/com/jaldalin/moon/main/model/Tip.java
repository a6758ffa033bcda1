/*
 * Read-only title and content pair for one tip.
 */
package com.jaldalin.moon.main.model;

/**
 * 小贴士
 */
public class Tip {

	private String title;
	private String content;

	public Tip(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
