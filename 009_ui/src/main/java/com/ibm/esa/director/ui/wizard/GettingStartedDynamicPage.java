package com.ibm.esa.director.ui.wizard;

import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.usmi.console.faces.model.IWizardDynamicPage;
import com.ibm.usmi.console.faces.model.IWizardPage;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.services.task.IPropertiesTabTask;

import javax.faces.component.UIComponent;

/**
 * <p>
 * A Getting Started wizard page backed by an <code>IPropertiesTabTask</code>;
 * the task may optionally implement IWizardPage.
 * </p>
 * 
 */
class GettingStartedDynamicPage implements IWizardDynamicPage {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * page belonging to this dynamic wizard page
	 */
	private IPropertiesTabTask m_task = null;

	/**
	 * Constructor
	 * 
	 * @param task -
	 *            extension point <code>IPropertiesTabTask</code> task
	 */
	public GettingStartedDynamicPage(IPropertiesTabTask task) {
		// The task must not be null. getPage and the title and description methods dereference it.
		m_task = task;
	}

	/**
	 * returns the UI component provided by the task
	 */
	public UIComponent getPage() {
		// Both arguments are passed as null, so the task must accept that.
		UIComponent panelGroup = (UIComponent) m_task.getUIComponent(null,
			null);
		return panelGroup;
	}

	/**
	 * get the dynamic page title which is directly connected to the IWizardPage
	 * from then extension point or to the IPropertiesTabTask DisplayInfo
	 */
	public String getWizardTitle() {
		// Tasks implementing IWizardPage supply their own titles. Others fall back to their
		// display info in the current locale.
		if (m_task instanceof IWizardPage)
			return ((IWizardPage) m_task).getWizardTitle();
		else
			return m_task.getDisplayInfo().getTitle(LocaleUtility.getLocale());
	}

	/**
	 * get the dynamic page to TOC title which is directly connected to the
	 * IWizardPage from then extension point or to the IPropertiesTabTask
	 * DisplayInfo
	 */
	public String getWizardTOCTitle() {
		// Without IWizardPage, the TOC title is the same as the wizard title.
		if (m_task instanceof IWizardPage)
			return ((IWizardPage) m_task).getWizardTOCTitle();
		else
			return getWizardTitle();
	}

	/**
	 * get the dynamic page description which is directly connected to the
	 * IWizardPage from then extension point or to the IPropertiesTabTask
	 * DisplayInfo
	 */
	public String getWizardDescription() {
		if (m_task instanceof IWizardPage)
			return ((IWizardPage) m_task).getWizardDescription();
		else
			return m_task.getDisplayInfo().getDescription(
				LocaleUtility.getLocale());
	}

	/**
	 * gets page name for dynamic pages
	 */
	public String getPageName() {
		// The instance hash code varies per instance, for example "customGettingStartedPage12345".
		// Several dynamic pages therefore normally get distinct names.
		return "customGettingStartedPage" + hashCode();
	}

	/**
	 * dynamic pages are never hidden
	 */
	public boolean isHidden() {
		return false;
	}

	/**
	 * 
	 * Allows user interception and inspection before write
	 */
	public void performPostProcessing() {
		// For tasks that do not implement IWizardPage, processing and reset do nothing and
		// validate always returns VALID.
		if (m_task instanceof IWizardPage) {
			((IWizardPage) m_task).performPostProcessing();
		}
	}

	/**
	 * Allows user interception and inspection before write
	 */
	public void performPreProcessing() {
		if (m_task instanceof IWizardPage) {
			((IWizardPage) m_task).performPreProcessing();
		}
	}

	/**
	 * Resets the fields back to an original value
	 */
	public void reset() {
		if (m_task instanceof IWizardPage) {
			((IWizardPage) m_task).reset();
		}
	}

	/**
	 * Validates the wizard ui
	 * 
	 * @param displayMessages
	 *            - whether(true) or not(false) to display message associated
	 *            with this page validation
	 * @return PageStatus flag denoting the status returned in page validation
	 */
	public PageStatus validate(boolean displayMessages) {
		if (m_task instanceof IWizardPage) {
			return ((IWizardPage) m_task).validate(displayMessages);
		}
		return PageStatus.VALID;
	}

	/**
	 * This always reports success and writes nothing itself.
	 */
	public boolean write() {
		return true;
	}
}
