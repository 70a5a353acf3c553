package com.ibm.esa.director.ui;

import com.ibm.usmi.console.portlet.UsmcPortlet;
import com.ibm.usmi.console.utils.ConsoleThreadContext;

import java.io.IOException;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/*
 * The base UsmcPortlet for ISC
 */

public class EsaBasePortlet extends UsmcPortlet 
{
	/** Copyright notice */
	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
		"Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/** session attribute for the parameters for the task */
    private static final String PARAMETERS = "ESA_PORTLET_TASK_PARAMETERS";
    /** session attribute for the ISC object for the task*/
    private static final String CONTEXT = "ESA_PORTLET_ISC_CONTEXT";
    /** request attribute for the response object for closing the page */
    private static final String LAUNCH_RESPONSE = "ESA_PORTLET_LAUNCH_RESPONSE";
    
	/**
	 * Handle rendering the content of the portlet, storing the portlet instance as a session attribute.
	 * 
	 * @param request the render request
	 * @param response the render response
	 * 
	 * @throws PortletException
	 * @throws IOException
	 */

	@Override
    public void doView( RenderRequest request, RenderResponse response ) throws PortletException, IOException {
    	// Get the portlet session
    	PortletSession session = request.getPortletSession();

    	// Store the portlet as a session attribute
    	if( getPortlet( session ) == null ) {
    		// Only the first portlet instance seen in a session is stored. Later renders leave it
    		// unchanged.
    		session.setAttribute( EsaConsoleConstants.LAUNCH_IN_CONTEXT_PORTLET, this );
    	}

    	// Call the default doView
    	super.doView( request, response );
    }
    
	/**
	 * Method to get the EsaBasePortlet instance for the current user.
	 * 
	 * @param session The portlet session of that user
	 * @return
	 */
	public static EsaBasePortlet getPortlet( PortletSession session ) {
    	// The result is null until doView has run at least once in this session.
    	return (EsaBasePortlet)session.getAttribute( EsaConsoleConstants.LAUNCH_IN_CONTEXT_PORTLET );
    }

	/**
	 * Keep track of the response for this stage of the process
	 */
	@Override
	public void processAction( ActionRequest request, ActionResponse response ) throws PortletException {
		final String methodName = "processAction";
		
		// The response is held on its own request. closePageRequest uses the response of the
		// current action.
		request.setAttribute( LAUNCH_RESPONSE, response );
		try { 
			// Every Throwable, including Errors, is logged and swallowed. processAction then
			// returns normally.
			super.processAction(request, response);
		}
		catch( Throwable t ) {
			// Log the error, but do not rethrow it
			if( Log.logger.isLoggable( Level.WARNING ) ) {
				Log.logger.logp( Level.WARNING, getClass().getName(), "processAction", "Exception trying to process action: ", t );
			}
		}
	}

	/**
	 * Close the browser window in which the portlet is rendered
	 */
	public void closePageRequest() {
		// Close the launch response window
		ActionRequest request = (ActionRequest) ConsoleThreadContext.getCurrent().getPortletRequest();
		// This must run while an action is being processed. Otherwise the current request is not
		// an ActionRequest and the cast fails.
		UsmcPortlet.closePage( request, (ActionResponse) request.getAttribute( LAUNCH_RESPONSE ) );

		// Tell JSF that we have completed the response to make it stop processing.
		FacesContext.getCurrentInstance().responseComplete();
	}

	/**
	 * Returns no title for this portlet.
	 */
	protected String getTitle( RenderRequest request ) {
		return null;
	}
}
