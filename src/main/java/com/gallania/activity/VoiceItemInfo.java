/*
 * A Serializable value object for one voice entry, which lets it travel in an Intent extra, as
 * VoiceItemActivity reads it. The five-argument constructor stores a resource id and clears
 * img_url. The six-argument one keeps img_url and always stores -1 as the id, whatever img_res_id
 * it is given. voice_url and the last three fields are set by no constructor.
 */
package com.gallania.activity;

import java.io.Serializable;

public class VoiceItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public VoiceItemInfo(int img_res_id, String voice_title,
			String voice_time, String voice_text, String voice_care_num) {
		this.img_res_id = img_res_id;
		this.img_url = null;
		this.voice_care_num = voice_care_num;
		this.voice_text = voice_text;
		this.voice_time = voice_time;
		this.voice_title = voice_title;
	}

	public VoiceItemInfo(int img_res_id, String img_url, String voice_title,
			String voice_time, String voice_text, String voice_care_num) {
		this.img_res_id = -1;
		this.img_url = img_url;
		this.voice_care_num = voice_care_num;
		this.voice_text = voice_text;
		this.voice_time = voice_time;
		this.voice_title = voice_title;
	}

	public int img_res_id = -1;
	public String img_url = null;
	public String voice_title = null;
	public String voice_url = null;
	public String voice_text = null;
	public String voice_time = null;
	public String voice_care_num = null;

	public String old = null;
	public String owner_user_name = null;
	public String create_time = null;
}
