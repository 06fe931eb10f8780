/*
 * Lazily created singleton holding Properties read from an assets file. init must supply the
 * context and file name before the first getProperties call, which loads the file once and caches
 * it in a static field shared by all callers. Before init it returns null, and a later call tries
 * again.
 */
package com.obdera.dlconfig.imagecache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 资源处理，
 * 本类的properties来源于assets下由init指定的配置文件<br/>
 */
public class BaseConfig {
	protected static BaseConfig instance = null;//配置文件对象
	protected static Properties properties = null;
	protected String fileName;
	protected Context context;
	protected static String configPrefix;
	protected static String fileKey = configPrefix + "212";
	protected static String TAG = "BaseConfig";

	public static BaseConfig getInstance() {
		if (instance == null) {
			instance = new BaseConfig();
		}
		return instance;
	}

	public Properties getProperties() {
		// 未加载时从assets中读取配置文件
		if (properties == null) {
			if (context != null) {
					InputStream in = null;
					// If open fails, properties stays null and the next call retries; if load
					// fails, the partly filled object stays cached.
					try {
						in = context.getAssets().open(fileName);
						properties = new Properties();
						properties.load(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}
		return properties;
	}

	public Properties getConfig() {
		return getProperties();
	}

	public String getProperty(String proKey) {
		// Throws NullPointerException when nothing could be loaded.
		return getInstance().getProperties().getProperty(proKey);
	}

	public void init(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}
}
