package com.ibm.sysmgt.lib.system.component;

/**
 * The system's processors.
 */
public interface CPUProviderInterface {
}
