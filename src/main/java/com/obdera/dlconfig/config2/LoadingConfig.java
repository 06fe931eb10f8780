/*
 * Defaults for a loading indicator: a type, a timeout in seconds and a message.
 */
package com.obdera.dlconfig.config2;

public interface LoadingConfig {

	int TYPE_DEFAULT = 1;
	
	int TIMEOUT_SECONDS = 30;
	
	String LOADING_MESSAGE = "正在加载...";
}
