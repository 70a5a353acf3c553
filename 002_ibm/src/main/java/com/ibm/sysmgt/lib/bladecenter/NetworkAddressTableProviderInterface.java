package com.ibm.sysmgt.lib.bladecenter;

/**
 * The network address table of a chassis: the addresses its management module hands out to the blades.
 */
public interface NetworkAddressTableProviderInterface {
}
