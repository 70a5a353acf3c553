package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.KeystoreController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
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
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides the panel used by Center Key Management.
 * 
 */
public class KeystorePanel 
    extends JPanel implements ActionListener, IConstants, ListSelectionListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final long serialVersionUID = 1L;
    /**
     * Help file which describes Keystore Panel.
     */
    private static final String HELP_FILE = "mdchelp_centralized_key_management.html";

    /**
     * Instance member variable.
     */
    private static KeystorePanel instance = null;
    /**
     * Controller that loads and stores the centralized keys.
     */
    private KeystoreController keystoreController;

    
    private JButtonFocus newKeyButton;
    private JButtonFocus deleteKeyButton;

    private JScrollPane keysScrollPane;
    private JList keysList;
    /**
     * List model to hold all keys
     */
    private DefaultListModel keysListModel;

    private JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text")); 
    /**
     * Panel for Keystore
     */
    private JPanel contentPanel;
    /**
     * Private constructor to enforce singleton on Keystore panel.
     */
    private KeystorePanel()
    {
        helpButton.setMnemonic( KeyEvent.VK_H );

        // The controller must be set before getContentPanel runs, because building the list calls
        // populateKeysList, which reads keys from it.
        keystoreController = KeystoreController.getInstance();
        
        setLayout(new BorderLayout());
        JPanel jp = new JPanel(new BorderLayout());

        // NORTH inside a WEST region keeps the content at its preferred size in the top-left
        // corner instead of stretching with the window.
        jp.add(getContentPanel(), BorderLayout.NORTH);
        add(jp, BorderLayout.WEST);
    }
    /**
     *  Method constructs and displays main panel for keystore
     */
    private JPanel getContentPanel()
    {
    	contentPanel = new JPanel();
    	contentPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic( KeyEvent.VK_H );

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(keystorePanel(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);
    	return contentPanel;
    }
    /**
     * Static getter method to return the singleton instance.
     *
     * @return the Keystore Panel instance.
     */
    public static KeystorePanel getInstance()
    {
        // The panel is built on the first call only. Later calls return the same panel, so the key
        // list is loaded from the controller once.
        if (instance == null)
        {
            instance = new KeystorePanel();
        }
        return instance;
    }
    /**
     * Method constructs and displays main panel for Keystore
     * @return JPanel the JPanel instance.
     */
    private JPanel keystorePanel()
    {
        JPanel jPanel = new JPanel(new BorderLayout());
        
        JPanel keysDisplayPanel = new JPanel(new GridBagLayout());
           
        // Panel for Centralized Key Settings
        JPanel jp = new JPanel(new BorderLayout());
        jp.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
                                                      ResourceManager.getString("centralized.key.Settings.Title")));
        // Description
        int width = 800;
        JLabelWrappable desc =
            new JLabelWrappable(ResourceManager.getString("centralized.key.Management.Description"));
        // This wraps the description at 800 - 250 = 550 pixels.
        desc.setWrapWidth(width - 250);
        desc.setFocusable(true);
        // The description can take focus and is tied to the panel so a screen reader announces it.
        desc.setLabelFor(jPanel);

        jPanel.add(desc, BorderLayout.NORTH);
        jPanel.add(jp, BorderLayout.WEST);

        JLabel focusLabel = new JLabel(ResourceManager.getString("centralized.keys.panel.title"));

        // Centralized Keys list panel
        keysList = new JList();
        keysList.setBorder(new EmptyBorder(0, 0, 0, 0));
        keysList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The controller's renderer decides how each KeyStore entry is drawn.
        keysList.setCellRenderer(KeystoreController.getInstance().getKeyStoreListCellRenderer());

        keysList.setLayoutOrientation(JList.VERTICAL);
        keysList.setVisibleRowCount(7);
        keysList.setValueIsAdjusting(false);
        keysList.addListSelectionListener(this);
        
        // create the keysScrollPane and add the keysList to it.
        keysScrollPane = new JScrollPane(keysList);
        // A fixed preferred size of 500x150 sets the scroll pane's size regardless of the seven
        // visible rows asked for above.
        keysScrollPane.setPreferredSize(new Dimension(500, 150));
        keysScrollPane.setVisible(true);

        keysList.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                // Selecting the first key when the list gains focus fires valueChanged, which
                // enables Delete. keysListModel is already set by the time focus can arrive, since
                // populateKeysList runs while the panel is built.
                int selectedIndex = keysList.getSelectedIndex();

                // If no entry is selected in the list and the list isn't empty, select the first entry
                if (keysListModel.size() != 0 && selectedIndex == -1)
                {
                    keysList.setSelectedIndex(0);
                }
            }
            public void focusLost(FocusEvent e)
            {
            }
        });
        keysScrollPane.repaint();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.gridx = 0;
        gbc.gridy = 0;
        keysDisplayPanel.add(focusLabel, gbc);

        gbc.gridy = 1;
        keysDisplayPanel.add(keysScrollPane, gbc);

        newKeyButton = new JButtonFocus(ResourceManager.getString("new.Button.Text"));
        newKeyButton.setMnemonic( KeyEvent.VK_N );
        
        newKeyButton.setActionCommand("NewTargetButton");
        newKeyButton.addActionListener(this);
        newKeyButton.setEnabled(true);
        
        deleteKeyButton = new JButtonFocus(ResourceManager.getString("delete.Button.Text"));
        deleteKeyButton.setMnemonic( KeyEvent.VK_D );

        deleteKeyButton.setActionCommand("RemoveButton");
        deleteKeyButton.addActionListener(this);
        // Delete starts disabled. valueChanged enables it only while an entry is selected.
        deleteKeyButton.setEnabled(false);
        
        // Button panel for the New and Delete Key buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        gbc.gridheight = 1;

        gbc.gridy = 0;
        gbc.gridx = 0;
        buttonPanel.add(newKeyButton, gbc);

        gbc.gridx = 1;
        buttonPanel.add(deleteKeyButton, gbc);

        jp.add(keysDisplayPanel, BorderLayout.CENTER);

        jp.add(buttonPanel, BorderLayout.SOUTH);

        // This must run after keysList exists, because it installs the model on the list.
        populateKeysList();
        keysList.repaint();
        
        return jPanel;
    }

    /**
     * Populate the list of centralized keys
     */
    private void populateKeysList()
    {
        // Each call starts a fresh model and adds keys in the controller's iteration order. An
        // empty collection leaves an empty list.
        keysListModel = new DefaultListModel();
        Collection<KeyStore> keys = keystoreController.getKeys();
        if (!keys.isEmpty())
        {
            for (KeyStore keyStore : keys)
            {
                keysListModel.addElement(keyStore);
            }
        }
        keysList.setModel(keysListModel);
        keysList.repaint();
    }

    /**
     * Handle the buttons events for the keystore panel.
     * 
     * @param the
     *            ActionEvent object
     */
    public void actionPerformed(final ActionEvent evt)
    {
	    int index = 0;
        if (evt.getActionCommand().equals("NewTargetButton"))
        {
            // A return of -1 means nothing was added, either because the entry is a duplicate or
            // no entry was created.
            index = processNewKeyButton();
            keysList.requestFocusInWindow();
            keysList.setSelectedIndex(index);
        }
        else if (evt.getActionCommand().equals("RemoveButton"))
        {
            processDeleteKeyButton();
            keysList.requestFocusInWindow();
            // Selection moves to the first entry only when processDeleteKeyButton left none.
            if (keysList.getSelectedIndex() == -1)
            {
                keysList.setSelectedIndex(0); 
            }
        }
        else if (evt.getActionCommand().equals("HelpButton"))
		{
			TargetPanel.launchHelp(HELP_FILE);
		}
    }

    /**
     * Process the new Key button. Returns the index of the newly added key entry.
     */
    private int processNewKeyButton()
    {
        int index = -1;
        KeyStore newKeyEntry = keystoreController.getNewKeyEntry();

        /*
         * If a new keyEntry is not created (e.g. when the file chooser dialog aborts) 
         * don't add the key entry to list
         */
        if (null != newKeyEntry)
        {
            // Duplicates are detected with KeyStore.equals. A duplicate is never passed to the
            // controller and only triggers a popup.
            if (!keysListModel.contains(newKeyEntry))
            {
                // The controller is updated before the list, so the list shows only keys the
                // controller was given.
                keystoreController.addKey(newKeyEntry);
                
                keysListModel.addElement(newKeyEntry);
                keysList.setModel(keysListModel);
                keysList.repaint();
                // The new key is appended last. With 3 keys already present its index is 3.
                index = keysList.getModel().getSize() -1;
            }
            else
            {
                GeneralPopup gp = new GeneralPopup(ResourceManager.getString("key.already.present")
                    , ResourceManager.getString("key.already.present.title"));
                
                gp.display();
            }
        }
        return index;
    }

    /**
     * Process the Remove button.
     */
    private void processDeleteKeyButton()
    {
        int selectedIndex = keysList.getSelectedIndex();

        if (selectedIndex != -1)
        {
            String message1 = ResourceManager.getString("confirm.delete.key");
            String message2 = ResourceManager.getString("confirm.delete");

            // The entry is read before the dialog opens so the same key is used for the message,
            // the accessible names and the removal.
            KeyStore selectedKeyStore = (KeyStore) keysListModel.getElementAt(selectedIndex);

            //
            // Compose the message and show confirmation dialog box
            //
            JOptionPane pane = new JOptionPane(message1 + selectedKeyStore.getKeyStoreLocation(),
                                               JOptionPane.WARNING_MESSAGE,
                                               JOptionPane.YES_NO_OPTION);
            // createDialog returns a modal dialog, so setVisible below blocks until the user
            // answers or closes it.
            JDialog dialog = pane.createDialog(message2);

            //
            // Set button names to JAWS
            //
            // As Jaws uses the button name for reading buttons. Hence explicity
            // set names
            // Get the components from the option pane
            Component[] comps = pane.getComponents();

            // Go through all components from option panel and identify
            // buttons
            for (int i = 0; i < comps.length; i++)
            {
                // Identify the component which is JPanel
                if (comps[i] instanceof JPanel)
                {
                    // Get child components from JPanel
                    Component comps2[] = ((JPanel) comps[i]).getComponents();

                    // Go thru all the componets in JPnaels and identify
                    // the buttons and set the names
                    for (int j = 0; j < comps2.length; j++)
                    {
                        if (comps2[j] instanceof JButton)
                        {
                            JButton button = (JButton) comps2[j];
                            // Each button's accessible name is the whole question plus the button
                            // text, so a screen reader reads the key location along with Yes or
                            // No. Only buttons inside a JPanel that is a direct child of the pane
                            // are reached.
                            button.getAccessibleContext()
                                  .setAccessibleName(message1
                                                         + selectedKeyStore.getKeyStoreLocation()
                                                         + button.getText());
                        }
                    }
                }

            }

            dialog.setVisible(true);
            dialog.dispose();

            Object response = JOptionPane.UNINITIALIZED_VALUE;

            // Waits in 100 ms steps until the pane reports a value. Closing the dialog's window
            // gives a null value rather than an option index.
            while ((response = pane.getValue()) == JOptionPane.UNINITIALIZED_VALUE)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {}
            }
            Integer rint = (Integer) response;

            // 0 is YES_OPTION. Because of short-circuiting, removeKey is called only after Yes,
            // and the list changes only if the controller reports success.
            if ((rint != null)                 && (0 == rint.intValue())
                    && keystoreController.removeKey(selectedKeyStore))
            {
                // Key has been successfully removed
                keysListModel.removeElementAt(selectedIndex);
                keysList.setModel(keysListModel);

                int newSize = keysListModel.getSize();

                if (newSize > 0)
                {
                    // Selection stays at the same position, or moves back one if the last entry
                    // was removed. With 3 keys, deleting index 2 leaves 2 keys and selects index
                    // 1.
                    keysList.setSelectedIndex((selectedIndex < newSize)
                                                  ? selectedIndex : selectedIndex - 1);
                }
                else
                {
                    deleteKeyButton.setEnabled(false);
                }

                keysList.repaint();
            }
        }
    }
    /**
     * Enables the delete button only while a key is selected in the list.
     *
     * @param the
     *            ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Interim events while a selection is still changing are ignored. Only the final state
        // sets Delete.
        if (!e.getValueIsAdjusting())
        {
            // Check if any key is selected
            if (keysList.getSelectedIndex() == -1)
            {
                deleteKeyButton.setEnabled(false);
            }
            else 
            {
                deleteKeyButton.setEnabled(true);
            }

        }
    }
}
