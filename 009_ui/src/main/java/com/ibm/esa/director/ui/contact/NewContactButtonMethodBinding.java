/*
 * Action-listener binding for the new-contact dialog's OK and Cancel buttons, chosen by the
 * clicked component's id. On OK it clears messages, validates the page bean and stops if the
 * status is ERROR. Otherwise, as on Cancel, it destroys the context chooser, calls the bean's OK
 * or cancel handler, and resets the tabbed panel handler.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.portlet.ErrorMessageHelper;
import com.ibm.usmi.console.widgets.UIContextChooser;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

public class NewContactButtonMethodBinding extends MethodBinding  
{
	public static final String copyright = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private NewContactPageJSPBean bean = null;
	
	private Integer buttonId = 0;
	
	private NewContactTabbedPanelHandler handler = null;
    
    public static final int OK = 0;
    
    public static final int CANCEL = 1;
    
	public NewContactButtonMethodBinding() 
	{
	}
	
	public NewContactButtonMethodBinding(final int buttonId, 
			final NewContactPageJSPBean bean,
			final NewContactTabbedPanelHandler handler)
	{
		this.bean = bean;
		this.handler = handler;

		this.buttonId = buttonId;
	}

	public Class getType(FacesContext context) throws MethodNotFoundException 
	{
		return null;
	}

	public Object invoke(FacesContext context, Object[] parms) throws EvaluationException,
			MethodNotFoundException 
	{
		ActionEvent ae = (ActionEvent) parms[0];
        String compID = ae.getComponent().getId();
        
        if(compID.equals("esaNewContactTabbedPanel_ok_button"))
        {
        	// Earlier messages are removed first so only this validation's results show.
        	ErrorMessageHelper.removeAllMessages(context);
        	
            // Passing true asks validation to display its messages; an ERROR status returns early,
            // leaving the dialog open with nothing saved or reset.
            PageStatus ps = bean.validate(true);
            
            if (ps.equals(PageStatus.ERROR))
            {
            	// page had errors so don't try to save.
            	return null;
            }
            
    		// The chooser is destroyed before the bean acts, and the handler is reset last so the
    		// panel starts fresh next time.
    		cleanup(context);
    		bean.okClicked();

			handler.reset();
		}
		else if(compID.equals("esaNewContactTabbedPanel_cancel_button"))
		{
			cleanup(context);
			bean.cancelClicked(context);
			handler.reset();	        	
		}
        return null;
	}

	/**
	 * Destroys the context chooser if it can be found.
	 * 
	 * @param context
	 */
	private void cleanup (FacesContext context)
	{
		UIContextChooser cc = null;
		
		try
		{
			// A failed lookup is treated like a missing component: cc stays null and nothing is
			// destroyed.
			cc = (UIContextChooser)PageCodeBase.findComponentInRoot("myEsaContextChooser");
		}
		catch (Exception e)
		{
			// context chooser not available, nothing to destroy
		}
		if (cc != null)
		{
			cc.destroy(context);
		}
		
	}
	
}
