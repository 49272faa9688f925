/*
 * Plain holder of three public int counters, all starting at zero.
 */
package com.elvono.commonUtil;

public class WebHeaderInfo
{
	public WebHeaderInfo()
	{
		this.size = this.count = this.time = 0;
	}

	public int size;
	public int count;
	public int time;
}
