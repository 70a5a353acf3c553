package com.ibm.esa.director.status;

/**
 * Status codes returned by getAgentStatus. UNSUPPORTED_COUNTRY (10) shares bits with READY (2) and
 * CONNECTION_ERROR (8). Compare codes for equality, not as bit flags.
 */
public interface IAgentStatus {
    
    public static final String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$ 
			"(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + //$NON-NLS-1$ 
			"restricted Rights - Use, Duplication or Disclosure restricted " + //$NON-NLS-1$ 
			"by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$
    
	/** <code>UNDETERMINED = 0</code>. */
	public static final int UNDETERMINED = 0;

	/** <code>NOT_ACTIVATED = 1</code>. */
	public static final int NOT_ACTIVATED = 1;

	/** <code>READY = 2</code>. */
	public static final int READY = 2;
	
	/** <code>SUSPENDED = 4</code>. */
	public static final int SUSPENDED = 4;

	/** <code>CONNECTION_ERROR = 8</code>. */
	public static final int CONNECTION_ERROR = 8;

	/** <code>UNSUPPORTED_COUNTRY = 10</code>. */
	public static final int UNSUPPORTED_COUNTRY = 10;

	/**
	 * @return The agent's current status code
	 */
	public int getAgentStatus();
}
