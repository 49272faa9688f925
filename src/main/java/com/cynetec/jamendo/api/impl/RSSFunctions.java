/*
 * Pulls numeric track ids out of an RSS string by parsing it into a DOM, then reading each
 * "enclosure" element's url attribute and stripping a fixed URL prefix. The result has one slot
 * per enclosure, in document order.
 */
package com.cynetec.jamendo.api.impl;

import com.cynetec.jamendo.api.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RSSFunctions {
	
	public static int[] getTracksIdFromRss(String rss) {
		if (rss == null) return null;
		// Returns null when stringToDocument yields no document.
		Document rssXML = XMLUtil.stringToDocument(rss);
		if (rssXML == null) return null;
		
		NodeList rssItems = rssXML.getElementsByTagName("enclosure");
		
		if (rssItems == null) return null;
		
		int count = rssItems.getLength();
		int[] tracks_id = new int[count];
		Node curItem;
		String trackIdStr;
		
		for (int i = 0; i < count; i++) {
			curItem = rssItems.item(i);
			// For a url made of the prefix followed by 123, this leaves "123" and the slot gets
			// 123. Text that does not parse leaves its slot at the array default of 0.
			trackIdStr = ((Element)curItem).getAttribute("url")
				.replace("http://storage-new.newjamendo.com/?trackid=", "");
			try {
				tracks_id[i] = Integer.parseInt(trackIdStr);
			} catch (NumberFormatException nfe) {
			}
		}
		
		return tracks_id;
	}

}
