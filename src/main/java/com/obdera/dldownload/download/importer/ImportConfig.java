/*
 * Stores the import path under one key in a shared, lazily created PrefStore-backed object
 * obtained through getInstance.
 */
package com.obdera.dldownload.download.importer;

import com.obdera.dlconfig.dlutil.PrefStore;

/**
 * 类描述：导入功能的配置 <br>
 */
public class ImportConfig extends PrefStore {

	private static ImportConfig instance;

	private final String importPathKey = "importpath";

	public static ImportConfig getInstance() {
		if (instance == null) {
			instance = new ImportConfig();
		}
		return instance;
	}

	/**
	 * 获取导入路径
	 */
	public String getImportPath(String defaultValue) {
		// The caller's argument serves as the fallback when no import path has been saved.
		return getString(importPathKey, defaultValue);
	}

	/**
	 * 设置导入路径
	 */
	public void setImportPath(String value) {
		putString(importPathKey, value);
	}

}
