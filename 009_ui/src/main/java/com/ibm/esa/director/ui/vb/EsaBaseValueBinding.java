package com.ibm.esa.director.ui.vb;

import com.ibm.usmi.console.faces.binding.BaseValueBinding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * A very thin wrapper around a simple object, so that the object can be
 * reached through normal JSF value binding access.
 * 
 */
public class EsaBaseValueBinding extends BaseValueBinding {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The bound object. It stays null until the two-argument constructor or setValue supplies one,
	 * and getValue hands it back unchanged.
	 */
	private Object m_bean = null;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            type of bean object
	 */

	public EsaBaseValueBinding(Class type) {
		// EsaBaseVariableBinding looks up its getter and setter on the class this binding reports
		// through getType.
		super(false, type);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            type of bean object
	 * @param bean
	 *            object passed in to be bound
	 */
	public EsaBaseValueBinding(Class type, Object bean) {
		this(type);
		m_bean = bean;
	}

	/**
	 * @param context
	 *            facesContext
	 * 
	 * @return Object returns JavaBean
	 */
	public Object getValue(final FacesContext context)
		throws EvaluationException, PropertyNotFoundException {
		return m_bean;
	}

	/**
	 * @param context
	 *            facesContext
	 * @param value
	 *            value for JavaBean
	 */
	public void setValue(final FacesContext context, final Object value)
		throws EvaluationException, PropertyNotFoundException {
		m_bean = value;
	}

	/**
	 * restores the state for this object based on the input state Object
	 * 
	 * @param context
	 *            facesContext
	 * @param state
	 *            saved state for this JavaBean
	 */
	public void restoreState(final FacesContext context, final Object state) {
		// The state must be the two-element array from saveState, with the base state at index 0
		// and the bean at index 1.
		final Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		m_bean = values[1];
	}

	/**
	 * Saves the state for this object
	 * 
	 * @param context
	 *            facesContext
	 * @return saved state
	 */
	public Object saveState(final FacesContext context) {
		final Object[] values = new Object[2];
		values[0] = super.saveState(context);
		// The bean reference itself is stored, so restoreState gets the same object back.
		values[1] = m_bean;
		return values;
	}
}
