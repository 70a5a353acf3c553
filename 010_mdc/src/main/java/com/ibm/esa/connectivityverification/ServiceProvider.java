package com.ibm.esa.connectivityverification;

/**
 * A service provider: its name and the endpoint URLs the program calls home to.
 */
public class ServiceProvider {

    private final String name;
    private final String[] endpoints;

    public ServiceProvider(String name, String[] endpoints) {
        this.name = name;
        this.endpoints = endpoints;
    }

    public String getName() {
        return name;
    }

    public String[] getEndpoints() {
        return endpoints;
    }
}
