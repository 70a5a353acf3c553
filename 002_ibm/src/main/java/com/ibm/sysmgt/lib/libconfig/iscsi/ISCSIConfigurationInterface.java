/*
 * Contract for reading and writing iSCSI configuration and for reading the capabilities block
 * parsed by CapabilitiesInfo.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.sysmgt.lib.exception.ISCSIConfigurationException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SystemUnsupportedException;

import java.util.Vector;

public interface ISCSIConfigurationInterface {

	  /**
	   * Returns nothing directly; results go into the three caller-supplied vectors for the entry
	   * at the given index.
	   */
	  public void getISCSIConfig(int index, Vector nameVector,
				    Vector valueVector, Vector dataTypeVector)
	      throws ISCSIConfigurationException,
		SPException, SystemUnsupportedException;

	  public void setISCSIConfig(Blade iscsiConfigObject)
	      throws ISCSIConfigurationException,
		SPException, SystemUnsupportedException;
	  
	  /**
	   * The flag lets a caller accept an earlier capabilities result instead of a fresh read.
	   */
	  public CapabilitiesInfo readCapabilities(boolean useCached)
	      throws ISCSIConfigurationException,
		SPException, SystemUnsupportedException;

}
