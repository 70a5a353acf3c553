package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.SapHanaBwaController;
import com.ibm.esa.mdc.ui.controllers.SystemXController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Builds and shows its own modal dialog, held in dialog; this JDialog instance is never displayed.
 * The constructor returns only after that dialog closes, and the caller then reads the result from
 * getConfigTarget.
 */
public class SystemxTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener, ItemListener, ListSelectionListener {
	
	static final String thisComponent="SystemxTargetDialog";

	private static final long serialVersionUID = 1L;
	private JDialog dialog;
	/**
	 * Only the OK button clears this. Cancel, Escape and closing the window leave it true, so
	 * getConfigTarget returns null.
	 */
	private boolean cancelled = true;
	/**
	 * Filled in the constructor before initFields runs. initFields and itemStateChanged read its
	 * size to decide whether Yes may be enabled.
	 */
	List<String> systemIds = null;
	JList sapHanaSystemIdList = null;
	JLabel sapSystemIdFieldLabel = null;
	JScrollPane sapHanaApplianceIdsScrollPane=null;
	
	private String hostLabel = "systemx.host.entry.label";
	/** The widget for entry of the host address. */
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/** The entry verifier for {@link #hostField}. */
	private IsNotEmptyInputVerifier hostFieldVerifier;
	
	private String userLabel = "systemx.host.user.label";
	/** The widget for the host user id. */
	private JTextFieldFocus userField = new JTextFieldFocus();
	/** The entry verifier for {@link #userField}. */
	private IsNotEmptyInputVerifier userFieldVerifier;
	
	private String passwordLabel = "password.entry.label";
	/** The widget for the host password. */
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	/** The entry verifier for {@link #passwordField}. */
	private IsNotEmptyInputVerifier passwordFieldVerifier;
	
	private String dsaVersionLabel = "systemx.dsa.version.label";
	/** The widget for selecting the DSA version. */
	private JComboBoxFocus dsaVersionField = new JComboBoxFocus(SystemXController.getSortedDSAVersions());
	
	private JButtonFocus okButton;
	private String okButtonLabel="ok.Button.Text";
	
	private JButtonFocus cancelButton;
	private String cancelButtonLabel="cancel.Button.Text";
	
	private JRadioButtonFocus sapHanaBwaYesButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.yes.label"));
	private JRadioButtonFocus sapHanaBwaNoButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.no.label"));

