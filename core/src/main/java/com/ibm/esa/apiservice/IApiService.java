package com.ibm.esa.apiservice;

import java.util.Dictionary;

/**
 * Runs an API command on the provider that supports it.
 */
public interface IApiService {

	public Dictionary execute(String command, Dictionary args, String locale) throws Exception;
}
