/*
 * Holds the localized strings used by the agent status code; they are loaded from the message
 * bundle named by BUNDLE_NAME when the class is first loaded.
 */
package com.ibm.esa.director.internal.status;

import org.eclipse.osgi.util.NLS;

/**
 * The Agent Status messages class.
 */
public abstract class Messages {
	public static final String copyright = "Licensed Materials - Property of IBM, " + //$NON-NLS-1$
	"5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
	"(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users restricted Rights - " + //$NON-NLS-1$
	"Use, Duplication or Disclosure restricted by "+ //$NON-NLS-1$
	"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
    public static final String BUNDLE_NAME = "com.ibm.esa.director.internal.status.Messages"; //$NON-NLS-1$
    /**
     * Becomes the service description when AgentStatus registers itself.
     */
    public static String agent_status_service_description;
    /**
     * Message of the IllegalStateException thrown once AgentStatus is closed.
     */
    public static String agent_status_unregistered_exception;

    /** UID. */
	static final long serialVersionUID = 10000L;

    static {
        reloadMessages();
    }

    public static void reloadMessages()
    {
        // NLS fills each public static String field whose name matches a key in the bundle.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
