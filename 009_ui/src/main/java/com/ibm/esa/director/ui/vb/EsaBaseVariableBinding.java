package com.ibm.esa.director.ui.vb;

import com.ibm.usmi.console.faces.binding.BaseValueBinding;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.PropertyNotFoundException;

/**
 * A simple value binding wrapper used to access a property of a bean through
 * JSF EL capability.
 * 
 */
public class EsaBaseVariableBinding extends BaseValueBinding {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Only the three-argument constructor or restoreState sets these fields. After the no-argument
	 * constructor, getValue, setValue and saveState all dereference them.
	 */
	private EsaBaseValueBinding m_binding = null;
	private String m_attribute = null;

	/**
	 * Constructor
	 */

	public EsaBaseVariableBinding() {
		super(false, String.class);
	}

	/**
	 * Constructor
	 * 
	 * @param binding
	 *            bean value binding parent
	 * @param attribute
	 *            attribute to access through bean
	 * @param type
	 *            class type of the attribute
	 */
	public EsaBaseVariableBinding(final EsaBaseValueBinding binding,
		final String attribute, final Class type) {
		super(false, type);
		m_binding = binding;
		m_attribute = attribute;
	}

	/**
	 * @param context
	 *            facesContext
	 * 
	 * @return Object returns an attribute of a JavaBean
	 */
	public Object getValue(final FacesContext context)
		throws EvaluationException, PropertyNotFoundException {
		try {
			String prefix = "get";
			// Only the Boolean wrapper type selects "is". A primitive boolean.class type still
			// uses "get".
			if (getType(context) == Boolean.class) {
				prefix = "is";
			}
			// The first character is upper-cased, so attribute "enabled" gives getEnabled, or
			// isEnabled for Boolean. An empty attribute fails in charAt.
			final Method m = ((Class) m_binding.getType(context)).getMethod(
				prefix + Character.toUpperCase(m_attribute.charAt(0))
				+ m_attribute.substring(1), new Class[] {});
			return m.invoke(m_binding.getValue(context), new Object[] {});
		}
		catch (final Exception e) {
			e.printStackTrace();
			// Every failure, including an exception thrown by the accessor itself, surfaces as
			// MethodNotFoundException carrying the original message.
			throw new MethodNotFoundException(e.getMessage());
		}
	}

	/**
	 * @param context
	 *            facesContext
	 * @param value
	 *            attribute to set in JavaBean
	 */
	public void setValue(final FacesContext context, final Object value)
		throws EvaluationException, PropertyNotFoundException {
		try {
			// getMethod needs an exact parameter match. The setter must take exactly this
			// binding's declared type, not a primitive or a supertype.
			final Method m = ((Class) m_binding.getType(context)).getMethod(
				"set" + Character.toUpperCase(m_attribute.charAt(0))
				+ m_attribute.substring(1),
				new Class[] { getType(context) });
			m.invoke(m_binding.getValue(context), new Object[] { value });
		}
		catch (final Exception e) {
			e.printStackTrace();
			throw new MethodNotFoundException(e.getMessage());
		}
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
		final Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		m_attribute = (String) values[1];
		// The parent is recreated with String.class and then given its saved state. Method lookup
		// afterwards uses whatever type the parent then reports.
		m_binding = new EsaBaseValueBinding(String.class);
		m_binding.restoreState(context, values[2]);
	}

	/**
	 * Saves the state for this object
	 * 
	 * @param context
	 *            facesContext
	 * @return saved state
	 */
	public Object saveState(final FacesContext context) {
		// The layout is base state, attribute, parent state. restoreState reads indices 0, 1 and 2
		// in that order.
		final ArrayList<Object> list = new ArrayList<Object>();
		list.add(super.saveState(context));
		list.add(m_attribute);
		list.add(m_binding.saveState(context));
		return list.toArray();
	}
}
