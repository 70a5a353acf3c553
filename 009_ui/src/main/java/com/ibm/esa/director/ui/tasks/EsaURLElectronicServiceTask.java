/*
 * Defines a URL task for the electronic service page by handing a fixed task ID, a fixed English
 * title and a constant URL to the EsaURLTask constructor.
 */
package com.ibm.esa.director.ui.tasks;

/**
 * Electronic service URL task
 */
public class EsaURLElectronicServiceTask extends EsaURLTask {

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    private static final String electronicServiceUrl = "http://www.ibm.com/support/electronic/";

    /**
     * Task ID.
     */
    public static final String ID = "com.ibm.esa.director.ui.tasks.electronicServiceURL";

    /**
     * All three arguments are needed here, because the default constructor would leave the ID and
     * URL null.
     */
    public EsaURLElectronicServiceTask() {
        super(ID, "electronic service title", electronicServiceUrl);
    }
}
