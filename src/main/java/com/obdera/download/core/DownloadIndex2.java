/*
 * Identifies a download by up to three strings, and is Serializable. Its equals and hashCode let
 * it serve as a key in hash-based collections.
 */
package com.obdera.download.core;

import com.obdera.framework.util.StringUtil;

import java.io.Serializable;

/**
 * 下载文件唯一对象
 * 
 */
public class DownloadIndex2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field has an initialiser, so the one- and two-argument constructors leave the other
	 * fields at that initial value rather than null.
	 */
	private String arg1 = "";

	private String arg2 = "";

	private String arg3 = "";

	public DownloadIndex2(String arg1) {
		this.arg1 = arg1;
	}

	public DownloadIndex2(String arg1, String arg2) {
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public DownloadIndex2(String arg1, String arg2, String arg3) {
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}

	public String getArg1() {
		return arg1;
	}

	/**
	 * The setters change fields that equals and hashCode read, so an index must not be modified
	 * while it is a key in a hash-based collection.
	 */
	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} 
		if (obj instanceof DownloadIndex2) {
			DownloadIndex2 e = (DownloadIndex2) obj;
			// Each field passes through StringUtil.nullToEmpty on both sides before comparison.
			// Equality therefore follows that normalised form, and all three fields must match.
			if (StringUtil.nullToEmpty(arg1).equals(StringUtil.nullToEmpty(e.getArg1()))
					&& StringUtil.nullToEmpty(arg2).equals(StringUtil.nullToEmpty(e.getArg2())) && StringUtil.nullToEmpty(arg3).equals(StringUtil.nullToEmpty(e.getArg3()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Joins the same normalised fields with "@", so any two indexes that equals accepts
		// produce the same string and the same hash.
		return (StringUtil.nullToEmpty(arg1) + "@" + StringUtil.nullToEmpty(arg2) + "@" + StringUtil.nullToEmpty(arg3)).hashCode();
	}

	@Override
	public String toString() {
		return "DownloadIndex{" +
				"arg1='" + arg1 + '\'' +
				", arg2='" + arg2 + '\'' +
				", arg3='" + arg3 + '\'' +
				'}';
	}

	/**
	 * Returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