	/** Builds and shows the modal dialog for a System x target. */
	public SystemxTargetDialog(Object parent, String title, SystemXTarget systemXTarget) {
		
		// Modal with no owner, so setVisible(true) at the end of the constructor blocks until the
		// dialog is disposed.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel) container)
			.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		// One column with as many rows as there are components. Each label, field and panel takes
		// one row, so a component's container index is its row.
		container.setLayout(new GridLayout(0, 1));
		// These instances are used only for the explicit checks in this class. Each field gets a
		// separate verifier instance installed below.
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		JLabel dsaVersionFieldLabel = new JLabel(ResourceManager.getString(dsaVersionLabel));
		JLabel associatedTypeFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.type.label"));
		sapSystemIdFieldLabel= new JLabel(ResourceManager.getString("sapHanaBwa.associated.appliance.label"));
		
		
		sapHanaBwaYesButton.setMnemonic(KeyEvent.VK_Y);
		sapHanaBwaNoButton.setMnemonic(KeyEvent.VK_N);
		//Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        group.add(sapHanaBwaYesButton);
        group.add(sapHanaBwaNoButton);
        // While No is selected, getSystemIds returns null, which builds a target without appliance
        // ids.
        sapHanaBwaNoButton.setSelected(true); //This is the default
        sapHanaBwaYesButton.addActionListener(this);
        sapHanaBwaNoButton.addActionListener(this);
        
        JPanel radioButtonsPanel = new JPanel();
        radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.X_AXIS));
        radioButtonsPanel.add(sapHanaBwaYesButton);
        radioButtonsPanel.add(sapHanaBwaNoButton);
		
        SapHanaBwaController sapHanaBwacontroller = (SapHanaBwaController) ControllerFactory.getController(DeviceType.SAPHANABWA);
        // Each id becomes one list row. An empty list keeps Yes disabled in initFields and
        // itemStateChanged.
        systemIds = sapHanaBwacontroller.getSystemIds();
		DefaultListModel defaultListModel=new DefaultListModel();
		for (String s:systemIds){
			defaultListModel.addElement(s);
		}
		// "Yes" stays disabled until a sles DSA version is chosen and system ids exist.
		sapHanaBwaYesButton.setEnabled(false);
		sapHanaSystemIdList = new JList(defaultListModel);
		sapHanaSystemIdList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sapHanaSystemIdList.setVisibleRowCount(2);
		sapHanaSystemIdList.setLayoutOrientation(JList.VERTICAL); //One of the following for layout orientation:JList.VERTICAL, JList.VERTICAL_WRAP, JList.HORIZONTAL_WRAP
		sapHanaApplianceIdsScrollPane = new JScrollPane(sapHanaSystemIdList);
		// Not added to the container here. showSapSystemIds inserts or removes it together with
		// its label.
		sapHanaApplianceIdsScrollPane.setVisible(true);
		
		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);
		container.add(dsaVersionFieldLabel);
		container.add(dsaVersionField);
		container.add(associatedTypeFieldLabel);
		container.add(radioButtonsPanel);

		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		dsaVersionFieldLabel.setLabelFor(dsaVersionField);

		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		hostField.getDocument().addDocumentListener(this);

		userField.setInputVerifier(new IsNotEmptyInputVerifier());
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);

		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);
		
		dsaVersionField.addItemListener(this);
		
		sapHanaSystemIdList.addListSelectionListener(this);

		// create the ok and cancel buttons and add them to the dialog
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Only verifySaveStatus enables it. That runs on field edits, DSA selection, radio clicks
		// and list selection changes.
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		// The button row is added before initFields runs. With the ten rows above it, it sits at
		// index 10, so the id list inserted at index 10 lands between the radio buttons and the
		// buttons. initFields also needs okButton to exist, because setting field text or the DSA
		// selection fires listeners that call verifySaveStatus.
		container.add(p1);

		// initialize the various values from the given target
		initFields(systemXTarget);

		// Set the accessible name of the host field.
		AccessibleContext ac = hostField.getAccessibleContext();
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());

		hostField.requestFocus();

		// Validate the default, if available, data in all entry fields.
		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);

		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here until OK, Cancel or Escape disposes the dialog.
		dialog.setVisible(true);
	}

	/**
	 * Initializes the window fields with the values from the given target.
	 */
	public void initFields(SystemXTarget systemXTarget) {
		// A null target gives empty fields, no DSA selection and No selected, which leaves OK
		// disabled. Otherwise Yes is enabled only when the DSA part name starts with sles and the
		// id list is not empty.
		if (null == systemXTarget) {
			setHost("");
			setUser("");
			setPassword("");
			setDSAVersion("");
			setSystemIds(null);
		} else {
			setDSAVersion(systemXTarget.getDsaFileName());
			String dsaPartName=SystemXController.getDSAPartName(systemXTarget.getDsaFileName());
			// setSelectedItem fires no item event when the item is already selected, so the Yes
			// rule from itemStateChanged is applied here directly.
			if (dsaPartName.startsWith("sles")&&systemIds.size()>0){
				sapHanaBwaYesButton.setEnabled(true);
			}
			setPassword(systemXTarget.getPassword());
			setUser(systemXTarget.getUser());
			setHost(systemXTarget.getHost());
			// This local array hides the field from here to the end of the method; the field still
			// holds all known ids.
			String[] systemIds= systemXTarget.getSystemIds();
			setSystemIds(systemIds);
			if (systemIds!=null){
				// Index 10 puts the label and list just above the OK/Cancel row.
				showSapSystemIds(true,10);
			}
		}
		dialog.pack();
	}

	/**
	 * Returns null unless the dialog was closed with OK. A null id array, meaning No was selected,
	 * picks the constructor without ids.
	 */
	public SystemXTarget getConfigTarget() {
		
		SystemXTarget result = null;

		if (!cancelled) {
			String[] systemIds= getSystemIds();
			if (systemIds==null) {
				result = new SystemXTarget(getHost(), getUser(), getPassword(),getDSAVersion());
			} else {
				result = new SystemXTarget(getHost(), getUser(), getPassword(),getDSAVersion(),systemIds);
			}
		}
		return result;
	}

	/**
	 * Checks the entry fields to see if they contain valid data. If they do, the
	 * save button is enabled, otherwise, it is disabled.
	 */
	private void verifySaveStatus() {
		// &= does not short-circuit, so every verifier runs even after an earlier one fails.
		boolean verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		// Index -1 means setDSAVersion found no matching file name, or nothing was chosen.
		verified &= dsaVersionField.getSelectedIndex() != -1;
		//If the sapHanaBwa yes button is selected, make sure that one or more appliances are selected.
	    if( sapHanaBwaYesButton.isSelected()){
	    	// With Yes selected, at least one appliance id must be chosen before OK is enabled.
	    	verified &= !sapHanaSystemIdList.isSelectionEmpty();
	    }
		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}


	/**
	 * null selects No; otherwise Yes is selected and each given id found in the list is selected.
	 * Neither branch shows or hides the list; callers do that.
	 */
	public void setSystemIds(String[] systemIds) {
		
		if (null == systemIds){
			sapHanaBwaNoButton.setSelected(true);
		} else {
			sapHanaBwaYesButton.setSelected(true);
			int[] selectedIndicies = new int[systemIds.length];
			
			DefaultListModel model = (DefaultListModel) sapHanaSystemIdList
					.getModel();
			for (int i = 0; i < systemIds.length; i++) {
				// indexOf gives -1 for an id not in the model, and setSelectedIndices ignores
				// out-of-range indices, so unknown ids are skipped.
				selectedIndicies[i] = model.indexOf(systemIds[i]);
			}
			sapHanaSystemIdList.setSelectedIndices(selectedIndicies);
		}
	}
	
	/**
	 * Returns null when No is selected, otherwise the selected ids in list order. That array is
	 * empty if nothing is selected.
	 */
	public String[] getSystemIds() {

		if (sapHanaBwaNoButton.isSelected()){
			return null;
		} else {
			Object[] selectedValues = sapHanaSystemIdList.getSelectedValues();
			String[] systemIds = new String[selectedValues.length];
			
			for (int i = 0; i < systemIds.length; i++) {
				systemIds[i] = (String) selectedValues[i];
			}
			return systemIds;
		}
	}
	

	/**
	 * Sets the host address.
	 * 
	 * @param host
	 *            A String containing the host address.
	 */
	public void setHost(String host) {
		hostField.setText(host);
	}

	/**
	 * Returns the host address for this device.
	 * 
	 * @return A String containing the host address.
	 */
	public String getHost() {
		// The returned value is trimmed; the field text is left as typed.
		return hostField.getText().trim();
	}

	/**
	 * Sets the host user id.
	 * 
	 * @param user
	 *            A String containing the host user id.
	 */
	public void setUser(String user) {
		userField.setText(user);
	}

	/**
	 * Returns the host user id.
	 * 
	 * @return A String containing the host user id.
	 */
	public String getUser() {
		return userField.getText().trim();
	}

	/**
	 * Sets the host password.
	 * 
	 * @param password
	 *            A String containing the host password.
	 */
	public void setPassword(String password) {
		passwordField.setText(password);
	}

	/**
	 * Returns the host password.
	 * 
	 * @return A String containing the host password.
	 */
	public String getPassword() {
		return (new String(passwordField.getPassword()));
	}

	/**
	 * Returns the DSA part name of the selected DSA version.
	 * 
	 * @return A String containing the DSA part name.
	 */
	public String getDSAVersion() {
		// The combo holds DSA file names; this converts the selected one to its part name.
		return SystemXController.getDSAPartName((String)dsaVersionField.getSelectedItem());
	}

	/**
	 * The argument is mapped through getDSAFileName to a combo entry. Null, blank or unmatched
	 * names clear the selection, which keeps OK disabled.
	 */
	public void setDSAVersion(String dsaFileName) {
		dsaFileName = SystemXController.getDSAFileName(dsaFileName);
		if (dsaFileName != null && dsaFileName.trim().length() > 0) {
			for (int i = 0; i < dsaVersionField.getItemCount(); i++) {
				if (dsaVersionField.getItemAt(i).equals(dsaFileName)) {
					// Fires itemStateChanged when this changes the selection, which updates the
					// Yes button and the OK state.
					dsaVersionField.setSelectedItem(dsaFileName);
					return;
				}
			}
		}
		dsaVersionField.setSelectedIndex(-1);
	}

	/**
	 * Implements the <code>ActionListener</code> interface. The radio buttons
	 * show or hide the system id list; the ok and cancel buttons close the
	 * dialog, and the ok button marks it as not cancelled.
	 * 
	 * @param e
	 *            The <code>ActionEvent</code> object that describes the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Radio clicks only toggle the id list and recheck OK. Every other source is the OK or
		// Cancel button, which closes the dialog.
		if (e.getSource().equals(sapHanaBwaNoButton)){//Do not show the system ids
			if (sapHanaBwaNoButton.isSelected()){
				// Removing components that are not in the container does nothing, so repeated No
				// clicks change nothing.
				showSapSystemIds(false,10);
			}
			verifySaveStatus();
		} else if (e.getSource().equals(sapHanaBwaYesButton)){//Show the SAP system ids.
			if (sapHanaBwaYesButton.isSelected()){
				// Adding a component already in the container moves it, so repeated Yes clicks
				// never duplicate the list.
				showSapSystemIds(true,10);
			}
			verifySaveStatus();
		} else {
			dialog.setVisible(false);
			dialog.dispose();
			// Cancel reaches here too but leaves cancelled true.
			if (e.getSource().equals(okButton)) {
				cancelled = false;
			}
		}
	}

	/**
	 * Implementation of the {@link DocumentListener}. This gets called when the
	 * entry fields are modified. It then calls the {@link #verifySaveStatus()} to
	 * enable or disable the save button based on filled entry fields.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of the {@link DocumentListener}. This gets called when the
	 * entry fields are modified. It then calls the {@link #verifySaveStatus()} to
	 * enable or disable the save button based on filled entry fields.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of the {@link DocumentListener}. Attribute changes are
	 * ignored.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. Does nothing.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. Does nothing.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. If the <escape> key is
	 * pressed, the window closes and must be restarted later.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyPressed(KeyEvent e) {
		// Escape closes the dialog without touching cancelled, so it counts as a cancel. This
		// listener is registered on the text fields and the dialog.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (null != dialog) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}

	/**
	 * Only SELECTED events change the Yes button; OK is rechecked for both SELECTED and
	 * DESELECTED.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String dsaPartName=SystemXController.getDSAPartName((String)e.getItem());
			if (dsaPartName.startsWith("sles")){
				// Yes stays disabled when there are no appliance ids to choose.
				if (!sapHanaBwaYesButton.isEnabled()&&systemIds.size()>0){
					sapHanaBwaYesButton.setEnabled(true);
				}
			} else {
				if (sapHanaBwaYesButton.isEnabled()){
					sapHanaBwaYesButton.setEnabled(false);
					// A selected Yes is switched to No and the list is hidden, so no ids are
					// returned for a non-sles version.
					if (sapHanaBwaYesButton.isSelected()) {
						sapHanaBwaNoButton.setSelected(true);
						showSapSystemIds(false,10);
					}
				}
			}
		}
		verifySaveStatus();
	}
	
	/**
	 * When show is true, inserts the label and list at index and index+1 and returns the next free
	 * index (for example, 10 gives 12). When hiding, returns index unchanged. pack resizes the
	 * dialog for the added or removed rows.
	 */
	private int showSapSystemIds(boolean show,int index){
		Container container=dialog.getContentPane();
		if (show){
			container.add(sapSystemIdFieldLabel,index++);
			container.add(sapHanaApplianceIdsScrollPane,index++);
		} else {
			container.remove(sapSystemIdFieldLabel);
			container.remove(sapHanaApplianceIdsScrollPane);
		}
		dialog.pack();
		return index;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Also fires for selections made by setSystemIds.
		verifySaveStatus();		
	}
}
