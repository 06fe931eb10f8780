/*
 * Describes one fetch step by its type and carries its outcome: success flag, result list, message
 * and request headers. BaseBuilder reads the type to choose the network, database or cache path
 * and passes the task back to the listener.
 */
package com.obdera.framework.builder;

import com.obdera.framework.config.BuildParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构造器的一个获取步骤及其结果
 * 
 */
public class BuildTask<S> {
	private BuildParams params;
	private Integer type;
	private Boolean success;
	private List<S> results;
	private String message = "";
	/**
	 * putHeaders merges into this map, overwriting equal keys and ignoring null. getHeaders
	 * returns the map itself, so callers can change it.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private int timeout = 1;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void putHeaders(Map<String, String> headers) {
		if (headers != null) {
			this.headers.putAll(headers);
		}
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public BuildTask(int type) {
		super();
		this.type = type;
		// 联网步骤超时较长
		if (type == 0) {
			// Type 0 gets 10000 and every other type gets 1000, replacing the field's initial
			// value of 1, since this is the only constructor.
			this.timeout = 10000;
		} else {
			this.timeout = 1000;
		}
	}

	/**
	 * @return 参数
	 */
	public BuildParams getParams() {
		return params;
	}

	/**
	 * @return 返回结果集
	 */
	public List<S> getResults() {
		return results;
	}

	/**
	 * @param results
	 *            要设置的 results
	 */
	public void setResults(List<S> results) {
		this.results = results;
	}

	/**
	 * @return 返回连接类型
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            要设置的 type
	 */
	public void setType(Integer type) {
		// BaseBuilder.run compares this value with int literals, which unboxes it, so it must not
		// be null when the step runs.
		this.type = type;
	}

	/**
	 * @return 返回是否成功
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * @param success
	 *            要设置的 success
	 */
	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * @return 返回message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            要设置的 message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param params
	 *            要设置的参数
	 */
	public void setParams(BuildParams params) {
		this.params = params;
	}
}
