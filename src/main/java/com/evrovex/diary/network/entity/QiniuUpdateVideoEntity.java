/*
 * Extends BaseEntity with three private strings, videoToken, key and imgToken, each read and
 * written through a plain getter and setter that stores the value unchanged.
 */
package com.evrovex.diary.network.entity;

public class QiniuUpdateVideoEntity extends BaseEntity {
	private String videoToken;
	private String key;
	private String imgToken;

	public String getVideoToken() {
		return videoToken;
	}

	public void setVideoToken(String videoToken) {
		this.videoToken = videoToken;
	}

	public String getImgToken() {
		return imgToken;
	}

	public void setImgToken(String imgToken) {
		this.imgToken = imgToken;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
