package com.ibm.esa.director.ui.summary;

/**
 * IProblemRequestListener implementors observe changes in the service request problem category of the Problems Chart used on the
 * Summary pages of the ESA UI.
 *
 */
public interface IProblemRequestListener
{

    /** Our standard copyright */
    public static final String  copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " + 
                                               "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                               "Government Users restricted Rights - Use, Duplication or " +
                                               "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Called when the observed status has changed.
	 */
	public void statusChanged();

}
