/*
 * Holds one item's title and URL, fixed at construction and serializable so it can be passed as a
 * Bundle extra.
 */
package cn.elvono.toyguite;

import java.io.Serializable;

public class WebItemInfo implements Serializable 
{
	private  static final long serialVersionUID = 1L;
	private String item_title;
	private String item_url;
	public WebItemInfo(String title,String url)
	{
		item_title = title;
		item_url = url;
	}
	public String getTitle()
	{
		return item_title;
	}
	public String getUrl()
	{
		return item_url;
	}
}
