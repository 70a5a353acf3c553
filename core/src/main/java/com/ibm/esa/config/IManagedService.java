package com.ibm.esa.config;

import org.osgi.service.cm.ManagedService;

/**
 * A service configured by the configuration admin: registered with its service.pid, it is given
 * the stored configuration of that pid (null when there is none) through updated(Dictionary).
 */
public interface IManagedService extends ManagedService {
}
