package com.ibm.esa.impl.wbem;

/**
 * This class contains copyright information to be used elsewhere in the code.
 */
public class Copyright
{
    /**
     * The value is concatenated only from literals, so it is itself a compile-time constant and is
     * inlined into classes that reference it.
     */
    public static final String IBM_COPYRIGHT                          = "Licensed Materials - Property of Acme\n\n(C) Copyright Acme Inc. 2008." +
                                                                            " All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
    public static final String IBM_COPYRIGHT_SHORT               =
                                                                           "(C) Copyright Acme Inc. 2008.";
}
