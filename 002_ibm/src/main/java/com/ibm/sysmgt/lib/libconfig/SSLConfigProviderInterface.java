package com.ibm.sysmgt.lib.libconfig;

/**
 * SSL settings of the service processor's web and command interfaces.
 */
public interface SSLConfigProviderInterface {
}
