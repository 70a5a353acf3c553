package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.NSeriesTarget;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * @brief Modal dialog for entering an N series target's host, credentials, mode and protocol
 */
public class NSeriesTargetDialog extends JDialog
	implements
	DocumentListener, ActionListener, KeyListener {
	
	final static String thisComponent = "NSeriesTargetDialog";    // Panel's name
	
	/** serialVersionUID */
	private static final long	                  serialVersionUID	    = 1L;
	
	private JDialog	                              dialog;
	// Cancel dialog unless the "Ok" button is pressed
	private boolean	                              cancelled	        = true;
	
	private String	                              hostLabel	        = "nseries.host.entry.label";                       //$NON-NLS-1$
	private JTextFieldFocus	                              hostField	        = new JTextFieldFocus();
	private IsNotEmptyInputVerifier	              hostFieldVerifier;
	
	private String	                              userLabel	        = "user.entry.label";                               //$NON-NLS-1$
	private JTextFieldFocus	                              userField	        = new JTextFieldFocus();
	private IsNotEmptyInputVerifier	              userFieldVerifier;
	
	private String	                              passwordLabel	    = "password.entry.label";                           //$NON-NLS-1$
	private JPasswordFieldFocus	                          passwordField	    = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier	              passwordFieldVerifier;
	
	private String	                              protocolLabel	    = "protocol.select.label";
	JRadioButtonFocus	                                  sshButton	            = new JRadioButtonFocus("SSH");
	JRadioButtonFocus	                                  telnetButton	        = new JRadioButtonFocus("Telnet");
	
	private String	                              modeLabel	        = "nseries.dialog.mode.title";
	JRadioButtonFocus	                                  fwButton	            = new JRadioButtonFocus("Firmware (SP/RLM)");
	JRadioButtonFocus	                                  osButton	            = new JRadioButtonFocus("Data ONTAP");
	
	private JButtonFocus	                                  okButton;
	private String	                              okButtonLabel	    = "ok.Button.Text";                                 //$NON-NLS-1$
	private JButtonFocus	                                  cancelButton;
	private String	                              cancelButtonLabel	= "cancel.Button.Text";                             //$NON-NLS-1$
	
	
	/**
	 * Creates a dialog for selecting N series input.
	 * 
	 * @param parent
	 *            unused
	 * @param title
	 *            title for the dialog
	 * @param nSeriesTarget
	 *            target used to fill the fields, or null for defaults
	 */
	public NSeriesTargetDialog(Object parent, String title, NSeriesTarget nSeriesTarget) {
		
		// All widgets go into this separate modal dialog. This object only serves as the listener
		// and holds the field state.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		container.setLayout(new GridLayout(0, 1));
		
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();
		
		JLabel modeChooserLabel = new JLabel(ResourceManager.getString(modeLabel));
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		
		ButtonGroup modeButtonGroup = new ButtonGroup();
		modeButtonGroup.add(fwButton);
		modeButtonGroup.add(osButton);
		
		fwButton.addActionListener(this);
		osButton.addActionListener(this);
		
		// mode selections
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		modePanel.add(osButton);
		modePanel.add(fwButton);
		// This is only a default. initFields replaces the mode selection and, for firmware, the
		// protocol selection.
		osButton.setSelected(true);
		
		// add the panels for N-Series Host Name and credentials
		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(modeChooserLabel);
		container.add(modePanel);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);
		
		// set them as labelfor
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		modeChooserLabel.setLabelFor(modePanel);
		
		// add the connection protocol radio buttons to a button group
		ButtonGroup group = new ButtonGroup();
		sshButton.setMnemonic(KeyEvent.VK_S);
		telnetButton.setMnemonic(KeyEvent.VK_T);
		group.add(sshButton);
		group.add(telnetButton);
		
		// Connections
		// add the connection protocol radio buttons
		JPanel protocolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		protocolPanel.add(sshButton);
		protocolPanel.add(telnetButton);
		// This is only a default. initFields replaces it through setProtocol.
		sshButton.setSelected(true);
		container.add(new JLabel(ResourceManager.getString(protocolLabel)));
		container.add(protocolPanel);
		
		// make host required, and validate for keypresses
		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		hostField.getDocument().addDocumentListener(this);
		
		// make user name required, and validate for keypresses
		userField.setInputVerifier(new IsNotEmptyInputVerifier());
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);
		
		// make password required, and validate for keypresses
		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);
		
		// add OK button
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		okButton.setEnabled(false);
		
		// add Cancel button
		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		
		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		
		container.add(p1);
		
		// This must run after okButton is created. setText fires the document listeners, which
		// call verifySaveStatus, and that method enables or disables okButton.
		initFields(nSeriesTarget);
		
		AccessibleContext ac = hostField.getAccessibleContext();
		// The dialog title is prefixed so a screen reader announces the context along with the
		// host prompt.
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
		
		// make the host field grab focus
		hostField.requestFocus();
		
		// validate the inputs
		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);
		
		dialog.addKeyListener(this);
		
		dialog.pack();
		
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until it is hidden, and the constructor returns
		// only after the user has closed it. Callers read the result with getConfigTarget on the
		// returned object.
		dialog.setVisible(true);
	}
	
	public void initFields(NSeriesTarget nSeriesTarget) {
		// initialize the fields, if there's a target passed in initialize
		// attribute from the target, else use hard coded initial values
		if (null == nSeriesTarget) {
			// With no target, all three fields start empty and OK stays disabled until each one
			// has text.
			setHost("");
			setUser("");
			setPassword("");
			setProtocol("s");
			setMode("os");
		} else {
			setHost(nSeriesTarget.getHost());
			setUser(nSeriesTarget.getUser());
			setPassword(nSeriesTarget.getPassword());
			// The mode is set before the protocol. In firmware mode the branch below then forces
			// SSH over any stored protocol, so a firmware target never keeps Telnet.
			setMode(nSeriesTarget.getType());
			setProtocol(nSeriesTarget.getProtocol());
			
			if (nSeriesTarget.getType().toLowerCase().equals("os")) { //$NON-NLS-1$
				sshButton.setEnabled(true);
				telnetButton.setEnabled(true);
			} else {
				sshButton.setEnabled(true);
				sshButton.setSelected(true);
				telnetButton.setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Returns null unless OK was pressed. Otherwise it builds a new target from the field values,
	 * with host and user trimmed.
	 */
	public NSeriesTarget getConfigTarget() {
		if (!cancelled) {
			return new NSeriesTarget(getHost(),
				getUser(), getPassword(), getMode(), getProtocol());
		}
		return null;
	}
	
	private void verifySaveStatus() {
		// The checks are combined with &= rather than &&, so all three verifiers run every time.
		// OK is enabled only when all three pass.
		boolean verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		
		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// disable the Telnet button if Firmware mode is selected
		if (e.getSource().equals(fwButton)) {
			// Firmware mode allows only SSH, so SSH is selected here and Telnet is disabled.
			sshButton.setEnabled(true);
			sshButton.setSelected(true);
			telnetButton.setEnabled(false);
			return;
		} else if (e.getSource().equals(osButton)) {
			sshButton.setEnabled(true);
			telnetButton.setEnabled(true);
			return;
		}
		
		dialog.setVisible(false);
		dialog.dispose();
		// Only OK clears the flag. Cancel, Escape, or closing the window another way leaves it
		// true, so getConfigTarget returns null.
		if (e.getSource().equals(okButton)) {
			cancelled = false;
		}
	}
	
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}
	
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}
	
	/**
	 * Attribute changes don't alter the text, so they cannot affect whether OK is allowed.
	 */
	public void changedUpdate(DocumentEvent e) {
		// nothing to do here
	}
	
	public void keyTyped(KeyEvent e) {}
	
	public void keyReleased(KeyEvent e) {}
	
	public void keyPressed(KeyEvent e) {
		// Escape closes the dialog without clearing cancelled, so the result is the same as
		// pressing Cancel.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (dialog != null) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}
	
	/**
	 * sets the host name (or IP) displayed in the host field
	 * 
	 * @param host
	 */
	public void setHost(String host) {
		hostField.setText(host);
	}
	
	/**
	 * sets the user name displayed in the user name field
	 * 
	 * @param user
	 */
	public void setUser(String user) {
		userField.setText(user);
	}
	
	/**
	 * sets the password displayed in the password field
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		passwordField.setText(password);
	}
	
	/**
	 * sets the mode (Data ONTAP or firmware) displayed
	 * 
	 * @param mode
	 */
	public void setMode(String mode) {
		// The match ignores case. Any other value, including null, selects firmware.
		if ("os".equalsIgnoreCase(mode)) { //$NON-NLS-1$
			osButton.setSelected(true);
		} else {
			fwButton.setSelected(true);
		}
	}
	
	
	/**
	 * gets the mode selection displayed
	 * 
	 * @return mode the selected mode string
	 */
	public String getMode() {
		if (osButton.isSelected()) {
			return "os"; //$NON-NLS-1$
		} else {
			return "firmware"; //$NON-NLS-1$
		}
	}
	
	/**
	 * sets the protocol displayed: SSH for "s", Telnet for any other value
	 * 
	 * @param protocol
	 */
	public void setProtocol(String protocol) {
		// The match is exact and case-sensitive. "S", null or any other value selects Telnet.
		if ("s".equals(protocol)) {
			sshButton.setSelected(true);
		} else {
			telnetButton.setSelected(true);
		}
	}
	
	/**
	 * gets the host name (or IP) displayed in the host field
	 * 
	 * @return host the host string in the host field
	 */
	public String getHost() {
		// Surrounding whitespace is removed before the host is stored in the target.
		return hostField.getText().trim();
	}
	
	/**
	 * gets the user name displayed in the user name field
	 * 
	 * @return user the user string in the user field
	 */
	public String getUser() {
		return userField.getText().trim();
	}
	
	/**
	 * gets the password displayed in the password field
	 * 
	 * @return password the password string in the password field
	 */
	public String getPassword() {
		// The password is returned as entered, so leading and trailing spaces are kept.
		return new String(passwordField.getPassword());
	}
	
	/**
	 * gets the protocol displayed
	 * 
	 * @return protocol the currently checked field for protocol SSH or Telnet
	 */
	public String getProtocol() {
		// Only the two values "s" and "t" are produced, and setProtocol reads them back.
		return sshButton.isSelected() ? "s" : "t";
	}
	
}
