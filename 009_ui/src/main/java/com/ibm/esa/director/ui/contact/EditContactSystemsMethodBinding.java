/*
 * Handles clicks on the OK and Cancel buttons of the edit-systems dialog and forwards them to the
 * EditContactSystemsBean it wraps. invoke reads the id of the clicked component, destroys the
 * dialog's context chooser, then calls update for OK or cancel for Cancel. A click from any other
 * component does nothing. The wrapped bean and the transient flag go into JSF view state, so the
 * binding keeps its target across requests.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.usmi.console.widgets.UIContextChooser;

import java.util.ArrayList;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

public class EditContactSystemsMethodBinding extends MethodBinding implements StateHolder {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    /**
     * Target of both button actions; it is null after the no-argument constructor until
     * restoreState sets it.
     */
    private EditContactSystemsBean editContactSystemsBean;
    private boolean m_transient = false;

    /**
     * JSF creates state holders through a public no-argument constructor before calling
     * restoreState.
     */
    public EditContactSystemsMethodBinding() {
        // Default constructor, required
    }

    public EditContactSystemsMethodBinding(EditContactSystemsBean bean) {
        editContactSystemsBean = bean;

    }

    /* (non-Javadoc)
     * @see javax.faces.el.MethodBinding#getType(javax.faces.context.FacesContext)
     */
    @Override
    public Class getType(FacesContext context) throws MethodNotFoundException {
        return null;
    }

    /* (non-Javadoc)
     * @see javax.faces.el.MethodBinding#invoke(javax.faces.context.FacesContext, java.lang.Object[])
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(FacesContext context, Object[] parms) throws EvaluationException, MethodNotFoundException {

        // The first parameter is taken to be the ActionEvent; only the source component's id
        // decides the branch.
        ActionEvent ae = (ActionEvent) parms[0];
        String compID = ae.getComponent().getId();
        if (compID.equals(EditContactSystemsBean.YES_BUTTON_ID)) {
            // In both branches the chooser is destroyed before the bean acts, so it is cleaned up
            // before the dialog closes.
            cleanup(context);
            editContactSystemsBean.update();
        } else if (compID.equals(EditContactSystemsBean.NO_BUTTON_ID)) {
            cleanup(context);
            editContactSystemsBean.cancel();
        }

        return null;
    }

    /**
     * Destroys the context chooser of the edit panel, if it can be found.
     */
    private void cleanup(FacesContext context) {
        UIContextChooser cc = null;
        try {
            // Looks the chooser up by the id the edit panel gives it; any exception counts as not
            // found, so cleanup never fails the click.
            cc = (UIContextChooser) PageCodeBase.findComponentInRoot("myEsaEditContextChooser");
        } catch (Exception e) {
            cc = null;
        }
        if (cc != null) {
            cc.destroy(context);
        }
    }

    /* (non-Javadoc)
     * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    public void restoreState(FacesContext context, Object state) {
        // Values are read by position in the order saveState writes them: the transient flag
        // first, then the bean.
        Object[] values = (Object[]) state;
        int i = 0;
        m_transient = ((Boolean) values[i++]).booleanValue();
        editContactSystemsBean = (EditContactSystemsBean) values[i++];
    }

    /* (non-Javadoc)
     * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
     */
    @SuppressWarnings("unchecked")
    public Object saveState(FacesContext context) {
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);
        list.add(editContactSystemsBean);
        return list.toArray();

    }

    /* (non-Javadoc)
     * @see javax.faces.component.StateHolder#isTransient()
     */
    public boolean isTransient() {
        return m_transient;

    }

    /* (non-Javadoc)
     * @see javax.faces.component.StateHolder#setTransient(boolean)*/

    public void setTransient(boolean tran) {
        m_transient = tran;
    }


}
