package com.ibm.esa.director.dsa;

import java.net.URL;

public class ServiceAccessPoint {

	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";

	private String type;
	private String sapURL;

	public ServiceAccessPoint(String url) {
		this("",url);
	}

	public ServiceAccessPoint(String type, String url) {
		this.type = type;
		this.sapURL = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return sapURL;
	}

	public void setUrl(String url) {
		this.sapURL = url;
	}
	
	public String toString() {
		return type + " " + sapURL;
	}
	
	public int getPort() {
		try {
			URL url = new URL(sapURL);
			return url.getPort();
		}
		catch (Exception ex) {
			// The address may not be in URL format,
			// so take the text after the last colon.
			int lastCol = sapURL.lastIndexOf(":");
			try {
				String portStr = sapURL.substring(lastCol+1);
				return Integer.parseInt(portStr);
			}
			catch (Exception ex1) {
				return -1;
			}
		}
	}
	
	public String getHost() {
		try {
			URL url = new URL(sapURL);
			return url.getHost();
		}
		catch (Exception ex) {
			
			// The host name may be of the format: <protocol>::<IP address>::<port number>
			// or possibly of the format <protocol>://<IP address>:<port number>
			
			// Look for "::" or "://" delimiters of IP address
			int dColStart = sapURL.indexOf("::");
			int dColEnd = sapURL.lastIndexOf("::");
			if (dColStart == -1 && dColEnd == -1) {
				int start = sapURL.indexOf("://");
				int end = sapURL.lastIndexOf(":");
				try {
					return sapURL.substring(start+3,end);
				}
				catch (Exception ex1) {
					return null;
				}
			}
			else {
				try {
					return sapURL.substring(dColStart+2,dColEnd);
				}
				catch (Exception ex1) {
					return null;
				}
			}
			
		}
	}

}
