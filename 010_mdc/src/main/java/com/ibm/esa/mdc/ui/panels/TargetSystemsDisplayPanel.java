/*
 * Builds and drives a Swing panel that lists target systems by the first comma-separated field of
 * each configuration line, and lets the user add, edit, copy, test and delete them. The
 * two-argument constructor builds every widget inside targetSystemsPanel, which callers get
 * through targetDisplayPanel, and loads the rows from the TargetController. Button presses reach
 * actionPerformed, which dispatches by action command to a process method. The add, edit, copy and
 * delete paths change the controller first and then the DefaultListModel, so the two stay in step.
 * Selection changes enable or disable the row buttons, and greyOut and unGrey lock and restore the
 * whole panel.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.ui.utils.CursorHandler;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TargetSystemsDisplayPanel extends JPanel implements PropertyChangeListener, ActionListener, IConstants, ListSelectionListener {

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
          "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, " +
                "Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long serialVersionUID = 1L;
    /**
     * Source of the configuration lines and of all dialogs for input, testing and deletion rules;
     * the panel only mirrors its list in targetSystemsListModel.
     */
    private TargetController<?> targetController;

    private JButtonFocus newTargetButton;
    private JButtonFocus editTargetButton;
    private JButtonFocus copyTargetButton;
    private JButtonFocus testTargetButton;
    private JButtonFocus deleteTargetButton;
    private JScrollPane targetSystemsScrollPane;
    private JList targetSystemsList;
    /**
     * Holds one display entry per configuration line, in the same order they were added;
     * populateTargetSystemsList replaces this model with a new instance rather than clearing it.
     */
    private DefaultListModel targetSystemsListModel;
    private JButtonFocus testAllTargetsButton;
    /**
     * Outer container that holds every widget; this JPanel subclass itself is never filled, so
     * callers must embed the panel returned by targetDisplayPanel.
     */
    JPanel targetSystemsPanel;

    /**
     * Evaluated once when the class loads, from InstallationWizard while installing and from MDC
     * otherwise, so a later contrast change is not seen by this class.
     */
    static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();
    /**
     * Focusable heading label that gives keyboard users a stop announcing the panel title before
     * the list.
     */
    private JLabel focusLabel;
    private Color defaultLabelBackground;
    private Color defaultLabelForeground;

    /**
     * The field initializer only gives groupPanel a value early; the constructor replaces it with
     * a fresh panel.
     */
    private JPanel groupPanel = new JPanel(new BorderLayout());

    /**
     * Creates no widgets and sets no controller; only the two-argument constructor builds the
     * list, buttons and layout.
     */
    public TargetSystemsDisplayPanel(){}

    public TargetSystemsDisplayPanel(TargetController<?> targetController, String targetDisplayTitle){

        this.targetSystemsPanel = new JPanel(new BorderLayout());

    	this.targetController = targetController;
        // The controller receives the inner targetSystemsPanel, not this object, as its parent.
        targetController.setParent(targetSystemsPanel);
        targetSystemsPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager.getString(targetDisplayTitle)));
        groupPanel = new JPanel(new BorderLayout());
        this.focusLabel = new JLabel(ResourceManager.getString("target.panel.title"));
		this.focusLabel.setFocusable(true);
		// The label's starting colours are saved so the focus listener can invert them and later
		// restore them.
		this.defaultLabelBackground = focusLabel.getBackground();
        this.defaultLabelForeground = focusLabel.getForeground();

		this.focusLabel.addFocusListener(new FocusListener(){
            // On focus in normal contrast the saved foreground and background are swapped, drawing
            // the label in inverted colours; in high contrast it turns black on white.
            public void focusGained(FocusEvent e) {
            	focusLabel.setOpaque(true);
            	if(isHighContrast){
                	focusLabel.setForeground(Color.BLACK);
                    focusLabel.setBackground(Color.WHITE);
            	}else{
            		focusLabel.setForeground(defaultLabelBackground);
                    focusLabel.setBackground(defaultLabelForeground);
            	}
                focusLabel.repaint();
            }
            // Undoes focusGained: the saved colours return in normal contrast, and high contrast
            // goes back to white on black.
            public void focusLost(FocusEvent e) {
            	focusLabel.setOpaque(true);
            	if(isHighContrast){
            		focusLabel.setForeground(Color.WHITE);
                    focusLabel.setBackground(Color.BLACK);
            	}else{
            		focusLabel.setForeground(defaultLabelForeground);
                    focusLabel.setBackground(defaultLabelBackground);
            	}
                focusLabel.repaint();
            }
        });

        JPanel systemsDisplayPanel = new JPanel(new GridBagLayout());

        targetSystemsList = new JList();
        targetSystemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        targetSystemsList.setLayoutOrientation(JList.VERTICAL);
        // Seven visible rows set the preferred height of the scroll pane; longer lists scroll.
        targetSystemsList.setVisibleRowCount(7);
        targetSystemsList.addListSelectionListener(this);

        targetSystemsScrollPane = new JScrollPane(targetSystemsList);
        targetSystemsScrollPane.setVisible(true);

        // The accessible name joins the panel title, a period and the label text, so a screen
        // reader speaks both when the label gets focus.
        this.focusLabel.getAccessibleContext().setAccessibleName(ResourceManager.getString(targetDisplayTitle) + ". " + this.focusLabel.getText());
        targetSystemsList.addFocusListener(new FocusListener(){
        	 // When the list gets focus with rows present but nothing selected, row 0 is selected,
        	 // which fires valueChanged and enables the row buttons for keyboard use.
        	 public void focusGained(FocusEvent e) {
                 int selectedIndex = targetSystemsList.getSelectedIndex();
                 if(targetSystemsListModel.size()!=0 && selectedIndex == -1){
                	 targetSystemsList.setSelectedIndex(0);
                 }
             }
             public void focusLost(FocusEvent e) {}
        });


        targetSystemsScrollPane.repaint();

        // Set up the GridConstraints
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10,10,10,10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        // Label in row 0 and scroll pane in row 1 of the same column, both stretched horizontally.
        gbc.gridx = 0;
        gbc.gridy = 0;
        systemsDisplayPanel.add(focusLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        systemsDisplayPanel.add(targetSystemsScrollPane, gbc);
        groupPanel.add(systemsDisplayPanel, BorderLayout.NORTH);

        // create the new, modify, copy, test, and remove buttons panel
        newTargetButton = new JButtonFocus(ResourceManager.getString("new.Button.Text"));
        newTargetButton.setMnemonic(KeyEvent.VK_N);
        newTargetButton.setActionCommand("NewTargetButton");
        newTargetButton.addActionListener(this);
        // New is enabled from the start; edit, copy, test and delete stay disabled until
        // valueChanged sees a selected row.
        newTargetButton.setEnabled(true);

        editTargetButton = new JButtonFocus(ResourceManager.getString("edit.Button.Text"));
        editTargetButton.setMnemonic(KeyEvent.VK_E);
        editTargetButton.setActionCommand("ModifyButton");
        editTargetButton.addActionListener(this);
        editTargetButton.setEnabled(false);

        copyTargetButton = new JButtonFocus(ResourceManager.getString("copy.Button.Text"));
        copyTargetButton.setMnemonic(KeyEvent.VK_C);
        copyTargetButton.setActionCommand("CopyButton");
        copyTargetButton.addActionListener(this);
        copyTargetButton.setEnabled(false);

        testTargetButton = new JButtonFocus(ResourceManager.getString("test.Button.Text"));
        testTargetButton.setMnemonic(KeyEvent.VK_T);
        testTargetButton.setActionCommand("TestButton");
        testTargetButton.addActionListener(this);
        testTargetButton.setEnabled(false);

        deleteTargetButton = new JButtonFocus(ResourceManager.getString("delete.Button.Text"));
        deleteTargetButton.setMnemonic(KeyEvent.VK_D);
        deleteTargetButton.setActionCommand("RemoveButton");
        deleteTargetButton.addActionListener(this);
        deleteTargetButton.setEnabled(false);

        JPanel managedSystemsButtonPanel = new JPanel(new GridBagLayout());

        // Set up the GridConstraints
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridheight = 1;
        gbc.gridy = 0;
        gbc.gridx = 0;
        managedSystemsButtonPanel.add(newTargetButton, gbc);
        // The five row buttons sit side by side in row 0, one column each, in the order new, edit,
        // copy, test, delete.
        gbc.gridx++;
        managedSystemsButtonPanel.add(editTargetButton, gbc);
        gbc.gridx++;
        managedSystemsButtonPanel.add(copyTargetButton, gbc);
        gbc.gridx++;
        managedSystemsButtonPanel.add(testTargetButton, gbc);
        gbc.gridx++;
        managedSystemsButtonPanel.add(deleteTargetButton, gbc);

        groupPanel.add(managedSystemsButtonPanel, BorderLayout.CENTER);

        //Test All Systems button follows
        JPanel actionButtonPanel = new JPanel(new GridBagLayout());

        testAllTargetsButton = new JButtonFocus(ResourceManager.getString("remote.system.Test.Button.Text"));
        testAllTargetsButton.setMnemonic(KeyEvent.VK_A);
        testAllTargetsButton.setActionCommand("TestCollectionButton");
        testAllTargetsButton.addActionListener(this);
        // Enabled here, but populateTargetSystemsList at the end of the constructor disables it
        // again when the controller has no systems.
        testAllTargetsButton.setEnabled(true);

        // Set up the GridConstraints
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(10,10,10,10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        actionButtonPanel.add(testAllTargetsButton, gbc);

        // Finally, put both of the sub-panels onto the individual Target Systems panel
        targetSystemsPanel.add(groupPanel, BorderLayout.NORTH);
        targetSystemsPanel.add(actionButtonPanel, BorderLayout.SOUTH);

        // Populate the systems list with data to start with
        populateTargetSystemsList();
        // Force a repaint
        targetSystemsList.repaint();
    }

    /**
     * Returns the container that holds all widgets; this is what callers must add to their layout.
     */
    public JPanel targetDisplayPanel(){
        return targetSystemsPanel;
    }

    /**
     * Rebuilds the list from the controller's strings, keeping only the first trimmed field of
     * each line, so "host1, user, pw" shows as "host1"; duplicates are not filtered here.
     */
    private void populateTargetSystemsList(){
        // If we called on already existing lists, we need to start out fresh
        targetSystemsListModel = new DefaultListModel();
        if(!targetController.getTargetSystems().isEmpty()){
            Iterator<String> it = targetController.getTargetSystems().listIterator();
            if(it != null){
                while(it.hasNext()){
                    String configLine = it.next().toString();
                    targetSystemsListModel.addElement(getModel(configLine));
                }
            }
        }
        targetSystemsList.setModel(targetSystemsListModel);
        targetSystemsList.repaint();
        // Test All is usable only while at least one row exists; for example an empty controller
        // list leaves it disabled.
        testAllTargetsButton.setEnabled(targetSystemsListModel.getSize() > 0);
    }

    /**
     * Implementation of the listener actionPerformed method to call the correct routine, based on the action command of the button that was pushed
     */
    public void actionPerformed(ActionEvent evt){
    	// Only New and Modify use the returned index: New returns the new last row or -1, Modify
    	// returns the row that was selected.
    	int index = 0;
        if (evt.getActionCommand().equals("NewTargetButton")) {
            index = processNewTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
            targetSystemsList.setSelectedIndex(index);
        } else if (evt.getActionCommand().equals("ModifyButton")) {
        	index = processEditTargetSystemButton();
        	targetSystemsList.requestFocusInWindow();
        	targetSystemsList.setSelectedIndex(index);
        } else if (evt.getActionCommand().equals("RemoveButton")) {
            processDeleteTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
            // After a delete that leaves no selection, row 0 is chosen; when the list is now empty
            // JList ignores it, since 0 is not below the size.
            if (targetSystemsList.getSelectedIndex() == -1) {
                targetSystemsList.setSelectedIndex(0);
            }
        } else if (evt.getActionCommand().equals("CopyButton")) {
            processCopyTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
        } else if (evt.getActionCommand().equals("TestButton")) {
            processTestTargetButton();
            targetSystemsList.requestFocusInWindow();
        } else if (evt.getActionCommand().equals("TestCollectionButton")) {
            // The console and wait cursor are started here and again inside
            // processTestCollectionButton, and the test runs on this thread, so the cursor stays
            // busy for its whole run.
            Console.getInstance().start();
            CursorHandler.wait(targetSystemsPanel);
            processTestCollectionButton();
            CursorHandler.stop(targetSystemsPanel);
            targetSystemsList.requestFocusInWindow();
        }
    }

    /**
     * New button has been pressed, ask for a new target system and add it unless it already exists
     */
    private int processNewTargetSystemButton(){

    	// Stays -1 unless a row is really added, which tells actionPerformed that nothing new
    	// exists to select.
    	int index = -1;
        String newConfigLine = targetController.getNewSystemInput();

        if(null != newConfigLine) {

        	Object newHostModel = getModel(newConfigLine);
        	// The host is the first comma field of the new line; a line whose first field is blank
        	// adds nothing and shows no message.
        	String host = getHostFromModel(newHostModel).trim();
        	if (host.length() > 0) {
                // Duplicates are found by comparing the trimmed first fields as strings, so
                // "host1,a" and " host1 ,b" count as the same system.
                if(!targetSystemsListModel.contains(newHostModel)){
                    // The controller is updated before the list model so a later getConfig for
                    // this host finds the new line.
                    targetController.addTargetSystem(newConfigLine);
                    targetSystemsListModel.addElement(newHostModel);
                    targetSystemsList.setModel(targetSystemsListModel);
                    targetSystemsList.repaint();
                    // Set the index into the model for the new element, so that actionPerformed() can select it
                    index = targetSystemsList.getModel().getSize()-1;
                    testAllTargetsButton.setEnabled(true);
                } else {
                    // System already exists so do not add in the system
                    GeneralPopup gp = new GeneralPopup(ResourceManager.getString("remote.system.already.present"), ResourceManager.getString("remote.system.apply.result.title"));
                    gp.display();
                }
            }
        }
        return index;
    }

    /**
     * Edit button has been pressed, so extract currently selected target system from list, store in selectedConfig, update targetSystemsPanel
     */
    @SuppressWarnings("rawtypes")
	private int processEditTargetSystemButton(){

        // Returns this index whatever the outcome, so actionPerformed reselects the same row even
        // if the edit was cancelled or rejected.
        int selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            Object selectedModel = targetSystemsListModel.getElementAt(selectedIndex);
            String selectedHost = getHostFromModel(selectedModel);
            // The controller is asked for the full configuration line, because the list holds only
            // the host field.
            String selectedConfig = targetController.getConfig(selectedHost);
            String editConfigLine = targetController.getEditSystemInput(selectedConfig);

            if (null != editConfigLine) {
            	Object editModel = getModel(editConfigLine);
                // split(",") yields at least one element for any line containing a character other
                // than commas, so this guard passes for ordinary lines.
                String config[] = editConfigLine.split(",");
                if (config.length > 0) {
                    // Replace the currently selected model with the updated information
                    String newHost = getHostFromModel(editModel);
                    // The popup is shown only when the edited host already appears in the list and
                    // the controller's line for that host is a different reference from
                    // selectedConfig; otherwise the controller line and the row at selectedIndex
                    // are both replaced.
                    if(targetSystemsListModel.contains(editModel) && targetController.getConfig(newHost) != selectedConfig){
                        GeneralPopup gp = new GeneralPopup(ResourceManager.getString("remote.system.already.present"), ResourceManager.getString("remote.system.apply.result.title"));
                        gp.display();
                    } else{
                        targetController.replaceTargetSystem(selectedConfig, editConfigLine);
                        targetSystemsListModel.setElementAt(editModel, selectedIndex);
                        targetSystemsList.setModel(targetSystemsListModel);
                        targetSystemsList.repaint();
                    }
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Copy button has been pressed, so extract currently selected target system from list, check if system into which config is pasted already exists
     * and update targetSystemsPanel
     */
    @SuppressWarnings("rawtypes")
	private void processCopyTargetSystemButton(){

        int selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            Object selectedHostModel = targetSystemsListModel.getElementAt(selectedIndex);
            String selectedHost = getHostFromModel(selectedHostModel);
            String selectedConfig = targetController.getConfig(selectedHost);
            // The controller is given the selected system's full line as the starting point for
            // the copy dialog.
            String copyConfig = targetController.getCopySystemInput(selectedConfig);
            if(null != copyConfig) {
            	Object copyConfigModel = getModel(copyConfig);
                // A copy line whose first field is blank adds nothing; an existing host shows the same popup as New.
                if (getHostFromModel(copyConfigModel).trim().length() > 0) {
                    if(!targetSystemsListModel.contains(copyConfigModel)){
                        // A successful copy appends at the end and selects and scrolls to that row
                        // here, since actionPerformed does no selecting for copies.
                        targetController.addTargetSystem(copyConfig);
                        targetSystemsListModel.addElement(copyConfigModel);
                        int newIndex = targetSystemsListModel.getSize()-1;
                        targetSystemsList.setModel(targetSystemsListModel);
                        targetSystemsList.setSelectedIndex(newIndex);
                        targetSystemsList.ensureIndexIsVisible(newIndex);
                        targetSystemsList.repaint();
                    } else{
                        // System already exists so do not add in the system
                        GeneralPopup gp = new GeneralPopup(ResourceManager.getString("remote.system.already.present"), ResourceManager.getString("remote.system.apply.result.title"));
                        gp.display();
                    }
                }
            }
        }
    }

    /**
     * Remove button has been pressed, so ask for confirmation and remove the selected item from the list
     */
    private void processDeleteTargetSystemButton(){

        int selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            String message1 = ResourceManager.getString("confirm.delete.host");
            String message2 = ResourceManager.getString("confirm.delete");
            Object selectedHostModel = targetSystemsListModel.getElementAt(selectedIndex);
            String selectedHost = getHostFromModel(selectedHostModel);
            // The controller decides whether this host may be removed; when it says no, nothing
            // happens and no message is shown.
            if(targetController.isHostDeletable(selectedHost)){
                JOptionPane pane = new JOptionPane(message1 + selectedHost, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
                JDialog dialog = pane.createDialog(message2);
                // Walks the option pane's direct child panels and gives each button an accessible
                // name of the prompt, host and button text, so a screen reader announces the full
                // question on each button.
                final int imax = pane.getComponentCount();
                final Component[] comps =pane.getComponents();

                for (int i = 0; i < imax; i++) {
                    // first check if the current component is a panel
                    Component component = comps[i];
                    if (component instanceof JPanel) {
                        // get components for button panel
                        final int jmax = ((JPanel) component).getComponentCount();
                        final Component[] children = ((JPanel) component).getComponents();

                        for (int j = 0; j < jmax; j++) {
                            if (children[j] instanceof JButton) {
                                final JButton button = (JButton) children[j];
                                button.getAccessibleContext().setAccessibleName(message1 + selectedHost + button.getText());
                            }
                        }
                    }
                }

                // The dialog from createDialog is modal, so show blocks until the user answers or
                // closes it.
                dialog.show();
                dialog.dispose();
                Object response = JOptionPane.UNINITIALIZED_VALUE;
                // Polls every 100 ms until the pane holds a value; a closed dialog yields a
                // non-Integer or null value rather than staying uninitialised.
                while ((response = pane.getValue()) == JOptionPane.UNINITIALIZED_VALUE) {
                    try {Thread.sleep(100);} catch (final InterruptedException ie) {}
                }
                final Integer rint = (Integer) response;
                // Only option 0, the Yes button of a YES_NO pane, deletes; a null value or any
                // other answer leaves the list alone.
                if((null!=(rint)) && (0==rint.intValue())){
                    String rs = targetController.getConfig(selectedHost);
                    targetController.removeTargetSystem(rs);
                    targetSystemsListModel.removeElementAt(selectedIndex);
                    targetSystemsList.setModel(targetSystemsListModel);
                    int newSize = targetSystemsListModel.getSize();
                    if(newSize > 0){
                        // Keeps the selection on the same position if a row still exists there,
                        // else on the new last row: deleting row 3 of 4 selects row 2, deleting
                        // row 1 of 4 selects row 1.
                        targetSystemsList.setSelectedIndex(selectedIndex < newSize ? selectedIndex : selectedIndex-1);
                    } else {
                        // Disable the 'test collection...' button, as there is now no data object
                        testAllTargetsButton.setEnabled(false);
                    }
                    targetSystemsList.repaint();
                }
            }
        }
    }

    /**
     * Test button has been pressed, so extract the selected system and test access
     */
    private void processTestTargetButton(){

        // Store the currently selected target system
        int selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            Object selectedHostObj = targetSystemsListModel.getElementAt(selectedIndex);
            String selectedHost = getHostFromModel(selectedHostObj);
            // The single-host test runs on this thread between the wait and stop cursor calls, so
            // the busy cursor lasts for the whole test.
            Console.getInstance().start();
            CursorHandler.wait(targetSystemsPanel);
            targetController.testCollectionRemoteSystem(selectedHost);
            CursorHandler.stop(targetSystemsPanel);
            // The focus request is deferred to after the current event, so it runs once the test
            // call and cursor reset are done.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    targetSystemsList.requestFocusInWindow();
                }
            });

        }
    }

    /**
     * Turns on the four buttons that act on one selected row; New and Test All are handled
     * separately.
     */
    private void enableAllSelectedButtons(){
        editTargetButton.setEnabled(true);
        copyTargetButton.setEnabled(true);
        deleteTargetButton.setEnabled(true);
        testTargetButton.setEnabled(true);
    }

    private void disableAllSelectedButtons(){
        editTargetButton.setEnabled(false);
        copyTargetButton.setEnabled(false);
        deleteTargetButton.setEnabled(false);
        testTargetButton.setEnabled(false);
    }

    /**
     * Asks the controller to test every system with the argument "all", then clears the selection,
     * which through valueChanged disables the row buttons.
     */
    public void processTestCollectionButton(){
        Console.getInstance().start();
        CursorHandler.wait(targetSystemsPanel);
        targetController.testCollectionRemoteSystem("all");
        targetSystemsList.clearSelection();
        CursorHandler.stop(targetSystemsPanel);
    }

    public void mouseClicked(MouseEvent e) {
        // Do nothing
    }

    public void mouseEntered(MouseEvent e) {
        // Do nothing
    }

    public void mouseExited(MouseEvent e) {
        // Do nothing
    }

    public void mousePressed(MouseEvent e) {
        // Do nothing
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Do nothing
    }

    /**
     * Restores the panel after greyOut: list and New always, Test All only if rows exist, and the
     * row buttons only while a row is selected.
     */
    public void unGrey(){
        targetSystemsList.setEnabled(true);
        newTargetButton.setEnabled(true);
        if(targetSystemsListModel.size() > 0){
            testAllTargetsButton.setEnabled(true);
        }
        if(targetSystemsList.getSelectedIndex() != -1){
            enableAllSelectedButtons();
        }
    }

    /**
     * Disables the list and every button regardless of selection, for use while another action
     * must not be disturbed.
     */
    public void greyOut(){
        targetSystemsList.setEnabled(false);
        newTargetButton.setEnabled(false);
        testAllTargetsButton.setEnabled(false);
        disableAllSelectedButtons();
    }

    /**
     * Swing calls updateUI during the JPanel superclass constructor, before focusLabel is set, so
     * the null check avoids a failure then; in high contrast the label colours follow whether this
     * panel, not the label, has focus.
     */
    public void updateUI() {
		super.updateUI();
    	if((isHighContrast) && this.focusLabel != null){
			this.focusLabel.setOpaque(true);
			this.focusLabel.setForeground((hasFocus())?Color.BLACK:Color.WHITE);
			this.focusLabel.setBackground((hasFocus())?Color.WHITE:Color.BLACK);
			this.groupPanel.repaint();
		}
	}

    /**
     * Events sent while the selection is still changing are skipped, so the buttons are set once
     * per completed selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()){
            if(targetSystemsList.getSelectedIndex() == -1){
                disableAllSelectedButtons();
            } else {
                enableAllSelectedButtons();
            }
        }
    }

    /**
     * Extract the model from the configuration line
     */
    public Object getModel(String configLine) {
        // Returns the trimmed first comma field of the line, for example "  web01 ,root,22" gives
        // "web01"; the rest of the line is dropped and lives only in the controller.
        int index = 0;
        String[] config = configLine.split(",");
        // Set the title of the extracted information to be displayed
        return config[index++].trim();
    }

    /**
     * Extract the host name from a list model element
     */
    public String getHostFromModel(Object o){
        // Rows built by getModel are plain strings and are returned as they are; a
        // TargetSystemsTypeDisplayPanel.SystemType element gives its getHost value instead, and
        // any other type makes the String cast fail.
        if (o instanceof TargetSystemsTypeDisplayPanel.SystemType) {
            return ((TargetSystemsTypeDisplayPanel.SystemType) o).getHost();
        } else {
            return (String) o;
        }
    }
}
