/*
 * Builds a Swing panel that lists SapHanaBwaTarget entries from a TargetController and lets the
 * user add, edit and delete them with New, Edit and Delete buttons. A second list shows the
 * systems associated with the selected entry. The controller supplies the starting targets, the
 * cell renderer and the input targets, and it is changed before the list model in each add, edit
 * and delete. Selection drives the rest: valueChanged enables or disables Edit and Delete and
 * refills the associated list. Callers embed the panels returned by targetDisplayPanel and
 * getInstanceSystemsPanel, and getInstanceSystemsPanel must run before any selection change
 * because it creates the associated list's model.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The JPanel subclass itself gets no children; its visible content lives in targetSystemsPanel and
 * instanceSystemsPanel. It acts as ListSelectionListener for the target list and ActionListener
 * for the three buttons, while propertyChange and the mouse handlers are empty.
 */
public class SapHanBwaTargetSystemsDisplayPanel extends JPanel
    implements PropertyChangeListener, ActionListener, IConstants,ListSelectionListener {

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
        + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - "
        + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long serialVersionUID = 1L;
    
    protected static final Object SANSwitchTarget = null; 

    /**
     * Supplies the starting targets, the list cell renderer and the new and edited input targets,
     * and is called on every add, replace and delete the user confirms.
     */
    private TargetController<SapHanaBwaTarget> targetController;

    private JButtonFocus newTargetButton;
    private JButtonFocus editTargetButton;
    private JButtonFocus deleteTargetButton;

    private JScrollPane targetSystemsScrollPane;
    private JList targetSystemsList;
    /**
     * Backing model of the target list, created by populateTargetSystemsList; add, edit and delete
     * then change this same instance in place, so its rows match the list's rows.
     */
    private DefaultListModel targetSystemsListModel;
    JPanel targetSystemsPanel;

    /**
     * Read once when the class is initialized, from InstallationWizard while installing and from
     * MDC otherwise, so a later change of the high-contrast setting is not seen by any panel of
     * this class.
     */
    static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();//For accessibility
    private JLabel focusLabel;
    /**
     * Label colors captured before any focus change; in normal mode the focus listener swaps them
     * to mark focus and restores them on focus loss.
     */
    private Color defaultLabelBackground;
    private Color defaultLabelForeground;
    private JPanel groupPanel = new JPanel(new BorderLayout());
    
    private JScrollPane instanceSystemsScrollPane;
    private JList instanceSystemsList;
    /**
     * Created only by getInstanceSystemsPanel and null before that call, while valueChanged and
     * fillAssociatedSystems use it without a null check.
     */
    private DefaultListModel instanceSystemsListModel;
    JPanel instanceSystemsPanel;
    
    /**
     * constructor for the panel
     * 
     * @param systemsController is the controller class for the panel
     * @param targetDisplayTitle is the title of the panel, unique for each table
     */
    public SapHanBwaTargetSystemsDisplayPanel(TargetController<SapHanaBwaTarget> systemsController,
        String targetDisplayTitle) {
        // All visible content goes into targetSystemsPanel rather than into this object;
        // targetDisplayPanel hands it to the caller for embedding.
        targetSystemsPanel = new JPanel(new BorderLayout());
        targetController = systemsController;
        targetController.setParent(targetSystemsPanel);

        targetSystemsPanel.setBorder(BorderFactory.createTitledBorder(
            MDC.loweredetched, ResourceManager.getString(targetDisplayTitle)));

        groupPanel  = new JPanel(new BorderLayout());
        
        focusLabel = new JLabel(ResourceManager.getString("target.panel.title"));
        focusLabel.setFocusable(true);
        defaultLabelBackground = focusLabel.getBackground();
        defaultLabelForeground = focusLabel.getForeground();
        
        // Added FocusListener to changes the colors when focus is gained and lost
        // in case of High Contrast mode.
        focusLabel.addFocusListener(new java.awt.event.FocusListener(){
            // Inverts the label on focus: in high-contrast mode white on black becomes black on
            // white, and otherwise the default foreground and background trade places, so keyboard
            // users can see which label has focus.
            public void focusGained(java.awt.event.FocusEvent e){
                focusLabel.setOpaque(true);
                if(isHighContrast){
                    focusLabel.setForeground(Color.BLACK);
                    focusLabel.setBackground(Color.WHITE);
                }
                else{
                    focusLabel.setForeground(defaultLabelBackground);
                    focusLabel.setBackground(defaultLabelForeground);
                }
                focusLabel.repaint();
            }

            // Puts back the unfocused look; setOpaque(true) stays on so the background color keeps
            // being painted.
            public void focusLost(java.awt.event.FocusEvent e){
                
                focusLabel.setOpaque(true);
                if(isHighContrast){
                    focusLabel.setForeground(Color.WHITE);
                    focusLabel.setBackground(Color.BLACK);
                }
                else{
                    focusLabel.setForeground(defaultLabelForeground);
                    focusLabel.setBackground(defaultLabelBackground);
                }
                focusLabel.repaint();
            }
        });


        //Add components to systemsDisplay Panel
        JPanel systemsDisplayPanel = new JPanel(new GridBagLayout());
        // systemsDisplay JList panel
        targetSystemsList = new JList();
        targetSystemsList
            .setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        targetSystemsList
            .setLayoutOrientation(JList.VERTICAL);
        targetSystemsList.setVisibleRowCount(7);
        // This panel's valueChanged handles selection changes, which enable Edit and Delete and
        // refill the associated-systems list.
        targetSystemsList.addListSelectionListener(this);

        targetSystemsList.setCellRenderer(targetController
            .getTargetSystemsListCellRenderer());
        
        targetSystemsScrollPane = new JScrollPane(targetSystemsList);
        targetSystemsScrollPane.setVisible(true);
        // Screen readers announce the panel title, a period and the label text; for example, title
        // "T" and label "L" give "T. L".
        focusLabel.getAccessibleContext().setAccessibleName(ResourceManager.getString(targetDisplayTitle)+". "+focusLabel.getText());
        // select the first entry when the list gains focus without a selection
        targetSystemsList.addFocusListener(new java.awt.event.FocusListener(){
            public void focusGained(java.awt.event.FocusEvent e) {
                int selectedIndex = targetSystemsList.getSelectedIndex();
                // Selecting row 0 on focus fires valueChanged, which enables Edit and Delete, so
                // keyboard users get working buttons as soon as they tab in. An empty list or an
                // existing selection is left alone.
                if ((targetSystemsListModel.size() != 0) && (selectedIndex == -1)){
                    targetSystemsList.setSelectedIndex(0); 
                }
            }
        
            public void focusLost(java.awt.event.FocusEvent e){
            }
        });       
        
        targetSystemsScrollPane.repaint();
        
        // Puts the label in row 0 and the scrolling list in row 1 of one column, both stretched
        // horizontally with 10-pixel insets.
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.insets= new Insets (10,10,10,10);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx=0;
        gbc.gridy=0;
        systemsDisplayPanel.add(focusLabel, gbc);
        gbc.gridx=0;
        gbc.gridy=1;
        systemsDisplayPanel.add(targetSystemsScrollPane, gbc);
        
        groupPanel.add (systemsDisplayPanel ,BorderLayout.NORTH);
        
        newTargetButton = new JButtonFocus(ResourceManager
            .getString("new.Button.Text")); //$NON-NLS-1$
        newTargetButton.setMnemonic('N');//$NON-NLS-1$
        newTargetButton.setActionCommand("NewTargetButton");

        newTargetButton.addActionListener(this);
        // New is always available, while Edit and Delete start disabled until valueChanged sees a
        // selection.
        newTargetButton.setEnabled(true);

        editTargetButton = new JButtonFocus(ResourceManager
            .getString("edit.Button.Text")); //$NON-NLS-1$
        editTargetButton.setMnemonic('E');//$NON-NLS-1$
        editTargetButton.setActionCommand("ModifyButton");

        editTargetButton.addActionListener(this);
        editTargetButton.setEnabled(false);

        deleteTargetButton = new JButtonFocus(ResourceManager
            .getString("delete.Button.Text"));//$NON-NLS-1$
        deleteTargetButton.setMnemonic('D');//$NON-NLS-1$
        deleteTargetButton.setActionCommand("RemoveButton");

        deleteTargetButton.addActionListener(this);
        deleteTargetButton.setEnabled(false);

        // Now add all the buttons
        JPanel managedSystemsButtonPanel = new JPanel(new GridBagLayout());
        gbc= new GridBagConstraints();
        gbc.insets= new Insets (5,5,5,5);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor= GridBagConstraints.WEST; 
        
        gbc.gridheight = 1;
        gbc.gridy=0;
        gbc.gridx=0;
        managedSystemsButtonPanel.add(newTargetButton,gbc);
        gbc.gridx=1;
        managedSystemsButtonPanel.add(editTargetButton,gbc);
        gbc.gridx=2;
        managedSystemsButtonPanel.add(deleteTargetButton,gbc);
        groupPanel.add(managedSystemsButtonPanel,BorderLayout.CENTER);
        
        // now add the action buttons               
        JPanel actionButtonPanel = new JPanel(new GridBagLayout());

        // now add the various panels 
        targetSystemsPanel.add(groupPanel,BorderLayout.NORTH);
        targetSystemsPanel.add(actionButtonPanel,BorderLayout.SOUTH);

        // Fills the list last, after the renderer and the selection listener are in place.
        populateTargetSystemsList();
        targetSystemsList.repaint();
    }

    /**
     * Returns the inner bordered panel built in the constructor, not this object.
     */
    public JPanel targetDisplayPanel() {
        return targetSystemsPanel;
    }

    // populate the target system list
    private void populateTargetSystemsList() {
        // Builds a new model on each call and sets it on the list, replacing any earlier one;
        // entries keep the controller's iteration order.
        targetSystemsListModel = new DefaultListModel();
        Collection<? extends Target> targetObjects = targetController
            .getModelTargets();
        if (!targetObjects.isEmpty()) {
            for (Target target : targetObjects) {
                targetSystemsListModel.addElement(target);
            }
        }
        targetSystemsList.setModel(targetSystemsListModel);
        targetSystemsList.repaint();
    }

    /**
     * Event handler for action events on the edit, rem, new buttons.
     *  
     */
    public void actionPerformed(ActionEvent evt) {
        // Each branch moves focus back to the list and reselects a row, because the process
        // methods call setModel, and JList.setModel clears the selection.
        int index=0;
        if (evt.getActionCommand().equals("NewTargetButton")) {
            index = processNewTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
            // index is the appended row, or -1 when nothing was added.
            targetSystemsList.setSelectedIndex(index);
        } else if (evt.getActionCommand().equals("ModifyButton")) {
            index = processEditTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
            // Restores the row that was edited, or stays at -1 when no row was selected.
            targetSystemsList.setSelectedIndex(index);
        } else if (evt.getActionCommand().equals("RemoveButton")) {
            processDeleteTargetSystemButton();
            targetSystemsList.requestFocusInWindow();
            // Only reached when nothing is selected after the delete, which happens when no row
            // was selected at the click or the list became empty. On an empty model JList ignores
            // index 0.
            if (targetSystemsList.getSelectedIndex() == -1) {
                targetSystemsList.setSelectedIndex(0);
            }
        }
    }

    /**
     * Asks the controller for a new target; a null result adds nothing, and a target the
     * controller refuses in addTargetSystem shows the already-present popup. Returns the row of
     * the appended target, for example 3 when the list held 3 rows, or -1 otherwise.
     */
    private int processNewTargetSystemButton() {
        SapHanaBwaTarget newSystemInputTarget;
        int index=-1;
        // process the add target system button and get the data to be added
        // to the list / model
        newSystemInputTarget = targetController.getNewSystemInputTarget();
        if (null != newSystemInputTarget) {
            if (targetController.addTargetSystem(newSystemInputTarget)) {
                // The model is appended only after the controller has accepted the target, so a
                // refused target never reaches the list.
                targetSystemsListModel.addElement(newSystemInputTarget);
                targetSystemsList.setModel(targetSystemsListModel);
                targetSystemsList.repaint();
                index = targetSystemsList.getModel().getSize()-1;
            } else {
                // host already present
                GeneralPopup gp = new GeneralPopup(ResourceManager
                    .getString("remote.system.already.present"),
                    ResourceManager
                        .getString("remote.system.apply.result.title"));
                gp.display();
            }
        }
        return index;
    }

    /**
     * Returns the index that was selected when the button was pressed, whether or not the edit
     * succeeded, so the caller can reselect the same row; -1 means no selection and nothing is
     * done.
     */
    private int processEditTargetSystemButton() {
        final SapHanaBwaTarget oldTarget;
        final SapHanaBwaTarget newTarget;
        final int selectedIndex;
        selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            // process the modify target system button and get the input
            // data and replace the old target system (old selected target)
            // with this new target
            oldTarget = ((SapHanaBwaTarget) targetSystemsListModel
                .getElementAt(selectedIndex));
            newTarget = targetController.getEditSystemInputTarget(oldTarget);
            if (null != newTarget) {
                // Java groups this as (contains and host changed) or not replaced. If the list
                // already holds an element equal to newTarget and the host differs from the old
                // one, the popup shows and replaceTargetSystem is never called. Otherwise the
                // controller's replace runs, and a false result also shows the popup.
                if (targetSystemsListModel.contains(newTarget)
                    && !(oldTarget.getHost().equals(newTarget.getHost()))
                    || !targetController.replaceTargetSystem(oldTarget, newTarget)) {
                    // host already present
                    GeneralPopup gp = new GeneralPopup(ResourceManager
                        .getString("remote.system.already.present"),
                        ResourceManager
                            .getString("remote.system.apply.result.title"));
                    gp.display();
                } else {
                    // The controller was updated first (it refuses a host that another target
                    // has). The list entry is replaced in place, so the row keeps its position.
                    targetSystemsListModel.setElementAt(newTarget, selectedIndex);
                    targetSystemsList.setModel(targetSystemsListModel);
                    targetSystemsList.repaint();
                }
            }
        }
        return selectedIndex;
    }

    // Deletes a remote system dynamically
    private void processDeleteTargetSystemButton() {
        final SapHanaBwaTarget deleteTarget;
        final int selectedIndex;
        // Without a selection the method does nothing.
        selectedIndex = targetSystemsList.getSelectedIndex();
        if (selectedIndex != -1) {
            String message1 = ResourceManager
                .getString("confirm.delete.host");//$NON-NLS-1$
            String message2 = ResourceManager
                .getString("confirm.delete");//$NON-NLS-1$
            deleteTarget = (SapHanaBwaTarget) targetSystemsListModel
                .getElementAt(selectedIndex);
            // Targets the controller reports as not deletable are skipped without any message.
            if (targetController.isHostDeletable(deleteTarget)){
                // ask for confirmation before deleting the host
                JOptionPane pane = new JOptionPane(message1
                    + deleteTarget.getHost(), JOptionPane.WARNING_MESSAGE,
                    JOptionPane.YES_NO_OPTION);
                JDialog dialog = pane.createDialog(message2);
                // 508: setAccessibleName to the buttons inside of dialog
                Component[] comps = pane.getComponents();
                for (int i=0;i<comps.length;i++){
                    if(comps[i] instanceof JPanel){
                        Component[] children = ((JPanel)comps[i]).getComponents();
                        for(int j=0;j<children.length;j++){
                            if(children[j] instanceof JButton){
                                JButton button = (JButton)children[j];
                                button.getAccessibleContext().setAccessibleName(message1+ deleteTarget.getHost() +button.getText());
                            }
                        }
                    }
                }
                // createDialog returns a modal dialog, so show blocks until the user answers or
                // closes it.
                dialog.show();
                Object response = JOptionPane.UNINITIALIZED_VALUE;
                // Polls the pane's value every 100 ms until it is set; an interrupt during the
                // sleep is ignored and polling continues.
                while ((response = pane.getValue()) == JOptionPane.UNINITIALIZED_VALUE) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                }
                dialog.dispose();
                Integer rint = (Integer) response;
                // 0 is JOptionPane.YES_OPTION; any other answer, or a null value, deletes nothing.
                if (rint != null && 0 == rint.intValue()) {
                    // The controller is told first, then the row is removed at the same index.
                    targetController.removeTargetSystem(deleteTarget);
                    targetSystemsListModel.removeElementAt(selectedIndex);
                    targetSystemsList.setModel(targetSystemsListModel);
                    int newSize = targetSystemsListModel.getSize();
                    if (newSize > 0){
                        // Keeps a row selected after the removal: the same index if it still
                        // exists, otherwise the one before it. For example, deleting row 2 of 3
                        // leaves 2 rows and selects row 1.
                        targetSystemsList.setSelectedIndex((selectedIndex < newSize)?selectedIndex:selectedIndex-1);
                    }
                    targetSystemsList.repaint();
                }
            }
        }
    }

    // enable the edit and delete buttons when a target is selected
    private void enableAllSelectedButtons() {
        editTargetButton.setEnabled(true);
        deleteTargetButton.setEnabled(true);
    }

    // reflect the disabling of
    // all the buttons to match when no target is selected
    private void disableAllSelectedButtons() {
        editTargetButton.setEnabled(false);
        deleteTargetButton.setEnabled(false);
    }

    /**
     * Handle mouse event on a list.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Handle property change.
     */
    public void propertyChange(PropertyChangeEvent e) {
    }


    /**
     * Re enable/enable components when no operation is being performed.
     */
    public void unGrey() {
        // Reverses greyOut; Edit and Delete come back only when the list still has a selection.
        targetSystemsList.setEnabled(true);
        newTargetButton.setEnabled(true);
        if (targetSystemsList.getSelectedIndex() != -1)
            enableAllSelectedButtons();
    }

    /**
     * Grey out/ disable components while some operation is being performed.
     */
    public void greyOut() {
        targetSystemsList.setEnabled(false);
        newTargetButton.setEnabled(false);
        disableAllSelectedButtons();
    }
    
    /**
     * called if look and feel changed
     *
     */
    @Override
    public void updateUI() {
        // null guard for the label because this UI can be updated before init()
        // code's finished
        super.updateUI();
        // hasFocus here is the focus of this outer panel, not of the label. Outside high-contrast
        // mode nothing is restyled.
        if (isHighContrast){
            if(focusLabel!= null){
                focusLabel.setOpaque(true);
                focusLabel.setForeground(hasFocus() ? Color.BLACK : Color.WHITE);
                focusLabel.setBackground(hasFocus() ? Color.WHITE : Color.BLACK);
                groupPanel.repaint();
            }
        }
    }    
    
  //Handle List selection event
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, so the buttons and the associated list change once per
        // completed selection.
        if (!e.getValueIsAdjusting()) {
            if (targetSystemsList.getSelectedIndex() == -1) {
                //No selection, disable remove button and edit button.
                disableAllSelectedButtons();
                // Clearing the list keeps it from showing the systems of a target that is no
                // longer selected.
                instanceSystemsListModel.removeAllElements();
            } else {
                //Selection, enable the buttons.
                enableAllSelectedButtons();
                fillAssociatedSystems();
                
            }
        }
    }
    
    /**
     * Rebuilds the associated list for the selected target. The model is cleared and then filled
     * in this order with the target's SystemXTarget, BladeCenterTarget, SMCLITarget and
     * SANSwitchTarget associations, and it is set on instanceSystemsList. Nothing changes when no
     * target is selected. Each association getter must return a list, since a null would fail at
     * iterator().
     */
    public void fillAssociatedSystems(){
      //Case when SapHanaBwaTarget is selected .... 
        SapHanaBwaTarget sapHanaBwaTarget = (SapHanaBwaTarget) targetSystemsList.getSelectedValue();
        if(sapHanaBwaTarget!=null){
            instanceSystemsListModel.removeAllElements();
            List <SystemXTarget> systemxAssociation = sapHanaBwaTarget.getSystemxAssociation();
            for (Iterator iterator = systemxAssociation.iterator(); iterator.hasNext();) {
                SystemXTarget systemXTarget = (SystemXTarget) iterator.next();
                instanceSystemsListModel.addElement(systemXTarget);
            }
            
            List <BladeCenterTarget> baldeCenterAssociation = sapHanaBwaTarget.getBaldeCenterAssociation();
            for (Iterator iterator = baldeCenterAssociation.iterator(); iterator.hasNext();) {
                BladeCenterTarget bladeCenterTarget = (BladeCenterTarget) iterator.next();
                instanceSystemsListModel.addElement(bladeCenterTarget);
            }
            
            List <SMCLITarget> smcliAssociation = sapHanaBwaTarget.getSmcliAssociation();
            for (Iterator iterator = smcliAssociation.iterator(); iterator.hasNext();) {
                SMCLITarget smcliTarget = (SMCLITarget) iterator.next();
                instanceSystemsListModel.addElement(smcliTarget);
            }
            
            List <SANSwitchTarget> sanswitchAssociation = sapHanaBwaTarget.getSanswitchAssociation();
            for (Iterator iterator = sanswitchAssociation.iterator(); iterator.hasNext();) {
                SANSwitchTarget sanSwitchTarget = (SANSwitchTarget) iterator.next();
                instanceSystemsListModel.addElement(sanSwitchTarget);
            }
            
            // The model is attached to the list only here, so the list stays empty until a target
            // has been selected once.
            instanceSystemsList.setModel(instanceSystemsListModel);
        }
        
        
    }    
    
    
    /**
     * Builds the titled associated-systems panel and its list, and creates
     * instanceSystemsListModel. It must run before any selection change, and a second call
     * replaces the list and model that the handlers use.
     */
    public JPanel getInstanceSystemsPanel() {
        instanceSystemsPanel = new JPanel(new GridBagLayout());
        instanceSystemsPanel.setBorder(BorderFactory.createTitledBorder(
                MDC.loweredetched, ResourceManager.getString("sapHanaBwa.panel.childSection.Title")));
        instanceSystemsList = new JList();
        instanceSystemsList.setLayoutOrientation(JList.VERTICAL);
        instanceSystemsList.setVisibleRowCount(8);
        instanceSystemsList.setCellRenderer(new DefaultListCellRenderer(){
            /**
             * Created for serialVersion
             */
            private static final long serialVersionUID = 1L;

            // Each row shows the target's host plus a fixed category suffix chosen by its type.
            // isSelected and cellHasFocus are always passed as false, so rows never show a
            // selection highlight.
            public  Component getListCellRendererComponent(javax.swing.JList list, java.lang.Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                     if(value instanceof SystemXTarget){
                         super.getListCellRendererComponent(list,((SystemXTarget)value).getHost()+" - SystemX Device",index,false,false);
                    }else if(value instanceof BladeCenterTarget){
                        super.getListCellRendererComponent(list,((BladeCenterTarget)value).getHost()+" - IBM BladeCenter & Flex Chassis",index,false,false);
                   }else if(value instanceof SMCLITarget){
                       super.getListCellRendererComponent(list,((SMCLITarget)value).getHost()+" - IBM DS3K DS4K DS5K",index,false,false);
                  }
                     else if(value instanceof SANSwitchTarget){
                      SANSwitchTarget swt = ((SANSwitchTarget)value);
                      // Only the first space-separated word of the switch type is shown; for
                      // example, type "A B" yields "A".
                      super.getListCellRendererComponent(list,swt.getHost()+" - San and Lan Networking - "+swt.getType().split(" ")[0],index,false,false);
                 }
                     else{
                        super.getListCellRendererComponent(list,value,index,false,false);
                        
                    }
                     return this;
            }
        });
        
        instanceSystemsScrollPane = new JScrollPane(instanceSystemsList);
        instanceSystemsScrollPane.setVisible(true);
        
        // Fixes the scroll pane's preferred size at 450 by 150 pixels.
        instanceSystemsScrollPane.setPreferredSize(new Dimension(450,150));
        
        GridBagConstraints gbc= new GridBagConstraints();
        gbc.insets= new Insets (10,10,10,10);
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx=0;
        gbc.gridy=0;
        
        instanceSystemsPanel.add(instanceSystemsScrollPane, gbc);
        
        instanceSystemsListModel = new DefaultListModel();
        return instanceSystemsPanel;
    }
}
