/*
 * Stand-in for the console's connection settings page bean: how this server reaches the support
 * service (directly or through an HTTP proxy). The settings are the support client's connection
 * settings (eccConnect.properties of com.ibm.ecc.common.Config), which its transport reads.
 */
package com.ibm.usmi.console.updates.fragments;

import com.ibm.ecc.common.Config;
import com.ibm.usmi.console.faces.model.PageStatus;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class ConnectionSettingsPageBean {

    public static final String PROXY_ENABLED = "CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED";

    public static final String PROXY_HOST = "CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1";

    public static final String PROXY_PORT = "CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1";

    public static final String PROXY_USER = "CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1";

    private boolean useProxy;

    private String proxyHost;

    private String proxyPort;

    private String proxyUser;

    public ConnectionSettingsPageBean() {
        read();
    }

    public static ConnectionSettingsPageBean getInstance() {
        FacesContext fc = FacesContext.getCurrentInstance();
        return (ConnectionSettingsPageBean) fc.getApplication().createValueBinding("#{connectionSettingsBean}").getValue(fc);
    }

    /** Reads the support client's connection settings, if its settings folder is known. */
    public void read() {
        if (Config.getRootDataDirectory() == null) {
            return;
        }
        try {
            Config config = new Config();
            config.load(Config.CONNECT_FILE, false);
            useProxy = "YES".equals(config.getProperty(PROXY_ENABLED));
            proxyHost = config.getProperty(PROXY_HOST);
            proxyPort = config.getProperty(PROXY_PORT);
            proxyUser = config.getProperty(PROXY_USER);
        } catch (Exception e) {
            // no settings yet: a direct connection
        }
    }

    /** A proxy needs a host and a port from 1 to 65535. */
    public PageStatus validate(boolean displayMessages) {
        if (!useProxy) {
            return PageStatus.VALID;
        }
        boolean valid = proxyHost != null && proxyHost.trim().length() > 0;
        try {
            int port = Integer.parseInt(String.valueOf(proxyPort).trim());
            valid = valid && port > 0 && port < 65536;
        } catch (NumberFormatException e) {
            valid = false;
        }
        if (!valid && displayMessages && FacesContext.getCurrentInstance() != null) {
            String text = "A proxy needs a host name and a port from 1 to 65535.";
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, text));
        }
        return valid ? PageStatus.VALID : PageStatus.ERROR;
    }

    /** Saves the settings when they are valid; without a settings folder there is nothing to save. */
    public boolean write() {
        if (!validate(true).isValid()) {
            return false;
        }
        if (Config.getRootDataDirectory() == null) {
            return true;
        }
        Config config = new Config();
        try {
            config.load(Config.CONNECT_FILE, true);
            config.setProperty(PROXY_ENABLED, useProxy ? "YES" : "NO");
            config.setProperty(PROXY_HOST, useProxy ? proxyHost.trim() : "");
            config.setProperty(PROXY_PORT, useProxy ? String.valueOf(proxyPort).trim() : "");
            config.setProperty(PROXY_USER, useProxy && proxyUser != null ? proxyUser : "");
            config.store(true);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            config.unlock();
        }
    }

    /** The connection in words: direct, or the proxy's address. */
    public String getSummary() {
        return useProxy ? "HTTP proxy " + proxyHost + ":" + proxyPort : "Direct connection";
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }
}
