/*
 * Builds a confirmation dialog that offers either to start or to stop, depending on the control
 * status read from the control service held by Activator. The title, the description and the
 * prompt text each call isAgentStopped when they are built. A status of 1 selects the start
 * wording, and any other status, a missing service or a failed query selects the stop wording.
 * DefaultDialogTask fetches the title through getDialogTitle and the component tree, a prompt
 * above OK and Cancel buttons, through getDialog. The object is also its own task display info.
 */
package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.summary.StartStopDialogMethodBinding;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.faces.component.html.HtmlCommandExButton;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultDialogTask;
import com.ibm.usmi.console.widgets.utils.UsmcUIUtils;
import com.ibm.usmi.services.task.ITaskDisplayInfo;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class StartStopDialogTask extends DefaultDialogTask
{
	public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

    /**
     * Task ID returned by getTaskID; changing it changes how this dialog is identified to the task
     * framework.
     */
    public static final String TASK_ID                         = "com.ibm.esa.director.ui.summary.tasks.StartStopDialogTask";  //$NON-NLS-1$
	public static final String YES_BUTTON_ID                   = "startStop_dialog_OK_commandButton";  //$NON-NLS-1$
	public static final String NO_BUTTON_ID                    = "startStop_dialog_Cancel_commandButton";  //$NON-NLS-1$


	public String getTaskID() {
    	return TASK_ID;
    }

	public int getUISortWeight() {
		return 100;
	}
	
    public int getUIWeight() {
        return 50;       
    }
    
	/**
	 * Returning this means the display info (title, description, weights, targeting flags) is
	 * answered by this class's own methods.
	 */
	public ITaskDisplayInfo getDisplayInfo() {
		return this;
	}

	public int isTargeted() {
		return 2;
	}

	public boolean isMultiTargeted() {
		return false;
	}

	public boolean isTaskMapEntry() {
		return false;
	}

	public ResourceListCriteria getTargetSpec() {
		return null;
	}

	/**
	 * Picks the description from the current status. For example, status 1 gives the start
	 * description and status 0 gives the stop description.
	 */
	public String getDescription(Locale locale) {
		
		// Start or stop description
		if (isAgentStopped()) {
			return EsaStringFetcher.getString("SUMMARY_START_DIALOG_DESCRIPTION", locale);
		} else {	
			return EsaStringFetcher.getString("SUMMARY_STOP_DIALOG_DESCRIPTION", locale); //$NON-NLS-1$
		}
	}

	/**
	 * Same choice as getDescription. Because each method re-reads the status, the title and
	 * description are decided separately, at the moment each is requested.
	 */
	public String getTitle(Locale locale) {
		
		// Start or stop title
		if (isAgentStopped()) {		
			return EsaStringFetcher.getString("SUMMARY_START_DIALOG_TITLE", locale);
		} else {	
			return EsaStringFetcher.getString("SUMMARY_STOP_DIALOG_TITLE", locale); //$NON-NLS-1$
		}
	}

	public String getContextChooserDescription(Locale loc) {
		return null;
	}

	
	/**
	 * Ignores the activation context and takes the locale from LocaleUtility, then goes through
	 * getTitle, so the dialog title also follows the start/stop choice.
	 */
	protected String getDialogTitle(IUserInterfaceActivationContext context) {		
		return getTitle(LocaleUtility.getLocale());
	}

	protected UIComponent getDialog(IUserInterfaceActivationContext context) {
        
		// Taken from the current JSF request, so getDialog has to run inside a Faces request for
		// the button factory to get a usable context.
		FacesContext facesContext = FacesContext.getCurrentInstance();

		HtmlPanelGrid grid = new HtmlPanelGrid();
        grid.setStyleClass("panelGrid"); //$NON-NLS-1$
		// One column stacks the prompt above the button row, in the order the children are added.
		grid.setColumns(1);
		grid.setCellpadding("0"); //$NON-NLS-1$
		grid.setCellspacing("5"); //$NON-NLS-1$
		grid.setId("startStopDialogGrid");
		HtmlOutputText text = new HtmlOutputText();
		text.setId("suspenStarterompt_TextId");		 //$NON-NLS-1$
		text.setStyleClass("outputText");		 //$NON-NLS-1$
		
		// Queries the status again, separately from the title lookup, and chooses the prompt with
		// the one-argument getString overload, which takes no locale.
		if (isAgentStopped()) {		
			text.setValue(EsaStringFetcher.getString("SUMMARY_START_DIALOG_QUESTION")); //$NON-NLS-1$			
		} else {
			text.setValue(EsaStringFetcher.getString("SUMMARY_STOP_DIALOG_QUESTION")); //$NON-NLS-1$			
		}			
		grid.getChildren().add(text);
		
		HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
		buttonGrid.setId("stopStartButtonGrid"); //$NON-NLS-1$
		buttonGrid.setStyleClass("panelGrid"); //$NON-NLS-1$
		// Two columns put OK and Cancel side by side, OK first because it is added first.
		buttonGrid.setColumns(2);
		buttonGrid.setCellpadding("5"); //$NON-NLS-1$
		buttonGrid.setCellspacing("5"); //$NON-NLS-1$
		
		// One binding instance is shared by both buttons.
		StartStopDialogMethodBinding buttonMethodBinding = new StartStopDialogMethodBinding();
	
		// ok button
		HtmlCommandExButton okButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(
				facesContext,
				1,
				YES_BUTTON_ID,
				EsaStringFetcher.getString("BUTTON_OK"), //$NON-NLS-1$
				buttonMethodBinding, true);
		// Setting the id after creation guarantees the component id is YES_BUTTON_ID, whatever the
		// factory assigned; the same holds for Cancel below.
		okButton.setId(YES_BUTTON_ID); //$NON-NLS-1$
		buttonGrid.getChildren().add(okButton);

		// cancel button
		HtmlCommandExButton cancelButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(
				facesContext,
				1,
				NO_BUTTON_ID,
				EsaStringFetcher.getString("BUTTON_CANCEL"), //$NON-NLS-1$
                buttonMethodBinding, true);
		cancelButton.setId(NO_BUTTON_ID); //$NON-NLS-1$
		buttonGrid.getChildren().add(cancelButton);

		grid.getChildren().add(buttonGrid);

		return grid;
	}
	
	/*
	 * Returns true if the control service reports status 1; false if it is
	 * unavailable or cannot be queried.
	 */
	private boolean isAgentStopped(){
		// Any exception from reaching the activator or the service is absorbed here, so building
		// the title or dialog never fails on a status lookup.
		try {
			IControlService esaControlService = Activator.getDefault().getEsaControlService();
			// A missing service counts as running, which makes the dialog offer to stop.
			if( esaControlService == null ) {
				return false;
			} else { 
				int status = esaControlService.getControlStatus();
				// Only the exact value 1 means stopped; for example, 0 or 2 both return false.
				if( status == 1 ) {
					return true;
				}
				return false;			
			}
		} catch (Exception e) {
			// A failed query is treated like a running agent, so the stop wording is shown.
			return false;
		}		
	}	
}
