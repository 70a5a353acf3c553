/*
 * Builds the confirmation dialog for sending a test problem: a prompt above a row holding OK and
 * Cancel buttons, laid out with nested JSF panel grids. DefaultDialogTask obtains the title
 * through getDialogTitle and the components through getDialog. The object is its own task display
 * info, answering the localized title and description and fixed weights and targeting values. Both
 * buttons are created through UsmcUIUtils and share one SendTestProblemDialogMethodBinding
 * instance.
 */
package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.director.ui.summary.SendTestProblemDialogMethodBinding;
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

public class SendTestProblemDialogTask extends DefaultDialogTask
{
	public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

    /**
     * Must stay equal to the dialog task ID that SendTestProblemTask returns from getTaskID,
     * because that summary entry point names this dialog by this string.
     */
    public static final String TASK_ID                         = "com.ibm.esa.director.ui.summary.tasks.SendTestProblemDialogTask";  //$NON-NLS-1$
	/**
	 * Public ids for the two buttons, passed to the button factory when each button is made.
	 */
	public static final String YES_BUTTON_ID                   = "sendTestProblem_dialog_OK_commandButton";  //$NON-NLS-1$
	public static final String NO_BUTTON_ID                    = "sendTestProblem_dialog_Cancel_commandButton";  //$NON-NLS-1$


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

	public String getDescription(Locale locale) {
		return EsaStringFetcher.getString("SUMMARY_SEND_TEST_PROBLEM_DIALOG_DESCRIPTION", locale); //$NON-NLS-1$
	}

	public String getTitle(Locale locale) {
		return EsaStringFetcher.getString("SUMMARY_SEND_TEST_PROBLEM_DIALOG_TITLE", locale); //$NON-NLS-1$
	}

	public String getContextChooserDescription(Locale loc) {
		return null;
	}

	
	/**
	 * Ignores the activation context and takes the locale from LocaleUtility, so the title follows
	 * that locale rather than one chosen by the caller.
	 */
	protected String getDialogTitle(IUserInterfaceActivationContext context) {		
		return getTitle(LocaleUtility.getLocale());
	}

	protected UIComponent getDialog(IUserInterfaceActivationContext context) {
        
		// Taken from the current JSF request, so getDialog has to run inside a Faces request for
		// the button factory to get a usable context.
		FacesContext facesContext = FacesContext.getCurrentInstance();

		HtmlPanelGrid grid = new HtmlPanelGrid();
        grid.setStyleClass("panelGrid");  //$NON-NLS-1$
		// With one column, each child fills its own row in insertion order: prompt first, button
		// row last.
		grid.setColumns(1);
		grid.setCellpadding("0");  //$NON-NLS-1$
		grid.setCellspacing("5"); //$NON-NLS-1$
		grid.setId("sendTestProblemDialogGrid"); //$NON-NLS-1$		

		HtmlOutputText text = new HtmlOutputText();
		text.setId("testProblemPrompt_TextId");  //$NON-NLS-1$
		text.setStyleClass("outputText");  //$NON-NLS-1$
		// Uses the getString overload without a locale, unlike getTitle and getDescription.
		text.setValue(EsaStringFetcher.getString("SUMMARY_SEND_TEST_PROBLEM_DIALOG_QUESTION")); //$NON-NLS-1$
		grid.getChildren().add(text);
		
		HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
		buttonGrid.setId("sendTestProblemButtonGrid");  //$NON-NLS-1$
		buttonGrid.setStyleClass("panelGrid");  //$NON-NLS-1$
		// Two columns put OK and Cancel side by side, OK in the first cell because it is added
		// first.
		buttonGrid.setColumns(2);
		buttonGrid.setCellpadding("5");  //$NON-NLS-1$
		buttonGrid.setCellspacing("5");  //$NON-NLS-1$
		
        // A single binding instance is wired to both buttons.
        SendTestProblemDialogMethodBinding buttonMethodBinding = new SendTestProblemDialogMethodBinding();

		// ok button
		HtmlCommandExButton okButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(
				facesContext,
				1,
				YES_BUTTON_ID,
				EsaStringFetcher.getString("BUTTON_OK"), //$NON-NLS-1$
                buttonMethodBinding, false);
		// Unlike Cancel, OK is created with false as the final factory argument and gets no
		// explicit setId afterwards, so its id is whatever the factory derives from YES_BUTTON_ID.
		buttonGrid.getChildren().add(okButton);

		// cancel button
		HtmlCommandExButton cancelButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(
				facesContext,
				1,
				NO_BUTTON_ID,
				EsaStringFetcher.getString("BUTTON_CANCEL"), //$NON-NLS-1$
                buttonMethodBinding, true);
		// Setting the id after creation guarantees the Cancel component id is NO_BUTTON_ID,
		// whatever the factory assigned.
		cancelButton.setId(NO_BUTTON_ID); //$NON-NLS-1$
		buttonGrid.getChildren().add(cancelButton);

		grid.getChildren().add(buttonGrid);

		return grid;

	}
}
