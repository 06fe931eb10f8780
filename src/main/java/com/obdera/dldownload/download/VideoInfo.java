/*
 * Carries one downloadable video's identifiers, name and URLs on top of the DownloadItem base. It
 * is Serializable, so it can be stored or passed whole. The setters only assign fields, and
 * nothing in the class derives one field from another or checks a value.
 */
package com.obdera.dldownload.download;

import com.obdera.download.core.DownloadItem;

import java.io.Serializable;

/**
 * 下载视频的实体类
 * 
 */
public class VideoInfo extends DownloadItem implements Serializable {
	/**
	 * Fixed at 1. Java serialization rejects stored data whose recorded value differs, so changing
	 * this makes earlier serialized objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String chapterID; // 章节ID
	private String cwareID; // 课件ID
	private String cwID;
	private String cwareUrl; // 课件URL
	private String videoID; // 视频ID
	private String videoName; // 视频name
	private String videoUrl; // 流畅视频URL
	private String videoHDUrl; // 高清视频URL
	private String audioUrl; // 音频URL

	/**
	 * 0 selects the plain video and 1 the HD one, the same numbers as DownloadTypes.TYPE_NORMAL
	 * and TYPE_HD. The class does not check the value.
	 */
	private int mediaType = 0; // 是高清视频还是普通视频 0 普通视频 1 高清视频
	/**
	 * Kept separately from mediaType. Setting one does not update the other, so code that sets one
	 * and reads the other sees independent values.
	 */
	private boolean isHD = false;

	/**
	 * The three zip URL fields parallel the plain, HD and audio URLs above and are stored
	 * independently of them.
	 */
	private String zipVideoUrl; // 普通视频URL
	private String zipVideoHDUrl; // 高清视频URL
	private String zipAudioUrl; // 音频URL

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

	@Override
	public String toString() {
		// Lists every field of this class, then appends the DownloadItem text through
		// super.toString(). The prefix reads BaseVideo rather than the class name.
		return "BaseVideo{cwareID='" + cwareID + "', cwID='" + cwID
				+ "', cwareUrl='" + cwareUrl + "', chapterID='" + chapterID
				+ "', videoID='" + videoID + "', videoName='" + videoName
				+ "', videoUrl='" + videoUrl + "', videoHDUrl='" + videoHDUrl
				+ "', audioUrl='" + audioUrl + "', mediaType=" + mediaType
				+ ", isHD=" + isHD + ", zipVideoUrl='" + zipVideoUrl
				+ "', zipVideoHDUrl='" + zipVideoHDUrl + "', zipAudioUrl='"
				+ zipAudioUrl + "'} " + super.toString();
	}

	/**
	 * A static accessor that returns the constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
