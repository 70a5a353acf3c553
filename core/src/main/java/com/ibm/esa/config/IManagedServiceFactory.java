package com.ibm.esa.config;

import org.osgi.service.cm.ManagedServiceFactory;

/**
 * A factory configured by the configuration admin: registered with its factory pid as
 * service.pid, it is given each stored configuration of that factory through updated(pid,
 * Dictionary) and told of deleted ones through deleted(pid).
 */
public interface IManagedServiceFactory extends ManagedServiceFactory {
}
