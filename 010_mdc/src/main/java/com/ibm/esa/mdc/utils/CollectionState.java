/*
 * Holds the changing state of one host's collection alongside its fixed host, device type and
 * timeout. Only the state accessors are synchronized, so another thread can update the state while
 * the other fields stay as constructed.
 */
package com.ibm.esa.mdc.utils;

public class CollectionState {

	/**
	 * These are the expected state values, but setState and the second constructor accept any int
	 * without checking it.
	 */
	public static final int UNINTERRUPTED = 1;
	public static final int INTERRUPTED = 2;
	public static final int INTERRUPTED_ACKNOWLEDGE = 3;
	public static final int COMPLETED = 4;
	
	private int state = UNINTERRUPTED;
	private String host = null;
	private String deviceType = null;
	private Integer timeout = null;
	
	public CollectionState(String host, String deviceType, Integer timeout) {
		this.state = UNINTERRUPTED;
		this.host = host;
		this.deviceType = deviceType;
		this.timeout = timeout;
	}
	
	public CollectionState(String host, String deviceType, Integer timeout, int state) {
		this.state = state;
		this.host = host;
		this.deviceType = deviceType;
		this.timeout = timeout;
	}
	
	public String getHost() {
		return this.host;
	}
	
	public String getDeviceType() {
		return this.deviceType;
	}
	
	public Integer getTimeout() {
		return this.timeout;
	}
	
	public synchronized int getState() {
		return this.state;
	}
	
	public synchronized void setState(int state) {
		this.state = state;
	}
}
