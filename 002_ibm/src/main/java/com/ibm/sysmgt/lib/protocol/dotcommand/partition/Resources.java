/*
 * Supplies a fixed table of message templates keyed by multi-node partition status code, served
 * through the standard ListResourceBundle lookup. Each template takes one parameter, {0}, for the
 * caller to fill in, and a separate unknown key holds text for unrecognized codes.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import java.util.ListResourceBundle;

/**
 * Message resources for multi-node partition status codes.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Fully qualified name of this class, usable as the base name passed to
	 * ResourceBundle.getBundle.
	 */
	public static final String BUNDLE_NAME = "com.ibm.sysmgt.lib.protocol.dotcommand.partition.Resources";
	/**
	 * return the contents array.
	 */
	@Override
	public Object[][] getContents() 
    {
      // The same static array is returned on every call, not a copy.
      return contents;
  	}

    /**
	 * Keys follow the format 'subsystem.component.Code'; values may contain
	 * replaceable parameters written as {0} {1} {2} ...
	 */
	private static final Object[][] contents = 
    {
        { "SP.mnpar.status.0", "Success({0})." },
        { "SP.mnpar.status.1", "Invalid sub-header field({0})." },
        { "SP.mnpar.status.2", "PD is empty on read({0})." },
        { "SP.mnpar.status.3", "Checksum failure({0})." },
        { "SP.mnpar.status.4", "Version mismatch({0})." },
        { "SP.mnpar.status.5", "Previous descriptor({0})." },
        { "SP.mnpar.status.6", "Invalid write({0})." },
        { "SP.mnpar.status.7", "Descriptor locked({0})." },
        { "SP.mnpar.status.8", "Read length error({0})." },
        { "SP.mnpar.status.9", "No routing table({0})." },
        { "SP.mnpar.status.10", "Distribution failure to one or more service processors({0})." },
        { "SP.mnpar.status.11", "Service processor membership overlap({0})." },
        { "SP.mnpar.status.12", "Service processor cout mismatch({0})." },
        { "SP.mnpar.status.13", "Secondary service processor connection failure({0})." },
        { "SP.mnpar.status.14", "Secondary service processor login failure({0})." },
        { "SP.mnpar.status.15", "Service processor is not primary({0})." },
        { "SP.mnpar.status.0xff", "Service processor does not exist({0})." },
        { "SP.mnpar.status.unknown", "Unrecognized code({0})." },
    };
}
