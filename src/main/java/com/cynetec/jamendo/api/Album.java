package com.cynetec.jamendo.api;

import java.io.Serializable;

/**
 * The album (singer and cover) a track belongs to.
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String artistName;
	private String image;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getArtistName() { return artistName; }
	public void setArtistName(String artistName) { this.artistName = artistName; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
}
