/*
 * Builds the two welcome-page panels for the console: a readiness panel written onto this object
 * from the agent status, and a tutorial panel that opens a fixed help URL. getReadinessComponent
 * first waits for the primary services. It then looks up the Getting Started wizard task and maps
 * the numeric agent status to a readiness state, a message key and a title-link task. It applies
 * all of these to this component and returns it. getTutorialComponent builds a fresh component on
 * each call, taking icon paths from the current Faces request.
 */
package com.ibm.esa.director.ui.welcome;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.tasks.EsaGettingStartedUserInterfaceTask;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.console.welcome.IWelcomeComponentExtension;
import com.ibm.usmi.console.welcome.WelcomeReadinessComponent;
import com.ibm.usmi.console.welcome.WelcomeTutorialComponent;
import com.ibm.usmi.console.widgets.navigator.utils.NavUtil;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import javax.faces.context.FacesContext;

/**
 * The implementation of IWelcomeComponentExtension that returns the welcome
 * panels. The panels differ based on the state of the ESA.
 * 
 */
public class EsaWelcome extends WelcomeReadinessComponent implements
	IWelcomeComponentExtension {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Settings for the Tutorial component
	 */
	private static final String ESA_URL = "http://help.example/infocenter/systems/index.jsp?topic=/esa_6.1/esa_tutorial.html";

	/**
	 * Constructor
	 */
	public EsaWelcome() {
		setManagingFeatureId("com.ibm.esa.sdmgr.feature");
	}

	/**
	 * 
	 * @see com.ibm.usmi.console.welcome.IWelcomeComponentExtension#getReadinessComponent()
	 */
	public WelcomeReadinessComponent getReadinessComponent() {

		try {
			// Any failure while waiting is swallowed so the panel is still built; the lookups
			// below then run regardless.
			UsmiService.waitForPrimaryServices();
		}
		catch (Exception e1) {
			// Ignore error
		}

		ITaskService ts = Activator.getDefault().getTaskService();
		// A missing task gives null, which the cast allows; welcomeTask then stays null and the
		// panel gets no task links.
		EsaGettingStartedUserInterfaceTask wizTask = (EsaGettingStartedUserInterfaceTask) ts
			.getByTaskID("com.ibm.esa.director.ui.wizard");

		// retrieve the ID for the wizard task and the summary page task
		ITask wizard = null;
		ITask summary = null;
		ITask[] welcomeTask = null;
		if (wizTask != null) {
			wizTask.setWelcomePageTitleKey("TASK_GETTING_STARTED_TITLE");

			// the task array only holds the Getting Started wizard task
			wizard = wizTask;
			welcomeTask = new ITask[] { wizard };
		}

		// These defaults hold for any status not matched below; for example, status 3 keeps state
		// 1, an empty message and no title task.
		int state = 1;
		String message = "";

		// Get the status & convert it into a string msg for welcome tab
		// states, and set the appropriate panel.
		int status = 0;
		// Without a status service the status stays 0, which selects the undetermined message.
		if (Activator.getDefault().getEsaStatusService() != null) {
			status = Activator.getDefault().getEsaStatusService()
				.getAgentStatus();
		}

		if (status == 2) {
			// Only status 2 yields state 0; every other matched branch sets state 1.
			state = 0;
			message = EsaStringFetcher.getString("WELCOME_PANEL_READY");
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.summary");
		}

		else if (status == 1) {
			state = 1;
			message = EsaStringFetcher.getString("WELCOME_PANEL_DESCRIPTION");
			// Status 1 is the only case that links the title to the wizard task instead of the
			// summary task.
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.wizard");
		}

		else if (status == 4) {
			state = 1;
			message = EsaStringFetcher.getString("WELCOME_PANEL_STOPPED");
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.summary");
		}

		else if (status == 0) {
			state = 1;
			message = EsaStringFetcher.getString("WELCOME_PANEL_UNDETERMINED");
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.summary");
		}

		else if (status == 8) {
			state = 1;
			message = EsaStringFetcher.getString("WELCOME_PANEL_CONNECTION_ERROR");
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.summary");
		}

		else if (status == 10) {
			state = 1;
			message = EsaStringFetcher.getString("WELCOME_PANEL_UNSUPPORTED_COUNTRY");
			summary = UsmiService.Task.getByTaskID("com.ibm.esa.director.ui.summary");
		}

		// Set summary page values
		String title = EsaStringFetcher.getString("WELCOME_PANEL_TITLE");
		setComponentTitle(title);

		// When no task was found the setter is skipped, so a title task set on an earlier call to
		// this same object remains.
		if (summary != null) {
			setComponentTitleTask(summary);
		}

		setDisplayed(true);
		setReadinessMessage(message);
		setReadinessState(state);
		setTasks(welcomeTask);
		// The same instance is returned and updated on every call, so its fields reflect the
		// latest status read.
		return this;
	}

	/**
	 * @see com.ibm.usmi.console.welcome.IWelcomeComponentExtension#getTutorialComponent()
	 */
	public WelcomeTutorialComponent getTutorialComponent() {
		// Must run inside a Faces request, since the icon URLs are built from this context's URL
		// prefix.
		FacesContext fc = FacesContext.getCurrentInstance();
		WelcomeTutorialComponent wc = new WelcomeTutorialComponent();
		wc.setComponentTitle(EsaStringFetcher.getString("WELCOME_PANEL_TUTORIAL_TITLE"));
		wc.setDisplayed(true);
		wc.setComponentIcon(NavUtil.getURLPrefix(fc)
			+ "com.ibm.esa.director.ui/images/welcome/ElectronicServiceAgent_obj.gif");
		wc.setHoverIcon(NavUtil.getURLPrefix(fc)
			+ "com.ibm.esa.director.ui/images/welcome/ElectronicServiceAgent_hdr.gif");
		wc.setHoverText(EsaStringFetcher.getString("WELCOME_PANEL_TUTORIAL_HOVER_TEXT"));
		wc.setLaunchType(WelcomeTutorialComponent.LAUNCH_TYPE_URL);
		wc.setURL(ESA_URL);
		return wc;
	}
}
