package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import java.util.Hashtable;

/**
 * A port's whole configuration as one container (see PortConfigProviderInterface): each setting
 * by its name.
 */
public class PortSettings
{
    protected final Hashtable settings = new Hashtable();

    public Object getSetting(String name)
    {
        return settings.get(name);
    }

    public void setSetting(String name, Object value)
    {
        settings.put(name, value);
    }
}
