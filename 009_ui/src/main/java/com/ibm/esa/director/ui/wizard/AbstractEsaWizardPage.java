package com.ibm.esa.director.ui.wizard;

import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.faces.model.IWizardPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import javax.faces.component.UIInput;

/**
 * This is the base class for all of the ESA wizard pages. It contains utility
 * methods used by the wizard page heirarchy.
 * 
 */
public abstract class AbstractEsaWizardPage extends PageCodeBase implements
	IWizardPage {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This is protected, so subclasses may change it directly without going through setHidden.
	 */
	protected boolean m_hidden = false;

	/**
	 * sets this page as hidden or not.
	 * 
	 * @param hidden
	 *            - true when hidden
	 */
	public void setHidden(boolean hidden) {
		m_hidden = hidden;
	}

	/**
	 * returns true when this page is hidden.
	 * 
	 * @return true when hidden.
	 */
	public boolean isHidden() {
		return m_hidden;
	}

	/**
	 * The performPostProcessing method stub. Override this if your page needs
	 * to do any last minute processing after the next button is clicked but
	 * before the next page appears.
	 */
	public void performPostProcessing() {
		// Default implementation
	}

	/**
	 * The performPreProcessing method stub. Override this if your page needs to
	 * do any processing before it shows up in the wizard.
	 */
	public void performPreProcessing() {
		// Default implementation
	}

	public void reset() {
		// Default implementation
	}

	/**
	 * Subclasses may override this method; the default treats the page as
	 * valid.
	 * 
	 * @param displayMessages
	 *            - whether(true) or not(false) to display message associated
	 *            with this page validation
	 * @return PageStatus flag denoting the status returned in page validation
	 */

	public PageStatus validate(boolean displayMessages) {
		// Default implementation
		return PageStatus.VALID;
	}

	/**
	 * Appends the localized title and the text as an indented summary entry.
	 */
	public void format(StringBuffer summary, String title, String text) {
		// Only the title is a message key; the text is appended as is. For example, title KEY with
		// text "abc" appends a tab, the localized KEY, a newline, two tabs, "abc" and a newline.
		summary.append("\t");
		summary.append(EsaStringFetcher.getString(title));
		summary.append("\n\t\t");
		summary.append(text);
		summary.append("\n");
	}

	/**
	 * This gives a one-line entry: the localized title indented by a single tab, with no text
	 * line.
	 */
	public void format(StringBuffer summary, String title) {
		summary.append("\t");
		summary.append(EsaStringFetcher.getString(title));
		summary.append("\n");
	}


	/**
	 * Appends the localized title, filled in with the params, as a summary
	 * entry.
	 */
	public void format(StringBuffer summary, String title, Object[] params) {
		summary.append("\t");
		// Here the title is a message key resolved together with params. The result is a single
		// tab-indented line.
		summary.append(EsaStringFetcher.getString(title, params));
		summary.append("\n");
	}
	
	/**
	 * returns this page's titles and description.
	 */
	abstract public String getWizardTOCTitle();
	abstract public String getWizardTitle();
	abstract public String getWizardDescription();

	/**
	 * Returns the name of the wizard page (used for UI)
	 *
	 * @return	The name of the page in the bean
	 */
	abstract public String getPageName();
	
	protected void setFieldValid(boolean valid, String field) {
		// Under JUnit the method returns before the component lookup is reached.
		if (EsaConsoleConstants.isJUNIT()) {
			return;
		}
		// The field ID must name a UIInput, or the cast throws. An ID that matches no component is
		// silently ignored.
		UIInput component = (UIInput) findComponentInRoot(field);
		if (component != null) {
			component.setValid(valid);
		}
	}
}
