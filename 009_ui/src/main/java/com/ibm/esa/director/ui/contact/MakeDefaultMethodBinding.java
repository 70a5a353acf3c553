/*
 * JSF action-listener binding that sends both buttons of the confirm dialog to one
 * MakeDefaultBean. It tells the buttons apart by the clicked component's id. It implements
 * StateHolder so the framework can save and restore the bean and the transient flag between
 * requests. saveState and restoreState share a two-slot array layout: transient flag first, bean
 * second.
 */
package com.ibm.esa.director.ui.contact;

import java.util.ArrayList;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

public class MakeDefaultMethodBinding extends MethodBinding implements StateHolder 
{
	public static final String copyright = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	
	private boolean m_transient = false;
	private MakeDefaultBean defaultContactBean = null;



	/**
	 * A public no-argument constructor lets the framework create the binding before restoreState
	 * fills its fields.
	 */
	public MakeDefaultMethodBinding ()
	{
	}
	
	public MakeDefaultMethodBinding (MakeDefaultBean bean)
	{
		defaultContactBean = bean;
	}

	public Class getType(FacesContext context) throws MethodNotFoundException 
	{
		// No return type is declared; invoke returns null for every button.
		return null;
	}

	public Object invoke(FacesContext context, Object[] parms) throws EvaluationException,
			MethodNotFoundException 
	{
		// The first argument must be the ActionEvent from a button. Component ids other than the
		// two matched below fall through and do nothing.
		ActionEvent ae = (ActionEvent) parms[0];
        String compID = ae.getComponent().getId();
        
        if(compID.equals("esaDefaultContact_OK_commandButton"))
        {	        	
			defaultContactBean.makeDefault();       	
        }
        else if(compID.equals("esaDefaultContact_Cancel_commandButton"))
        {
			defaultContactBean.cancel();	        	
        }
        return null;
	}

	/**
	 * The state array holds the transient flag at index 0 and the bean at index 1, in the order
	 * saveState writes them.
	 */
	public void restoreState(FacesContext context, Object state) 
	{
		Object[] values = (Object[]) state;
		int i = 0;
		
		m_transient = ((Boolean)values[i++]).booleanValue();
		defaultContactBean = (MakeDefaultBean)values[i++];
	}

	/**
	 * Layout: [transient, bean]. Keep this in step with restoreState.
	 */
	public Object saveState(FacesContext context) 
	{
		ArrayList<Object> list = new ArrayList<Object>();
		
		// The flag is stored boxed so the array holds only objects, and restoreState unboxes it
		// from slot 0.
		list.add (m_transient ? Boolean.TRUE : Boolean.FALSE);
		list.add (defaultContactBean);

		return list.toArray();
	}
	
	public boolean isTransient() {
		return (m_transient);
	}

	public void setTransient(boolean tran) {
		m_transient = tran;
	}

}
