/*
 * Runs the native proxy from a background thread. The caller sets online mode and an address, then
 * start() creates a worker that launches the proxy in online or local mode. stop() asks the native
 * side to shut down and interrupts that worker.
 */
package com.obdera.encode;

import android.content.Context;
import android.util.Log;

public class ProxyThread implements Runnable {
	private boolean running = true;
	private String onlineAddress;
	private boolean online = false;
	private String localAddress = "";
	/**
	 * Holds the last thread created by start(); volatile so that stop(), called from another
	 * thread, sees the current value.
	 */
	private volatile Thread worker;

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public String getOnlineAddress() {
		return onlineAddress;
	}

	public void setOnlineAddress(String onlineAddress) {
		this.onlineAddress = onlineAddress;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public ProxyThread() {
	}

	public void start() {
		running = true;
		Thread t = new Thread(this);
		worker = t;
		t.start();
	}

	public void stop() {
		running = false;
		Encode.stopHProxy();
		Log.d("thread", "stopHProxy");
		Thread t = worker;
		if (t != null) {
			t.interrupt();
		}
	}

	@Override
	public void run() {
		Log.d("thread", "proxy Start");
		// Set online and the matching address before start(), because run() reads them once at
		// the start.
		if (online) {
			Encode.startHProxyOnLine(this.onlineAddress);
		} else {
			Encode.startHProxyOnLocal(this.localAddress);
		}
		try {
			// Holds the worker for up to one second after the native start call returns; an
			// interrupt from stop() ends this wait early.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("thread", "proxy stop");
	}

	@Deprecated
	public ProxyThread(Context context) {
	}
}
