/*
 * Holds one course package's configuration as plain fields with getters and setters and no checks.
 * ConfigParser.parseConfig fills cwareId, cwId, cwareName, cwareUrl, videoId, videoName, type and
 * videoUrl from config.xml. audioUrl, partId and demoType are not set there and stay null unless
 * another caller sets them.
 */
package com.obdera.dldownload.download.importer;

/**
 * 类描述：课程信息的配置 <br>
 */
public class CwareConfig {

	private String cwareId;

	private String cwId;

	private String cwareName;

	private String videoId;

	private String videoName;

	/**
	 * Defaults to 0 when the parsed XML has no PlayType value.
	 */
	private int type;

	private String videoUrl;

	private String audioUrl;

	private String cwareUrl;

	private String partId;

	/**
	 * Stored as a String rather than a boolean, so callers compare text.
	 */
	private String demoType;// 标记是否是demo

	public String getDemoType() {
		return demoType;
	}

	public void setDemoType(String demoType) {
		this.demoType = demoType;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareName() {
		return this.cwareName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoName() {
		return this.videoName;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getCwareId() {
		return this.cwareId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCwId() {
		return this.cwId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return this.videoId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public String toString() {
		// Prints every field, including those the parser leaves unset, which appear as null.
		return "Config{" + "cwareId='" + cwareId + '\'' + ", cwId='" + cwId
				+ '\'' + ", cwareName='" + cwareName + '\'' + ", videoId='"
				+ videoId + '\'' + ", videoName='" + videoName + '\''
				+ ", type=" + type + ", videoUrl='" + videoUrl + '\''
				+ ", audioUrl='" + audioUrl + '\'' + ", cwareUrl='" + cwareUrl
				+ '\'' + ", partid='" + partId + '\'' + ", demotype='"
				+ demoType + '\'' + '}';
	}
}
