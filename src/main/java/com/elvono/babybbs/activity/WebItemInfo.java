/*
 * Serializable pair of a title and a URL, set once in the constructor and read through getters, so
 * it can be put in a Bundle.
 */
package com.elvono.babybbs.activity;

import java.io.Serializable;

public class WebItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String item_title;

	public WebItemInfo(String title, String url) {
		this.item_title = title;
		this.item_url = url;
	}

	public String getTitle() {
		return item_title;
	}

	public String getUrl() {
		return item_url;
	}

	private String item_url;

}
