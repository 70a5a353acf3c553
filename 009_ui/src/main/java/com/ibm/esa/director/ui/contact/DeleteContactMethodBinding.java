/*
 * A JSF method binding that serves as the action listener for both buttons of the delete dialog.
 * invoke reads the id of the component that fired the ActionEvent, sends the OK button to
 * DeleteContactBean.delete and the Cancel button to cancel, and ignores any other component. As a
 * StateHolder it saves the transient flag and the bean as a two-element array and restores them in
 * the same order.
 */
package com.ibm.esa.director.ui.contact;

import java.util.ArrayList;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

public class DeleteContactMethodBinding extends MethodBinding implements StateHolder
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private boolean m_transient = false;
    private DeleteContactBean deleteContactBean = null;

    
    /**
     * JSF needs this no-argument constructor to rebuild the object during state restore. The bean
     * stays null until restoreState fills it in.
     */
    public DeleteContactMethodBinding(){ }
    
    public DeleteContactMethodBinding( DeleteContactBean bean )
    {
        this.deleteContactBean = bean;
    }
    
    
    @Override
    public Class getType(FacesContext context) throws MethodNotFoundException
    {
        return null;
    }

    @Override
    public Object invoke(FacesContext context, Object[] parms) throws EvaluationException, MethodNotFoundException
    {
        // parms[0] must be the ActionEvent that JSF passes to an action listener.
        ActionEvent ae = (ActionEvent) parms[0];

        String compID = ae.getComponent().getId();

        // These literals equal DeleteContactTask.YES_BUTTON_ID and NO_BUTTON_ID and must be
        // changed together with them.
        if (compID.equals("esaDeleteContact_OK_commandButton"))
        {
            deleteContactBean.delete();
        }
        else if (compID.equals("esaDeleteContact_Cancel_commandButton"))
        {
            this.deleteContactBean.cancel();
        }

        return null;
    }

    /**
     * The transient flag and deleteContactBean are kept in state.
     */
    public void restoreState(FacesContext context, Object state)
    {

        // Reads in the order saveState writes: the flag at index 0, then the bean at index 1.
        Object[] values = (Object[]) state;

        int i = 0;

        m_transient = ((Boolean) values[i++]).booleanValue();
        deleteContactBean = (DeleteContactBean) values[i++];
    }

    public Object saveState(FacesContext context)
    {

        ArrayList<Object> list = new ArrayList<Object>();

        list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);
        list.add(deleteContactBean);

        return list.toArray();
    }

    public boolean isTransient() { return m_transient; }

    public void setTransient(boolean tran) { m_transient = tran; }
}
