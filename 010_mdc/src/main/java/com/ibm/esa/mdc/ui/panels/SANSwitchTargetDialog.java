/*
 * Modal Swing form that collects a switch's connection details and returns them as a
 * SANSwitchTarget. The details are host, user, password, switch type, SSH or Telnet, optional
 * machine type, model and serial, and optional SAP HANA BWA system IDs. The constructor builds
 * everything into a separate ownerless modal dialog and fills it through initFields. It then
 * blocks in setVisible(true) until OK, Cancel, Escape or the window close hides it, after which
 * the caller reads getConfigTarget. Rows sit in a one-column grid, so showMTMComponents and
 * showSapSystemIds insert or remove rows at fixed indices. The first word of the switch type,
 * looked up in deviceTypeMap, decides which rows show and which protocol and SAP buttons are
 * enabled, and edits re-run verifySaveStatus to gate OK.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.SapHanaBwaController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SANSwitchTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener, ItemListener, ListSelectionListener  {
	
	static final String thisComponent = "SANSwitchTargetDialog";
	private static final long serialVersionUID = 1L;
	/**
	 * Compared against the combo selection in actionPerformed to give BNT its SSH-only protocol
	 * rule when SAP association is turned off.
	 */
	static final String bntSwitch = "BNT Switch";		//$NON-NLS-1$
	private JDialog dialog;
	/**
	 * Starts true and only the OK button clears it, so Cancel, Escape and the window close all
	 * make getConfigTarget return null.
	 */
	private boolean cancelled = true;
	JLabel associatedTypeFieldLabel = null;
	JPanel radioButtonsPanel = null;
	JList sapHanaSystemIdList = null;
	JLabel sapSystemIdFieldLabel = null;
	JScrollPane sapHanaApplianceIdsScrollPane = null;
	
	private static final String DEFAULT_MACHINE_MODEL = "";
	private static final String DEFAULT_MACHINE_TYPE = "";
	private static final String DEFAULT_MACHINE_SERIAL = "";
	
	private String hostLabel = "sanswitch.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();

	private IsNotEmptyInputVerifier hostFieldVerifier;
	private String userLabel = "user.entry.label";
	private JTextFieldFocus userField = new JTextFieldFocus();

	private IsNotEmptyInputVerifier userFieldVerifier;
	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();

	private IsNotEmptyInputVerifier passwordFieldVerifier;
	
	private JRadioButtonFocus sapHanaBwaYesButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.yes.label")); //$NON-NLS-1$
	private JRadioButtonFocus	sapHanaBwaNoButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.no.label")); //$NON-NLS-1$
		
	private String switchTypeLabel = "switchtype.select.label";
	/**
	 * Combo entries in display order; the first, BNT Switch, is the initial selection, so
	 * programmatic selection of any other entry fires an item event. Each entry's text before the
	 * first space must be a deviceTypeMap key.
	 */
	final String[] types = {bntSwitch,
			 "Brocade SAN", 			//$NON-NLS-1$
			 "Brocade LAN",				//$NON-NLS-1$	
		 	 "Brocade Router",          //$NON-NLS-1$		
		 	 "Brocade Converged", 		// //$NON-NLS-1$	
		 	 "Brocade-McData SAN",		//$NON-NLS-1$	
		 	 "Cisco SAN",				//$NON-NLS-1$
		 	 "Cisco LAN",               //$NON-NLS-1$	
		 	 "Cisco Router",            //$NON-NLS-1$
		 	 "Cisco Unified", 			// //$NON-NLS-1$
		 	 "Juniper SAN",				//$NON-NLS-1$
		 	 "Juniper LAN", 			//$NON-NLS-1$
		 	 "Juniper Router", 			//$NON-NLS-1$
		 	 "Juniper Converged",		// //$NON-NLS-1$
		 	 "QLogic Switch"};			//$NON-NLS-1$
	
	private JComboBoxFocus switchTypeField = new JComboBoxFocus(types);

	/**
	 * Maps the first word of a switch type to a case number used by the switch statements below,
	 * e.g. "Brocade-McData SAN" splits to "Brocade-McData" and yields 3; the six entries fit the
	 * capacity of 7 at load factor 1.
	 */
	private static Map<String, Integer> deviceTypeMap= new HashMap<String, Integer>(7, 1);
	static {
		deviceTypeMap.put("BNT", 1);
        deviceTypeMap.put("Brocade", 2);
        deviceTypeMap.put("Brocade-McData", 3);
        deviceTypeMap.put("Cisco", 4);
        deviceTypeMap.put("Juniper", 5);
        deviceTypeMap.put("QLogic", 6);
	}
	
	
	private String protocolLabel = "protocol.select.label";

	JLabel protocolFieldLabel = new JLabel(ResourceManager.getString(protocolLabel));

	JRadioButtonFocus sshButton = new JRadioButtonFocus("SSH");			//$NON-NLS-1$
	JRadioButtonFocus telnetButton = new JRadioButtonFocus("Telnet");	//$NON-NLS-1$
	private JButtonFocus okButton;

	private String okButtonLabel = "ok.Button.Text";
	private JButtonFocus cancelButton;

	private String cancelButtonLabel = "cancel.Button.Text";
	private JTextFieldFocus machineTypeField = null;
	private JLabel			machineTypeFieldLabel = null;
	private JTextFieldFocus machineModelField = null;
	private JLabel			machineModelFieldLabel = null;
	private JTextFieldFocus machineSerialField = null;
	private JLabel			machineSerialFieldLabel = null;

	private Container container = null;
	
	JPanel protocolButtonsPanel = null;
	
	/**
	 * Set when the controller reports no system IDs; the switch-type handler checks it so a type
	 * change never re-enables the Yes button in that case.
	 */
	private boolean zeroSapSystemIdCount = false;

	public SANSwitchTargetDialog(Object parent, String title, SANSwitchTarget sanSwitchTarget) {
		
		 // A modal dialog with no owner, so setVisible(true) at the end of this constructor blocks
		 // until the dialog is hidden, and all UI state is final by the time the constructor
		 // returns.
		 dialog = new JDialog((Dialog)null, title, true);
		 dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());

		container = new JPanel(); 
		contentPane.add(container, BorderLayout.NORTH);

		((JPanel) contentPane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Zero rows and one column: every component is its own row, so an insertion index in
		// container equals the row position. Before any optional rows are inserted, the host label
		// and field are rows 0 and 1, user 2 and 3, password 4 and 5, switch type 6 and 7,
		// protocol 8 and 9, SAP association 10 and 11, and the buttons 12.
		container.setLayout(new GridLayout(0, 1, 0, 0));
		
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		hostField.setColumns(30);
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		hostFieldLabel.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		JLabel switchTypeFieldLabel = new JLabel(ResourceManager.getString(switchTypeLabel));
		associatedTypeFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.type.label"));	//$NON-NLS-1$
		sapSystemIdFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.appliance.label")); //$NON-NLS-1$

		sapHanaBwaYesButton.setMnemonic(KeyEvent.VK_Y); 
		sapHanaBwaNoButton.setMnemonic(KeyEvent.VK_N); 
		ButtonGroup sapButtongroup = new ButtonGroup();
		sapButtongroup.add(sapHanaBwaYesButton);
		sapButtongroup.add(sapHanaBwaNoButton);
		sapHanaBwaNoButton.setSelected(true);
		sapHanaBwaYesButton.addActionListener(this);
		sapHanaBwaNoButton.addActionListener(this);

		radioButtonsPanel = new JPanel();
		radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.X_AXIS));
		radioButtonsPanel.add(sapHanaBwaYesButton);
		radioButtonsPanel.add(sapHanaBwaNoButton);
		
		SapHanaBwaController sapHanaBwacontroller = (SapHanaBwaController) ControllerFactory.getController(DeviceType.SAPHANABWA);
		List<String> systemIds = sapHanaBwacontroller.getSystemIds();
		/*
		 * Create a JList with the DefaultListModel.
		 */
		DefaultListModel defaultListModel = new DefaultListModel();
		for (String string : systemIds) {
			defaultListModel.addElement(string);
		}
		
		// There are no sap hana bwa system Ids defined, disable selection.
		if (systemIds.size() == 0) {
			sapHanaBwaYesButton.setEnabled(false);
			zeroSapSystemIdCount = true;
		}
		sapHanaSystemIdList = new JList(defaultListModel);
		sapHanaSystemIdList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sapHanaSystemIdList.setVisibleRowCount(2);
		sapHanaSystemIdList.setLayoutOrientation(JList.VERTICAL);
		sapHanaApplianceIdsScrollPane = new JScrollPane(sapHanaSystemIdList);
		sapHanaApplianceIdsScrollPane.setVisible(true);

		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);

		container.add(switchTypeFieldLabel);
		container.add(switchTypeField);

		// Registered before initFields runs, so the switch type that initFields selects triggers
		// itemStateChanged and its layout and button rules.
		switchTypeField.addItemListener(this);
		sapHanaSystemIdList.addListSelectionListener(this);
		
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		switchTypeFieldLabel.setLabelFor(switchTypeField);

		// Set up the ibm products mtm components
		machineTypeField = new JTextFieldFocus();
		machineTypeField.addKeyListener(this);
		machineTypeFieldLabel = new JLabel(ResourceManager.getString("machinetype.entry.label")); //$NON-NLS-1$
		
		machineModelField = new JTextFieldFocus();
		machineModelField.addKeyListener(this);
		machineModelFieldLabel = new JLabel(ResourceManager.getString("machinemodel.entry.label")); //$NON-NLS-1$
		
		machineSerialField = new JTextFieldFocus();
		machineSerialField.addKeyListener(this);
		machineSerialFieldLabel = new JLabel(ResourceManager.getString("machineserial.entry.label")); //$NON-NLS-1$

		ButtonGroup group = new ButtonGroup();
		
		sshButton.setMnemonic(KeyEvent.VK_S); 
		telnetButton.setMnemonic(KeyEvent.VK_T); 
		group.add(sshButton);
		group.add(telnetButton);
		
		protocolButtonsPanel = new JPanel();
		protocolButtonsPanel.setLayout(new BoxLayout(protocolButtonsPanel, BoxLayout.X_AXIS));
		protocolButtonsPanel.add(sshButton);
		protocolButtonsPanel.add(telnetButton);

		sshButton.setSelected(true);

		container.add(protocolFieldLabel);
		container.add(protocolButtonsPanel);
		
		container.add(associatedTypeFieldLabel);
		container.add(radioButtonsPanel);
		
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

		// OK starts disabled; verifySaveStatus enables it once the document, list and switch-type
		// listeners report valid input.
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel("   ")); //$NON-NLS-1$
		buttonPanel.add(cancelButton);
		// Index -1 appends, so the button panel is the last row; every later insertion uses an
		// explicit index below it and keeps it last.
		container.add(buttonPanel, -1);
 
		// Must run after okButton exists, because the setText calls here fire document events that
		// reach verifySaveStatus, which enables or disables okButton.
		initFields(sanSwitchTarget);

		AccessibleContext accessibleContext = hostField.getAccessibleContext();
		accessibleContext.setAccessibleName(title + ". " + hostFieldLabel.getText()); //$NON-NLS-1$
		hostField.requestFocus();

		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);
 
		dialog.addKeyListener(this);

		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
		
	/**
	 * Fills the form from an existing target, or with defaults when it is null, and applies the
	 * per-type button rules. The system IDs are set before the switch type, so the item handler
	 * fired by setSanSwitchType already sees the Yes or No state.
	 */
	public void initFields(SANSwitchTarget sanSwitchTarget){
		// Index 12 is the row just after the SAP association buttons and before the button panel,
		// where the machine type, model and serial rows go.
		int retIndex = 12;
		if (null == sanSwitchTarget) {
			setHost("");
			setUser("");
			setPassword("");
			setProtocol("s");
			setIBMmm(DEFAULT_MACHINE_MODEL);
			setIBMmt(DEFAULT_MACHINE_TYPE);
			setIBMms(DEFAULT_MACHINE_SERIAL);
			setSanSwitchType("Cisco SAN");
			showMTMComponents(true, retIndex);
			showProtocolChooser(sshButton, null, null);
			setSystemIds(null);
		} else {
			setHost(sanSwitchTarget.getHost());
			setUser(sanSwitchTarget.getUser());
			setPassword(sanSwitchTarget.getPassword());
			setProtocol(sanSwitchTarget.getProtocol());
			// Both "Brocade ..." and "Brocade-McData SAN" start with Brocade, so all Brocade types
			// skip the machine fields.
			if (!sanSwitchTarget.getType().startsWith("Brocade")) {//$NON-NLS-1$
				setIBMmm(sanSwitchTarget.getMachineModel());
				setIBMmt(sanSwitchTarget.getMachineType());
				setIBMms(sanSwitchTarget.getMachineSerial());
				retIndex = showMTMComponents(true, retIndex);	
			} else {
				retIndex = showMTMComponents(false, retIndex);
			}
			String [] systemIds = sanSwitchTarget.getSystemIds();
			setSystemIds(systemIds);
			if (systemIds != null) {
				sapHanaBwaYesButton.setSelected(true);
			}
			setSanSwitchType(sanSwitchTarget.getType());
			if (sanSwitchTarget.getProtocol().equals("s")) { //$NON-NLS-1$
				sshButton.setSelected(true);
			} else {
				telnetButton.setSelected(true);
			}
			
			String selectedSwitchType = sanSwitchTarget.getType().split(" ")[0];
			
			// A type missing from the map yields 0, which matches no case and leaves the buttons
			// as they are.
			switch (deviceTypeMap.containsKey(selectedSwitchType) ? deviceTypeMap.get(selectedSwitchType) : 0) {
			case 1:   /* "BNT"*/
				// For BNT, SAP association forces Telnet and disables SSH; without it, SSH is
				// forced and Telnet disabled.
				if (systemIds != null) {
					showProtocolChooser(telnetButton, sshButton, telnetButton);
				} else {
					showProtocolChooser(sshButton, telnetButton, sshButton);
				}
				break;
			case 2: /* "Brocade"*/
			case 4: /* "Cisco"*/
			case 6: /* "QLogic"*/
				if (systemIds != null) {
					sshButton.setEnabled(false);
				} 
				break;
			case 3: /* "Brocade-McData"*/
			case 5: /* "Juniper"*/
				sapHanaBwaYesButton.setEnabled(false);
				break;
			}
			// showSapSystemIds splits the selected type, so it is only called when
			// setSanSwitchType found a matching entry.
			if (systemIds != null && getSanSwitchType() != null) {
				showSapSystemIds(true);
			}
		}
	}
	
	/**
	 * Returns null unless OK closed the dialog; the system IDs are null when No is selected.
	 */
	public SANSwitchTarget getConfigTarget() {
		if (!cancelled) {
			String[] systemIds = getSystemIds();
		return new SANSwitchTarget(getHost(), getUser(), getPassword(), getSanSwitchType(), 
		  		  getProtocol(), getIBMmm(), getIBMmt(), getIBMms(), systemIds);
		}
		 
		return null;
	}
	
	/**
	 * Enables OK only when all three verifiers pass and, if Yes is selected, at least one system
	 * ID is selected. The &= operator does not short-circuit, so every verifier runs on each call.
	 */
	private void verifySaveStatus() {
		// Is OK button enabled?
		boolean verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		if (sapHanaBwaYesButton.isSelected()) {
			verified &= !sapHanaSystemIdList.isSelectionEmpty();
		}

		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// No and Yes toggle the SAP association; any other source is OK or Cancel, which both hide
		// and dispose the dialog, ending the blocking setVisible in the constructor.
		if (e.getSource().equals(this.sapHanaBwaNoButton)) {
			if (this.sapHanaBwaNoButton.isSelected()) {
				String selectedSwitchType = (String)switchTypeField.getSelectedItem();
				// For non-BNT types, turning SAP off only re-enables SSH and keeps the current
				// protocol; for BNT it forces SSH and disables Telnet.
				if (!selectedSwitchType.equals(bntSwitch)) {
					showProtocolChooser(null, null, sshButton);
				} else {
					showProtocolChooser(sshButton, telnetButton, sshButton);
				}
				showSapSystemIds(false);
			} 
			verifySaveStatus();
		} else if (e.getSource().equals(this.sapHanaBwaYesButton)) {
			if (this.sapHanaBwaYesButton.isSelected()) {
				// SAP association always forces Telnet and disables SSH, then shows the system ID
				// list.
				showProtocolChooser(telnetButton, sshButton, telnetButton);	
				showSapSystemIds(true);
			}
			verifySaveStatus();
		} else {
			this.dialog.setVisible(false);
			this.dialog.dispose();
			if (e.getSource().equals(this.okButton)) {
				cancelled = false;
			}
		}
	 }


	@Override
	public void itemStateChanged(ItemEvent e) {
		int retIndex = 12;		
		Object eventSource = e.getSource();
		
		// The combo fires DESELECTED for the old item and SELECTED for the new one; only the
		// latter is handled, so each change is processed once.
		if (eventSource.equals(switchTypeField) && (e.getStateChange() == ItemEvent.SELECTED)) {
			String item = (String)e.getItem();
			String selectedSwitchType = item.split(" ")[0];
			// Every entry in types splits to a deviceTypeMap key, so the lookup finds a value for
			// any item the combo can select.
			switch (deviceTypeMap.get(selectedSwitchType)) {
			case 1:   /* "BNT"*/
				showMTMComponents(true, retIndex);
				if (this.sapHanaBwaNoButton.isSelected()) {
					showProtocolChooser(sshButton, telnetButton, sshButton);
				} else {
					showProtocolChooser(telnetButton, sshButton, telnetButton);
				}

				if (!zeroSapSystemIdCount) {
					sapHanaBwaYesButton.setEnabled(true);
				}
				break;
			// Brocade hides the machine fields; both protocols are re-enabled only when SAP is
			// off, since with Yes selected SSH must stay disabled.
			case 2:   /* "Brocade"*/
				showMTMComponents(false, retIndex);
				if (this.sapHanaBwaNoButton.isSelected()) {
					sshButton.setEnabled(true);
					telnetButton.setEnabled(true);
				} 
				if (!zeroSapSystemIdCount) {
					sapHanaBwaYesButton.setEnabled(true);
				}
			
				break;
			case 3:   /* "Brocade-McData"*/
				showMTMComponents(false, retIndex);
				sshButton.setEnabled(true);
				telnetButton.setEnabled(true);
				// setSelected does not fire an ActionEvent, so the No handler in actionPerformed
				// will not run; the system ID rows are therefore hidden here directly.
				this.sapHanaBwaNoButton.setSelected(true);
				this.sapHanaBwaYesButton.setEnabled(false);
				showSapSystemIds(false);
				break;
			case 4:  /* "Cisco"*/
			case 6:  /* "QLogic"*/
				showMTMComponents(true, retIndex);
				if (this.sapHanaBwaNoButton.isSelected()) {
					sshButton.setEnabled(true);
					telnetButton.setEnabled(true);
				} 
				if (!zeroSapSystemIdCount) {
					sapHanaBwaYesButton.setEnabled(true);
				}
				break;
			// Juniper shows the machine fields but, like Brocade-McData, cannot be SAP-associated.
			case 5:   /* "Juniper"*/
				showMTMComponents(true, retIndex);
				sshButton.setEnabled(true);
				telnetButton.setEnabled(true);
				this.sapHanaBwaNoButton.setSelected(true);
				this.sapHanaBwaYesButton.setEnabled(false);
				showSapSystemIds(false);
				break;
			}
				verifySaveStatus();
				dialog.pack();
		}
			
	}

	
	@Override
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		//no-op
	}
	@Override
	public void keyTyped(KeyEvent e) {
		//no-op
	}
	@Override
	public void keyReleased(KeyEvent e) {
		//no-op
	}

	@Override
	public void keyPressed(KeyEvent e) {
		//press Escape  close the dialog without making selection
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
		
	}
	
	public void setHost(String host) {
		hostField.setText(host);
	}
	
	public void setUser(String user) {
		userField.setText(user);
	}
	
	public void setPassword(String password) {
		passwordField.setText(password);
	}
	
	public void setIBMmm(String mm) {
		machineModelField.setText(mm);
	}
	
	public void setIBMmt(String mt) {
		machineTypeField.setText(mt);
	}
	
	public void setIBMms(String ms) {
		machineSerialField.setText(ms);
	}
	
	/**
	 * Selects the item only if it exactly matches an entry in types. Otherwise the index is set to
	 * -1, which fires only a DESELECTED event and leaves getSanSwitchType returning null.
	 */
	public void setSanSwitchType(String type) {
		for (int i=0; i<types.length; i++) {
			if (types[i].equals(type)) {
				switchTypeField.setSelectedItem(type);
				return;
			}
		}
		// Unknown type: clear the selection
		switchTypeField.setSelectedIndex(-1);		
	}
	
	public void setProtocol(String protocol) {
		// Any value other than "s", including null, selects Telnet.
		if ("s".equals(protocol)) {
			sshButton.setSelected(true);
		} else
			telnetButton.setSelected(true);
	}
	
	public String getHost() {
		return hostField.getText().trim();
	}
	
	public String getUser() {
		return userField.getText().trim();
	}
	
	/**
	 * Blank or whitespace-only input yields DEFAULT_MACHINE_MODEL; otherwise the trimmed text is
	 * returned. The two getters below follow the same rule.
	 */
	public String getIBMmm() {
		String ibmmm = machineModelField.getText().trim();
		if ("".equals(ibmmm)) {
			return DEFAULT_MACHINE_MODEL;
		} else {
			return ibmmm;
		}
	}
	
	public String getIBMmt() {
		String ibmmt = machineTypeField.getText().trim();
		if ("".equals(ibmmt)) {
			return DEFAULT_MACHINE_TYPE;
		} else {
			return ibmmt;
		}
	}
	
	public String getIBMms() {
		String ibmms = machineSerialField.getText().trim();
		if ("".equals(ibmms)) {
			return DEFAULT_MACHINE_SERIAL;
		} else {
			return ibmms;
		}
	}
		
	public String getPassword() {
		// Builds a String from the char array the password field returns, keeping spaces since the
		// text is not trimmed.
		return new String (passwordField.getPassword());
	}
	
	public String getSanSwitchType() {
		return (String)switchTypeField.getSelectedItem();
	}
	
	public String getProtocol() {
		return (sshButton.isSelected() ? "s" : "t");
	}
	
	/**
	 * Selects selectButton, disables greyButton and enables ungreyButton, skipping any null
	 * argument. The ButtonGroup deselects the other protocol button when one is selected.
	 */
	private void showProtocolChooser(JRadioButtonFocus selectButton, JRadioButtonFocus greyButton, JRadioButtonFocus ungreyButton) {
		if (selectButton != null) 
			selectButton.setSelected(true);
		if (greyButton != null) 
			greyButton.setEnabled(false);
		if (ungreyButton != null) 
			ungreyButton.setEnabled(true);
		dialog.pack();
		validate();
	}

	/**
	 * Inserts the six machine rows at index through index+5 and returns index+6, or removes them
	 * and returns index unchanged. For example, inserting at 12 pushes an already-shown system ID
	 * label and list from 12 and 13 down to 18 and 19, matching where showSapSystemIds puts them
	 * for types with machine fields.
	 */
	public int showMTMComponents(boolean show, int index) {
		if (show) {
			container.add(machineTypeFieldLabel, index);
			container.add(machineTypeField, index+1);
			container.add(machineModelFieldLabel, index+2);
			container.add(machineModelField, index+3);
			container.add(machineSerialFieldLabel, index+4);
			container.add(machineSerialField, index+5);
			index += 6;
		} else {
			container.remove(machineTypeFieldLabel);
			container.remove(machineTypeField);
			container.remove(machineModelField);
			container.remove(machineModelFieldLabel);
			container.remove(machineSerialField);
			container.remove(machineSerialFieldLabel);

		}
		dialog.pack();	
		return index;
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		verifySaveStatus();
	}
	
	/**
	 * A null array means no SAP association. Otherwise each ID is looked up in the list model; an
	 * ID not in the list gives index -1 from indexOf.
	 */
	public void setSystemIds(String [] systemIds) {		
		if (systemIds == null) {
			this.sapHanaBwaNoButton.setSelected(true);
		} else {
			this.sapHanaBwaYesButton.setSelected(true);
			int selectedIndicies[] = new int[systemIds.length];
			DefaultListModel model =  (DefaultListModel)sapHanaSystemIdList.getModel();
			for (int i = 0; i < systemIds.length; i++) {
				selectedIndicies[i] = model.indexOf(systemIds[i]);
			}
			sapHanaSystemIdList.setSelectedIndices(selectedIndicies);
		}
	}
	
	/**
	 * With No selected this returns null; with Yes it returns the selected values, which may be
	 * empty.
	 */
	public String [] getSystemIds() {
		if (this.sapHanaBwaNoButton.isSelected()) {
			return null;
		} else {
			Object[] selectedValues = sapHanaSystemIdList.getSelectedValues();
			String systemIds[] = new String[selectedValues.length];
			for (int i = 0; i < systemIds.length; i++) {
				systemIds [i] = (String)selectedValues[i];
			}
			return systemIds;
		}
	}
	
	private void showSapSystemIds(boolean show) {
		if (show) {
			String selectedSwitchType = (String)switchTypeField.getSelectedItem();
			selectedSwitchType = selectedSwitchType.split(" ")[0];
			
			// Row positions: for BNT, Cisco and QLogic the label and list go at 18 and 19, after
			// the six machine rows that start at 12. For Brocade they go at 12 and 13, right after
			// the SAP buttons. Brocade-McData and Juniper add no rows.
			switch (deviceTypeMap.get(selectedSwitchType)) {
			case 1:  /* "BNT"*/
			case 4:  /* "Cisco"*/
			case 6:  /* "QLogic"*/
				container.add(sapSystemIdFieldLabel, 9*2);
				container.add(sapHanaApplianceIdsScrollPane, 9*2+1);
				break;
			case 2:  /* "Brocade"*/
				container.add(sapSystemIdFieldLabel, 6*2);
				container.add(sapHanaApplianceIdsScrollPane, 6*2+1);
			default:
				break;
			}
		} else {
			container.remove(sapSystemIdFieldLabel);
			container.remove(sapHanaApplianceIdsScrollPane);
		}
		dialog.pack();
	}
}
