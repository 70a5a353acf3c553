package com.ibm.esa.director.ui;

import java.util.Hashtable;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The class contains the command provider methods for the ESA UI CLI
 */
public class CLIProvider implements BundleActivator, CommandProvider
{
	/** Copyright notice */
	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
		"Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * This method is called upon plug-in activation.
	 * Instantiation and initialization of the command provider occurs here.
	 * 
	 * @param context The bundle context
	 * 
	 */
	public void start(BundleContext context) throws Exception 
	{
		// Register the command provider
		context.registerService( CommandProvider.class.getName(), this, new Hashtable() );
	}

	/**
	 * This method is called when the plug-in is stopped.
	 * Nothing needs to be cleaned up.
	 * 
	 * @param context The bundle context
	 * 
	 */
	public void stop(BundleContext context) throws Exception
	{
	}	
	
	/**
	 * CLI Command - Returns the help summary for the UI services bundle, which has no commands.
	 * 
	 */
	public String getHelp()
	{
		// The bundle defines no console commands, so the help text is empty. start does not keep
		// the registration, so stop has nothing to undo. The framework removes the service when
		// the bundle stops.
		return "";
	}

}
