/*
 * Stand-in for the lightweight runtime container's feature deployment service (host program, not served).
 */
package com.ibm.lwi.deployment.services;

/**
 * Stand-in for the lightweight runtime container's feature deployment service: lists the installed
 * features and installs a feature version from an update site.
 */
public interface IFeatureServices {

    /**
     * Lists the installed features as "id_version". The same list, one line per feature with its
     * state ("id_version Enabled"), is kept as the text of {@link #getErrorMsg()}.
     */
    String[] getFeatures();

    /** @return the text output of the last call */
    String getErrorMsg();

    /**
     * Installs a feature version from an update site.
     *
     * @param feature the feature id
     * @param version the feature version
     * @param siteUrl URL of the update site's site.xml
     * @return 0 on success, another value on failure
     */
    int update(String feature, String version, String siteUrl);
}
