/*
 * Defines a URL task that opens the service request page and differs from the electronic service
 * task only in its ID, title and URL constant.
 */
package com.ibm.esa.director.ui.tasks;

/**
 * Service request URL task
 */
public class EsaURLServiceRequestTask extends EsaURLTask {

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    private static final String serviceRequestUrl = "http://www.ibm.com/support/electronic/uprtransition.wss?category=2";

    /**
     * Task ID.
     */
    public static final String ID = "com.ibm.esa.director.ui.tasks.serviceRequestURL";

    /**
     * The ID constant passed here is what getTaskID later returns.
     */
    public EsaURLServiceRequestTask() {
        super(ID, "service request title", serviceRequestUrl);
    }

}
