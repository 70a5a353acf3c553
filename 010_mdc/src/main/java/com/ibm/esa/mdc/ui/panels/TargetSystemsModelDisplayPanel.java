package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.Target;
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
import java.util.Collection;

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

/**
 * Contains functionality for displaying the List of managed indirect systems. <br>
 * <br>
 * List of managed indirect systems is displayed and there are buttons to add new target systems,
 * modify and remove existing systems, as well as test collection upon an
 * individual target system or all target systems.
 * <p>
 */
public class TargetSystemsModelDisplayPanel<T extends Target> extends TargetSystemsDisplayPanel implements
    PropertyChangeListener, ActionListener, IConstants, ListSelectionListener {

  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73,"
      + " 5639-N89 (C) COPYRIGHT 2010, 2010. "
      + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
   * Generated serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /** The controller */
  private TargetController<T> targetController;

  /** Button to add a new target system. */
  private JButtonFocus newTargetButton;

  /** Button to modify selected target systems. */
  private JButtonFocus editTargetButton;

  /** Button to copy selected target system info. */
  private JButtonFocus copyTargetButton;

  /** Button to test selected target system info. */
  private JButtonFocus testTargetButton;

  /** Button to remove selected target system. */
  private JButtonFocus deleteTargetButton;

  /** Scroll pane holding the list of target systems. */
  private JScrollPane targetSystemsScrollPane;

  /** List of indirect systems. */
  private JList targetSystemsList;

  /** List model for indirect systems. */
  private DefaultListModel targetSystemsListModel;

  /** Button to test all target systems. */
  private JButtonFocus testAllTargetsButton;

  /** Main panel to contain managed indirect hosts list and buttons. */
  JPanel targetSystemsPanel;

  /** Identifies if High Contrast mode is on in the panel. */
  static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard
      .isHighContrast() : MDC.isHighContrast();

  private JLabel focusLabel;

  private Color defaultLabelBackground;

  private Color defaultLabelForeground;

  private JPanel groupPanel = new JPanel(new BorderLayout());

  /**
   * Creates the managed systems display panel: a titled list of target systems with the
   * New/Edit/Copy/Test/Delete buttons below it, and the Test All button at the bottom.
   *
   * @param targetController
   *          the controller handling the target systems
   * @param targetDisplayTitle
   *          resource key of the panel title
   */
  public TargetSystemsModelDisplayPanel(TargetController<T> targetController,
      String targetDisplayTitle) {

    // The controller gets this inner panel as its parent before the list is built, so dialogs it
    // opens while loading or editing targets are placed over the titled panel. The outer component
    // is not used for this.
    targetSystemsPanel = new JPanel(new BorderLayout());
    this.targetController = targetController;
    targetController.setParent(targetSystemsPanel);

    // Set border with title for the jPanel.
    targetSystemsPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager
        .getString(targetDisplayTitle)));
    groupPanel = new JPanel(new BorderLayout());

    // This focusable label gives the list heading its own keyboard stop. Focus is shown by the
    // colour changes in the listener below.
    focusLabel = new JLabel(ResourceManager.getString("target.panel.title"));
    focusLabel.setFocusable(true);
    // The look-and-feel colours are read before any listener changes them, so focusLost can
    // restore them and focusGained can invert them.
    defaultLabelBackground = focusLabel.getBackground();
    defaultLabelForeground = focusLabel.getForeground();

    focusLabel.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
        focusLabel.setOpaque(true);
        // isHighContrast is static and evaluated once, when the class loads. A later change of
        // mode is not picked up here.
        if (isHighContrast) {
          focusLabel.setForeground(Color.BLACK);
          focusLabel.setBackground(Color.WHITE);
        } else {
          // Outside high contrast, focus swaps the default foreground and background to invert the
          // label. focusLost puts them back.
          focusLabel.setForeground(defaultLabelBackground);
          focusLabel.setBackground(defaultLabelForeground);
        }
        focusLabel.repaint();
      }

      public void focusLost(FocusEvent e) {
        focusLabel.setOpaque(true);
        if (isHighContrast) {
          focusLabel.setForeground(Color.WHITE);
          focusLabel.setBackground(Color.BLACK);
        } else {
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
    // The list shows seven rows; longer lists scroll.
    targetSystemsList.setVisibleRowCount(7);
    targetSystemsList.addListSelectionListener(this);
    // How each target is drawn is left to the controller, because this panel is generic over the
    // target type.
    targetSystemsList.setCellRenderer(targetController.getTargetSystemsListCellRenderer());

    targetSystemsScrollPane = new JScrollPane(targetSystemsList);
    targetSystemsScrollPane.setVisible(true);

    // The accessible name joins the panel title with the label text, so a screen reader announces
    // which panel the label belongs to.
    focusLabel.getAccessibleContext().setAccessibleName(
        ResourceManager.getString(targetDisplayTitle) + ". " + focusLabel.getText());

    /* Add focus listener to JList */
    targetSystemsList.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {

        int selectedIndex = targetSystemsList.getSelectedIndex();

        // Gaining focus selects the first row when nothing is selected, and that selection enables
        // the row buttons through valueChanged. An empty list is left alone.
        if (targetSystemsListModel.size() == 0) // The list is empty
          return;

        if (selectedIndex == -1) // no item has been selected in the list
          targetSystemsList.setSelectedIndex(0);
      }

      public void focusLost(FocusEvent e) {
        return;
      }
    });

    targetSystemsScrollPane.repaint();

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;

    gbc.gridx = 0;
    gbc.gridy = 0;
    systemsDisplayPanel.add(focusLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    systemsDisplayPanel.add(targetSystemsScrollPane, gbc);

    groupPanel.add(systemsDisplayPanel, BorderLayout.NORTH);

    // Create buttons:

    // New Target System button.
    newTargetButton = new JButtonFocus(ResourceManager.getString("new.Button.Text"));
    newTargetButton.setMnemonic(KeyEvent.VK_N);
    newTargetButton.setActionCommand("NewTargetButton");
    newTargetButton.addActionListener(this);
    newTargetButton.setEnabled(true);

    // Edit Target System button.
    editTargetButton = new JButtonFocus(ResourceManager.getString("edit.Button.Text"));
    editTargetButton.setMnemonic(KeyEvent.VK_E);
    editTargetButton.setActionCommand("ModifyButton");
    editTargetButton.addActionListener(this);
    // Edit, Copy, Test and Delete start disabled. valueChanged enables them only while a row is
    // selected.
    editTargetButton.setEnabled(false);

    // Copy Target System button.
    copyTargetButton = new JButtonFocus(ResourceManager.getString("copy.Button.Text"));
    copyTargetButton.setMnemonic(KeyEvent.VK_C);
    copyTargetButton.setActionCommand("CopyButton");
    copyTargetButton.addActionListener(this);
    copyTargetButton.setEnabled(false);

    // Test Target System button.
    testTargetButton = new JButtonFocus(ResourceManager.getString("test.Button.Text"));
    testTargetButton.setMnemonic(KeyEvent.VK_T);
    testTargetButton.setActionCommand("TestButton");
    testTargetButton.addActionListener(this);
    testTargetButton.setEnabled(false);

    // Delete Target System button.
    deleteTargetButton = new JButtonFocus(ResourceManager.getString("delete.Button.Text"));
    deleteTargetButton.setMnemonic(KeyEvent.VK_D);
    deleteTargetButton.setActionCommand("RemoveButton");
    deleteTargetButton.addActionListener(this);
    deleteTargetButton.setEnabled(false);

    JPanel managedSystemsButtonPanel = new JPanel(new GridBagLayout());

    // Define the grid placement of components
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridheight = 1;
    gbc.gridy = 0;

    // Create the columns (left to right order), starting from the leftmost column
    gbc.gridx = 0;
    managedSystemsButtonPanel.add(newTargetButton, gbc);
    gbc.gridx = 1;
    managedSystemsButtonPanel.add(editTargetButton, gbc);
    gbc.gridx = 2;
    managedSystemsButtonPanel.add(copyTargetButton, gbc);
    gbc.gridx = 3;
    managedSystemsButtonPanel.add(testTargetButton, gbc);
    gbc.gridx = 4;
    managedSystemsButtonPanel.add(deleteTargetButton, gbc);

    groupPanel.add(managedSystemsButtonPanel, BorderLayout.CENTER);

    // Now create the second bottom panel

    // Test Collection button.
    testAllTargetsButton = new JButtonFocus(ResourceManager
        .getString("remote.system.Test.Button.Text"));
    testAllTargetsButton.setMnemonic(KeyEvent.VK_A);
    testAllTargetsButton.setActionCommand("TestCollectionButton");
    testAllTargetsButton.addActionListener(this);
    testAllTargetsButton.setEnabled(true);

    // Add this button to the bottom panel of the jPanel.
    JPanel actionButtonPanel = new JPanel(new GridBagLayout());

    // Define the grid placement of components
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridheight = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;

    actionButtonPanel.add(testAllTargetsButton, gbc);

    // Now add the two inner panels to the main panel
    targetSystemsPanel.add(groupPanel, BorderLayout.NORTH);
    targetSystemsPanel.add(actionButtonPanel, BorderLayout.SOUTH);

    // First time allocation
    populateTargetSystemsList();
    targetSystemsList.repaint();
  }

  public JPanel targetDisplayPanel() {
    return targetSystemsPanel;
  }

  /**
   * Loads targets into list model.
   */
  private void populateTargetSystemsList() {

    // A fresh model replaces any earlier one. The add, edit, copy and delete handlers all update
    // targetSystemsListModel, so it must stay the model installed on the list. getModelTargets
    // must not return null.
    targetSystemsListModel = new DefaultListModel();
    Collection<T> targetObjects = targetController.getModelTargets();
    if (!targetObjects.isEmpty()) {
      for (T target : targetObjects) {
        targetSystemsListModel.addElement(target);
      }
    }

    targetSystemsList.setModel(targetSystemsListModel);
    targetSystemsList.repaint();

  } // populateTargetSystemsList

  /**
   * Processes an action event triggered by user action upon components in the panel.
   *
   * @param evt
   *          action event triggered on components of this panel
   */
  public void actionPerformed(ActionEvent evt) {

    int index = 0;

    // Each branch returns focus to the list after its handler, so the keyboard user stays on the
    // rows.
    if (evt.getActionCommand().equals("NewTargetButton")) { // "New Target"

      index = processNewTargetSystemButton();
      targetSystemsList.requestFocusInWindow();
      targetSystemsList.setSelectedIndex(index);
    } else if (evt.getActionCommand().equals("ModifyButton")) { // "Edit Target"

      index = processEditTargetSystemButton();
      targetSystemsList.requestFocusInWindow();
      targetSystemsList.setSelectedIndex(index);
    } else if (evt.getActionCommand().equals("RemoveButton")) { // "Delete Target"

      processDeleteTargetSystemButton();
      targetSystemsList.requestFocusInWindow();
      // The first row is selected only when the handler left no selection. On an empty list this
      // call does nothing, because JList ignores an index past the end.
      if (targetSystemsList.getSelectedIndex() == -1)
        targetSystemsList.setSelectedIndex(0);
    } else if (evt.getActionCommand().equals("CopyButton")) { // "Copy Target"

      processCopyTargetSystemButton();
      targetSystemsList.requestFocusInWindow();
    } else if (evt.getActionCommand().equals("TestButton")) { // "Test Target"

      processTestTargetButton();
      targetSystemsList.requestFocusInWindow();
    } else if (evt.getActionCommand().equals("TestCollectionButton")) { // "Test Collection"

      Console cons = Console.getInstance();
      cons.start();
      CursorHandler.wait(targetSystemsPanel);
      processTestCollectionButton();
      CursorHandler.stop(targetSystemsPanel);
      targetSystemsList.requestFocusInWindow();

    } // else if TestCollection
  } // actionPerformed

  /**
   * Adds new target system to list of managed indirect systems.
   */
  private int processNewTargetSystemButton() {

    // The value stays -1 when the input is cancelled (null target) or when the controller rejects
    // the target as already present.
    int index = -1;
    T newSystemInputTarget = this.targetController.getNewSystemInputTarget();

    if (null != newSystemInputTarget) {

      // The controller decides about duplicates. Only a target it accepted is added to the list
      // model, which keeps the two in step.
      if (targetController.addTargetSystem(newSystemInputTarget)) {
        targetSystemsListModel.addElement(newSystemInputTarget);
        targetSystemsList.setModel(targetSystemsListModel);
        targetSystemsList.repaint();
        // focus should be set on the list inside actionPerformed(ActionEvent)
        index = this.targetSystemsList.getModel().getSize() - 1;

        // We have atleast one system in the list now, so lets enable
        // test system button
        testAllTargetsButton.setEnabled(true);
      } else {
        // target system already present
        GeneralPopup gp = new GeneralPopup(
            ResourceManager.getString("remote.system.already.present"),
            ResourceManager.getString("remote.system.apply.result.title"));
        gp.display();
      }
    }

    // The method returns the row to select, or -1 when nothing was added.
    return index;
  } // processNewTargetSystemButton

  /**
   * Edits selected target system from the list of managed indirect systems.
   */
  private int processEditTargetSystemButton() {

    int selectedIndex = targetSystemsList.getSelectedIndex();
    if (selectedIndex != -1) { // means that something has been selected from the list

      // The cast is unchecked. It holds because every element is added as a T by this class.
      T oldTarget = (T) targetSystemsListModel.getElementAt(selectedIndex);
      T newTarget = targetController.getEditSystemInputTarget(oldTarget);

      if (null != newTarget) {

        // contains relies on T.equals. An edit that keeps the same host is allowed even if it
        // matches; only a change of host to one already listed is refused.
        if (targetSystemsListModel.contains(newTarget)
            && !oldTarget.getHost().equals(newTarget.getHost())
            || !this.targetController.replaceTargetSystem(oldTarget, newTarget)) {

          // target system already present

          GeneralPopup gp = new GeneralPopup(
              ResourceManager.getString("remote.system.already.present"),
              ResourceManager.getString("remote.system.apply.result.title"));
          gp.display();

        } else {

          // The controller was updated first (it refuses a host that another target has), then the
          // same row is replaced, so the list keeps its order and the returned index still points
          // at the edited target.
          targetSystemsListModel.setElementAt(newTarget, selectedIndex);
          targetSystemsList.setModel(targetSystemsListModel);
          targetSystemsList.repaint();
        }
      }
    }
    // The method returns the edited row, or -1 when nothing was selected; the caller reselects it.
    return selectedIndex;
  }

  private void processCopyTargetSystemButton() {

    int selectedIndex = targetSystemsList.getSelectedIndex();
    if (selectedIndex != -1) { // means that something has been selected from the list

      T oldTarget = (T) targetSystemsListModel.getElementAt(selectedIndex);
      T copyTarget = this.targetController.getCopySystemInputTarget(oldTarget);

      if (null != copyTarget) {
        // A copy that the controller accepts is appended as the last row, selected and scrolled
        // into view. A rejected copy only shows the popup.
        if (targetController.addTargetSystem(copyTarget)) {
          targetSystemsListModel.addElement(copyTarget);
          int newIndex = targetSystemsListModel.getSize() - 1;
          targetSystemsList.setModel(targetSystemsListModel);
          targetSystemsList.setSelectedIndex(newIndex);
          targetSystemsList.ensureIndexIsVisible(newIndex);
          targetSystemsList.repaint();
        } else {
          GeneralPopup gp = new GeneralPopup(
              ResourceManager.getString("remote.system.already.present"),
              ResourceManager.getString("remote.system.apply.result.title"));
          gp.display();
        }
      }
    }
  } // processCopyTargetSystemButton

  /**
   * Deletes selected target system from the list of managed indirect systems.
   */
  private void processDeleteTargetSystemButton() {

    int selectedIndex = targetSystemsList.getSelectedIndex();

    if (selectedIndex != -1) { // Something was selected from the list

      String message1 = ResourceManager.getString("confirm.delete.host");
      String message2 = ResourceManager.getString("confirm.delete");

      T deleteTarget = (T) targetSystemsListModel.getElementAt(selectedIndex);

      // Targets the controller reports as not deletable are skipped without any dialog.
      if (targetController.isHostDeletable(deleteTarget)) {

        JOptionPane pane = new JOptionPane(message1 + deleteTarget.getHost(),
            JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = pane.createDialog(message2);

        // This code sets the accessible name for the buttons
        Component[] comps = pane.getComponents();
        for (int i = 0; i < comps.length; i++) {
          if (comps[i] instanceof JPanel) {
            Component[] children = ((JPanel) comps[i]).getComponents();
            for (int j = 0; j < children.length; j++) {
              if (children[j] instanceof JButton) {
                JButton button = (JButton) children[j];
                button.getAccessibleContext().setAccessibleName(
                    message1 + deleteTarget.getHost() + button.getText());
              }
            }
          }
        }

        // createDialog returns a modal dialog, so this call returns only after the dialog is
        // closed.
        dialog.setVisible(true);
        dialog.dispose();

        // Wait until the dialog has produced a value.
        Object response = JOptionPane.UNINITIALIZED_VALUE;
        // The loop polls the pane every 100 ms until it holds a value other than
        // UNINITIALIZED_VALUE. Interrupts are swallowed and polling continues.
        while ((response = pane.getValue()) == JOptionPane.UNINITIALIZED_VALUE) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            // Ignore if interrupted
          }
        }

        Integer rint = (Integer) response;

        // Returned when JDialog is closed by clicking the Close button on
        // its window.
        if (rint == null)
          return;
        // Yes pressed.
        if (0 == rint.intValue()) {
          this.targetController.removeTargetSystem(deleteTarget);
          this.targetSystemsListModel.removeElementAt(selectedIndex);
          this.targetSystemsList.setModel(targetSystemsListModel);
          int newSize = targetSystemsListModel.getSize();
          if (newSize > 0) {
            // The same index is kept so the next row moves up into place; the previous row is used
            // only when the last row was removed. With 3 rows, deleting index 2 selects 1, and
            // deleting index 0 selects 0.
            this.targetSystemsList
                .setSelectedIndex(selectedIndex < newSize ? selectedIndex : selectedIndex - 1);
          } else {
            // No target systems, disable the test all button
            testAllTargetsButton.setEnabled(false);
          }
          targetSystemsList.repaint();

        } // user pressed "Yes"
      }
    } // something selected from list

  }

  /**
   * Tests collector for selected target systems.
   */
  private void processTestTargetButton() {

    int selectedIndex = targetSystemsList.getSelectedIndex();

    if (selectedIndex != -1) { // Something was selected from the list
      T selectedTarget = (T) targetSystemsListModel.getElementAt(selectedIndex);

      Console cons = Console.getInstance();
      cons.start();
      CursorHandler.wait(targetSystemsPanel);
      targetController.testCollectionUsingModelTarget(selectedTarget);
      CursorHandler.stop(targetSystemsPanel);
      // Focus is requested later on the event queue, so it is applied after events queued during
      // the test.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          targetSystemsList.requestFocusInWindow();

        }
      });
    }
  }

  /**
   * Enables buttons upon selection of an item from the list of managed systems.
   */
  private void enableAllSelectedButtons() {
    editTargetButton.setEnabled(true);
    copyTargetButton.setEnabled(true);
    deleteTargetButton.setEnabled(true);
    testTargetButton.setEnabled(true);
  }

  /**
   * Disables buttons when no selection is present in the list of managed systems.
   */
  private void disableAllSelectedButtons() {
    editTargetButton.setEnabled(false);
    copyTargetButton.setEnabled(false);
    deleteTargetButton.setEnabled(false);
    testTargetButton.setEnabled(false);
  }

  /**
   * Tests collection for all target systems.
   */
  public void processTestCollectionButton() {

    Console cons = Console.getInstance();
    cons.start();
    CursorHandler.wait(targetSystemsPanel);
    // null is passed instead of a single target, which is how this path differs from the Test
    // button's call with the selected target.
    targetController.testCollectionUsingModelTarget(null);
    targetSystemsList.clearSelection();
    CursorHandler.stop(targetSystemsPanel);
  }

  /**
   * Processes mouse events.
   *
   * @param e
   *          the mouse event
   */
  public void mouseClicked(MouseEvent e) {
    // Does nothing
  }

  /**
   * Processes mouse events.
   *
   * @param e
   *          the mouse event
   */
  public void mouseEntered(MouseEvent e) {
    // Does nothing
  }

  /**
   * Processes mouse events.
   *
   * @param e
   *          the mouse event
   */
  public void mouseExited(MouseEvent e) {
    // Does nothing
  }

  /**
   * Processes mouse events.
   *
   * @param e
   *          the mouse event
   */
  public void mousePressed(MouseEvent e) {
    // Does nothing
  }

  /**
   * Processes property change events.
   *
   * @param e
   *          the property change event
   */
  public void propertyChange(PropertyChangeEvent e) {
    // Does nothing
  }

  public void unGrey() {
    // Test All is re-enabled only when targets exist. The row buttons are re-enabled only when a
    // row is still selected.
    targetSystemsList.setEnabled(true);
    newTargetButton.setEnabled(true);
    // Enable testAllTargetsButton if there are any systems in the
    // list box
    if (targetSystemsListModel.size() > 0) {
      testAllTargetsButton.setEnabled(true);
    }
    if (targetSystemsList.getSelectedIndex() != -1) {
      enableAllSelectedButtons();
    }
  }

  public void greyOut() {
    // Everything is disabled, including the list, so no selection can re-enable the row buttons
    // while greyed out.
    targetSystemsList.setEnabled(false);
    newTargetButton.setEnabled(false);
    testAllTargetsButton.setEnabled(false);
    disableAllSelectedButtons();
  }

  public void updateUI() {
    super.updateUI();
    // The JPanel constructor calls updateUI before this class's fields are set, so focusLabel can
    // still be null here. hasFocus() refers to this panel, not to the label.
    if (isHighContrast && focusLabel != null) {
      focusLabel.setOpaque(true);
      focusLabel.setForeground(hasFocus() ? Color.BLACK : Color.WHITE);
      focusLabel.setBackground(hasFocus() ? Color.WHITE : Color.BLACK);
      groupPanel.repaint();
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events are skipped while a selection is still changing; buttons follow only the
    // settled selection.
    if (!e.getValueIsAdjusting()) {
      if (targetSystemsList.getSelectedIndex() == -1) {
        disableAllSelectedButtons();
      } else {
        enableAllSelectedButtons();
      }
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.esa.mdc.ui.panels.TargetSystemsDisplayPanel#getModel(java.lang.String)
   */
  @Override
  public Object getModel(String selectedLine) {
    // This methode is not used on model based list display
    // If this methode is called, flow must have hit some bug
    throw new UnsupportedOperationException();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ibm.esa.mdc.ui.panels.TargetSystemsDisplayPanel#getHostFromModel(java.lang.Object)
   */
  @Override
  public String getHostFromModel(Object o) {
    // This methode is not used on model based list display
    // If this methode is called, flow must have hit some bug
    throw new UnsupportedOperationException();
  }

} // end of TargetSystemsModelDisplayPanel
