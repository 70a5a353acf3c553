package com.ibm.esa.director.dsa;

/**
 * A user id and password that open the service access point at the given URL.
 */
public class ServiceAccessPointCredential {

	private final String user;
	private final String password;
	private final String url;

	public ServiceAccessPointCredential(String user, String password, String url) {
		this.user = user;
		this.password = password;
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getUrl() {
		return url;
	}
}
