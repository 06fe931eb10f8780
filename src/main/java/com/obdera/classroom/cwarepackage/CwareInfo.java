/*
 * A serializable download item describing one courseware video: its chapter, courseware and video
 * ids, a name, and separate URLs for normal, HD and audio media, each in a direct and a zip form.
 * Every member is a plain getter or setter with no checks, so all strings start null. mediaType
 * starts at MediaTypeConstants.MEDIA_TYPE_DEFAULT and isHD starts at false.
 */
package com.obdera.classroom.cwarepackage;

import com.obdera.download.core.DownloadItem;

import java.io.Serializable;

/**
 * 视频信息类
 * 
 */

public class CwareInfo extends DownloadItem implements Serializable {
	/**
	 * Kept fixed at 1 so that stored objects stay readable when compatible fields are added. Such
	 * new fields then read back as Java defaults, not as the initializers below.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 所属的章节ID
	 */
	private String chapterID;

	/**
	 * 课件id
	 */
	private String cwareID;

	/**
	 * 视频id
	 */
	private String cwID;
	
	/**
	 * 视频的url
	 */
	private String cwareUrl;

	/**
	 * 视频对应的视频id
	 */
	private String videoID;

	/**
	 * 视频名称
	 */
	private String videoName;

	/**
	 * 视频地址
	 */
	private String videoUrl;
	
	/**
	 * 高清视频地址
	 */
	private String videoHDUrl;

	/**
	 * 音频地址
	 */
	private String audioUrl;
	
	/** 压缩包格式的视频下载地址 */
	private String zipVideoUrl;

	/** 压缩包格式的高清视频下载地址 */
	private String zipVideoHDUrl;

	/** 压缩包格式的音频下载地址 */
	private String zipAudioUrl;
	
	/**
	 * Meant to hold one of the int codes in MediaTypeConstants, but nothing here restricts it to
	 * those values.
	 */
	private int mediaType = MediaTypeConstants.MEDIA_TYPE_DEFAULT;
	
	/** 是否为高清 */
	private boolean isHD = false;

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public String getCwID() {
		return cwID;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoHDUrl() {
		return videoHDUrl;
	}

	public void setVideoHDUrl(String videoHDUrl) {
		this.videoHDUrl = videoHDUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isHD() {
		return isHD;
	}

	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	public String getZipVideoUrl() {
		return zipVideoUrl;
	}

	public void setZipVideoUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	public String getZipVideoHDUrl() {
		return zipVideoHDUrl;
	}

	public void setZipVideoHDUrl(String zipVideoHDUrl) {
		this.zipVideoHDUrl = zipVideoHDUrl;
	}

	public String getZipAudioUrl() {
		return zipAudioUrl;
	}

	public void setZipAudioUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	/**
	 * Static accessor for the serialVersionUID constant, not for any per-object state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
