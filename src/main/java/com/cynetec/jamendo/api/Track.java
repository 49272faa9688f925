package com.cynetec.jamendo.api;

import java.io.Serializable;

/**
 * One playable track: its stream, cover url, like count and owner.
 */
public class Track implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int numAlbum;
	private String stream;
	private String url;
	private int starnumb;
	private int user_id;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getNumAlbum() { return numAlbum; }
	public void setNumAlbum(int numAlbum) { this.numAlbum = numAlbum; }
	public String getStream() { return stream; }
	public void setStream(String stream) { this.stream = stream; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getStarnumb() { return starnumb; }
	public void setStarnumb(int starnumb) { this.starnumb = starnumb; }
	public int getUser_id() { return user_id; }
	public void setUser_id(int user_id) { this.user_id = user_id; }
}
