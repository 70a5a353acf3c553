/*
 * Builds the general-tasks tab: a titled grid of task buttons, each paired with a description
 * label, with a help button beneath it. Every task button routes through the single
 * actionPerformed, which dispatches on the action command string to run a collection, call home,
 * list reports, check for updates, or open the extended collection dialog. The long-running tasks
 * are bracketed by a console start and a wait cursor. The update check keeps its MDCUpdate object
 * and its confirmation dialog in fields, so the later Ok or Close click, arriving as a separate
 * event, can install the updates or dismiss the dialog.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.Starter;
import com.ibm.esa.mdc.ui.controllers.GeneralController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.popups.PopupHelper;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.ui.utils.CursorHandler;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.update.MDCUpdate;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.Upload;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralTasksPanel extends JPanel implements ActionListener, IConstants {


	private static final long serialVersionUID = 1L;

	/**
	 * Controller singleton used only by the View Report List action, which asks it to rebuild its
	 * report list right before the report dialog is shown.
	 */
	private GeneralController generalTaskController = GeneralController.getInstance();

	public JButtonFocus helpButton;
	private JButtonFocus runNowButton;
	private JButtonFocus runPSCButton;
	private JButtonFocus callHomeNowButton;
	private JButtonFocus viewReportListButton;
	private JButtonFocus viewTraceLogButton;
	private JButtonFocus checkForUpdatesButton;
	
	public GeneralTasksPanel() {
		setLayout(new BorderLayout());


		JPanel secondaryPanel = new JPanel();
		// The wrapper keeps JPanel's default flow layout, so the content stays at its preferred
		// size. Placing the wrapper at WEST of this BorderLayout pins it to the left edge instead
		// of stretching it across the tab.
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);

		add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * Create the content panel to hold main panel contents
	 */
	private JPanel getContentPanel() {
		helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;

		// ---------------------------------------------------------------------

		gbc.gridx = 0; 
		// Row 0 holds nothing, and GridBagLayout gives empty rows no height, so the tasks panel
		// sits at the top with the help button directly beneath it.
		gbc.gridy = 1;
		contentPanel.add(tasksPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		contentPanel.add(helpButton, gbc);
		return contentPanel;
	}

	/**
	 * Creates the 'Tasks' panel, which contains available tasks 
	 * and the buttons for run now, etc.
	 */
	public JPanel tasksPanel() {
		JPanel tasksPanel = new JPanel(new GridBagLayout());
		tasksPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
				ResourceManager.getString("general.Tasks")));
		final int width = 800;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;

		JLabelWrappable desc = new JLabelWrappable(ResourceManager.getString("general.tasks.description"));
		// The description wraps at 800 - 250 = 550 pixels.
		desc.setWrapWidth(width - 250);
        desc.setFocusable(true);

		JLabel runNowLabel = new JLabel(ResourceManager.getString("run.collection.now.description"));		
		JLabel callHomeNowLabel = new JLabel(ResourceManager.getString("call.home.now.description"));
		JLabel viewReportListLabel = new JLabel(ResourceManager.getString("view.report.list.description"));
		JLabel checkUpdateNowLabel = new JLabel(ResourceManager.getString("run.checkUpdate.now.description"));
		JLabel runPSCLabel = new JLabel(ResourceManager.getString("run.extended.data.collection.now.description"));

		runNowButton = new JButtonFocus(ResourceManager.getString("run.collection.now.button"));
		runNowButton.setMnemonic(KeyEvent.VK_R);
		// The action command is the key actionPerformed compares against, so this string and the
		// one tested there must stay identical; the same holds for every button below.
		runNowButton.setActionCommand("RunCollectionNowButton");
		runNowButton.addActionListener(this);

		callHomeNowButton = new JButtonFocus(ResourceManager.getString("call.home.now.button"));
		callHomeNowButton.setMnemonic(KeyEvent.VK_C);
		callHomeNowButton.setActionCommand("CallHomeNowButton");
		callHomeNowButton.addActionListener(this);

		viewReportListButton = new JButtonFocus(ResourceManager.getString("view.report.list.button"));
		viewReportListButton.setMnemonic(KeyEvent.VK_V);
		viewReportListButton.setActionCommand("ViewReportListButton");
		viewReportListButton.addActionListener(this);
		
		checkForUpdatesButton = new JButtonFocus(ResourceManager.getString("run.checkUpdate.now.button"));
		checkForUpdatesButton.setMnemonic(KeyEvent.VK_U);
		checkForUpdatesButton.setActionCommand("CheckUpdatesButton");
		checkForUpdatesButton.addActionListener(this);
		
		runPSCButton = new JButtonFocus(ResourceManager.getString("run.extended.collection.now.button"));
		runPSCButton.setMnemonic(KeyEvent.VK_E);
		runPSCButton.setActionCommand("ExtendedServiceCollectionButton");
		runPSCButton.addActionListener(this);
		
		viewTraceLogButton = new JButtonFocus(ResourceManager.getString("view.trace.log.button"));
		viewTraceLogButton.setMnemonic(KeyEvent.VK_V);
		viewTraceLogButton.setActionCommand("ViewTraceLogButton");
		viewTraceLogButton.addActionListener(this);

		gbc.anchor = GridBagConstraints.WEST;
		// The description spans three columns, above the button and label pairs that occupy
		// columns 0 and 1 of rows 1 to 5.
		gbc.gridwidth = 3;
		gbc.gridx = 0; 
		gbc.gridy = 0;
		tasksPanel.add(desc, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 0; 
		gbc.gridy = 1;
		tasksPanel.add(runNowButton, gbc);
		gbc.gridx = 1; 
		gbc.gridy = 1;
		tasksPanel.add(runNowLabel, gbc);

		gbc.gridx = 0; 
		gbc.gridy = 2;
		tasksPanel.add(runPSCButton, gbc);
		gbc.gridx = 1; 
		gbc.gridy = 2;
		tasksPanel.add(runPSCLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;		
		tasksPanel.add(callHomeNowButton, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;		
		tasksPanel.add(callHomeNowLabel, gbc);

		gbc.gridx = 0; 
		gbc.gridy = 4; 
		tasksPanel.add(viewReportListButton, gbc); 
		gbc.gridx = 1; 
		gbc.gridy = 4; 
		tasksPanel.add(viewReportListLabel, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 5;
		tasksPanel.add(checkForUpdatesButton, gbc);
		gbc.gridx = 1; 
		gbc.gridy = 5; 
		tasksPanel.add(checkUpdateNowLabel, gbc);
		
		// Combine each description with its button text so screen readers read them together.
		runNowButton.getAccessibleContext().setAccessibleName(runNowLabel.getText() + " " + runNowButton.getText());		
		callHomeNowButton.getAccessibleContext().setAccessibleName(callHomeNowLabel.getText() + " " + callHomeNowButton.getText());
		viewReportListButton.getAccessibleContext().setAccessibleName(viewReportListLabel.getText() + " " + viewReportListButton.getText());
		checkForUpdatesButton.getAccessibleContext().setAccessibleName(checkUpdateNowLabel.getText() + " " + checkForUpdatesButton.getText());	

		return tasksPanel;
	}
	
			/**
			 * Handles clicks from the task buttons and from the yes/no dialog's buttons, since all
			 * of them register this panel as their listener. The if-else chain matches the command
			 * string exactly, and a command with no branch does nothing.
			 */
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				//If user chose to Run Now ->
				if (evt.getActionCommand().equals("RunCollectionNowButton")) {
					// Each long-running task starts the console, sets the wait cursor on this
					// panel, runs the task, then restores the cursor. There is no finally block,
					// so the cursor is restored only if the task returns normally.
					Console.getInstance().start();
					CursorHandler.wait(this);
					Starter.collect();
					CursorHandler.stop(this);
				}
				//If user chose to Call Home Now ->
				else if (evt.getActionCommand().equals("CallHomeNowButton")) {
					Console.getInstance().start();
					CursorHandler.wait(this);
					Upload.execute();
					CursorHandler.stop(this);
				}
				//If the user chose to View Report List ->
				else if (evt.getActionCommand().equals("ViewReportListButton")) {
					//Call the GeneralController method to update the list of available reports
					generalTaskController.buildReportList();
					displayReportDialog();
				} 
				//If the user chose to Check for MDC Updates ->
				else if (evt.getActionCommand().equals("CheckUpdatesButton")) {
					Console.getInstance().start();
					CursorHandler.wait(this);
					// Each check creates a fresh MDCUpdate, replacing the previous one in the
					// field; this instance is the one the OkButton branch later installs from.
					mdcUpdate = new MDCUpdate();
					// A true result opens the Ok/Close prompt built by getYesNoPanel with error
					// false; false shows a plain popup saying no update is available.
					if (mdcUpdate.checkMDCUpdates() == true)
						getYesNoPanel(ResourceManager.getString("run.checkUpdate.now.button"), 
									  ResourceManager.getString("run.installUpdate.ask.description"), false);		
					else {
						// No update is available
					
						GeneralPopup gp = new GeneralPopup(ResourceManager.getString("run.noUpdate.res.description"),
										  ResourceManager.getString("run.checkUpdate.now.button"));
						gp.display();
					}
					// The cursor is restored after both outcomes of the check.
					CursorHandler.stop(this);
				}
				//If user chose to Run Extended Service Collection ->
				else if (evt.getActionCommand().equals("ExtendedServiceCollectionButton")) {
					Console.getInstance().start();
					CursorHandler.wait(this);
					PSCSystemsDisplayDialog pd = new PSCSystemsDisplayDialog();
					pd.render();
					CursorHandler.stop(this);
				}
				//If user chose to install the available updates ->
				else if (evt.getActionCommand().equals("OkButton")) {
					// OkButton and CloseButton come only from the dialog built in getYesNoPanel,
					// which is created only after a check returned true, so jd and mdcUpdate are
					// already set here. The dialog is hidden and released before the install
					// starts.
					jd.setVisible(false);
					jd.dispose();
					System.out.println("Installing updates");
					Console.getInstance().start();
					CursorHandler.wait(this);
					mdcUpdate.installUpdates();
					CursorHandler.stop(this);
				} 
				else if (evt.getActionCommand().equals("CloseButton")) {
					jd.setVisible(false);
					jd.dispose();
				}
			}
			
			/**
			 * Builds and renders the ReportListDialog - used by View Report List
			 */
			private void displayReportDialog() {
				// A new dialog is built on every click.
				ReportListDialog rld = new ReportListDialog();
				rld.render();			
			}	
			
			/**
			 * Holds the most recent yes/no dialog, so the Ok and Close branches of actionPerformed
			 * can hide and dispose it.
			 */
			JDialog jd;
			MDCUpdate mdcUpdate;
			
			/**
			 * Builds a modal dialog with the message on row 0 spanning three columns, and Ok and
			 * Close buttons on row 1, both wired back to this panel's actionPerformed. Passing
			 * error as true paints the message red.
			 */
			private void getYesNoPanel(String title, String message, boolean error){
				// A throwaway frame serves as the dialog's owner and is disposed once
				// displayInCenter returns.
				JFrame f = new JFrame(); 
			    jd = new JDialog(f, true);
			        
			    jd.setTitle(title);
				
				//Base panel - This is where all of the other dialog panels stack up
				JPanel panel = new JPanel();
				panel.setLayout(new GridBagLayout());
				panel.setSize(new Dimension(350,350));
		
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.WEST;
				gbc.insets = new Insets(10, 10, 10, 10);
					
				gbc.gridwidth = 3;
				gbc.gridx = 0;
				gbc.gridy = 0;
				
				//Add the label to the panel
				JLabel resultsArea = new JLabel();
	    		resultsArea.setText(message);
	    		if (error == true)
	    			resultsArea.setForeground(Color.red);   		
	    		resultsArea.setVisible(true);
				panel.add(resultsArea, gbc);
					
				gbc.gridwidth = 1;
				gbc.gridx = 0;
				gbc.gridy = 1;
				JButtonFocus okButton = new JButtonFocus(ResourceManager.getString("ok.Button.Text"));
				okButton.setMnemonic(KeyEvent.VK_O);
				okButton.setActionCommand("OkButton");
				okButton.addActionListener(this);
				panel.add(okButton, gbc);
				
				JButtonFocus closeButton = new JButtonFocus(ResourceManager.getString("close.Button.Text"));
				closeButton.setMnemonic(KeyEvent.VK_C);
				closeButton.setActionCommand("CloseButton");
				closeButton.addActionListener(this);
				gbc.gridx = 1;
				gbc.gridy = 1;
				panel.add(closeButton, gbc);
				
				AccessibleContext ac = closeButton.getAccessibleContext();
				// Only the Close button gets this combined name, so a screen reader landing on it
				// reads the title and the question before the button label.
				ac.setAccessibleName(title + " " + message + " " + closeButton.getText());

				// add panel to the main dialog.
				jd.add(panel);
				
				//Display the dialog
				PopupHelper.displayInCenter(jd);
				f.dispose();
			}
}
