/*
 * Collects the settings for one IBM i target in a modal dialog: host, user, password, and whether
 * the system is managed by an HMC, an FSM or by itself. The constructor builds the form and loads
 * the known HMC and FSM targets from their controllers into two combo boxes. It fills the fields
 * from an existing target when one is given, then shows the dialog, which blocks until it closes.
 * Text edits and radio-button clicks call back into the same object, which keeps OK enabled only
 * while all three text fields pass their checks and shows the combo box for the chosen manager.
 * After the constructor returns, getConfigTarget builds the result, or returns null unless OK was
 * pressed.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.model.IBMiTarget;
import com.ibm.esa.mdc.model.MCTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IBMiTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener
{
	static final String thisComponent = "IBMiTargetDialog";
	private static final long serialVersionUID = 1L;
	/**
	 * The form is built in this separate modal dialog, not in the instance itself, so every show,
	 * pack and dispose goes through it.
	 */
	private JDialog dialog = null;
	/**
	 * Starts true and is cleared only by the OK button, so closing by Cancel, Escape or the window
	 * frame leaves getConfigTarget returning null.
	 */
	private boolean cancelled = true;
	
	/**
	 * The label fields hold resource keys, resolved through ResourceManager when the labels are
	 * built.
	 */
	private String hostLabel = "ibmi.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier hostFieldVerifier;
	
	private String managedByLabel = "ibmi.managed.method";
     	JRadioButtonFocus hmcButton = new JRadioButtonFocus(ResourceManager.getString("ibmi.managed.hmc"));;
	JRadioButtonFocus fsmButton = new JRadioButtonFocus(ResourceManager.getString("ibmi.managed.fsm"));
	JRadioButtonFocus osButton = new JRadioButtonFocus(ResourceManager.getString("ibmi.managed.os"));
	
	private String hmcLabel = "ibmi.hmc.label";
	private String fsmLabel = "ibmi.fsm.label";
	private JComboBoxFocus hmcField = null;
	private JComboBoxFocus fsmField = null;
	/**
	 * Filled by initHosts before the combo boxes are created; the constructor reads their sizes to
	 * decide whether the HMC and FSM buttons can be chosen.
	 */
	private DefaultComboBoxModel hmcDevices;
	private DefaultComboBoxModel fsmDevices;
	
	JLabel userFieldLabel = null;
	JLabel passwordFieldLabel = null;
	JLabel hmcFieldLabel = null;
	JLabel fsmFieldLabel = null;
	private String userLabel = "user.entry.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier;
	
	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier;
	
	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";
	
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";
	
			
	public IBMiTargetDialog(Object parent, String title, IBMiTarget ibmiTarget)
	{
		// Casting null to Dialog picks the owner-less modal constructor; because the dialog is
		// modal, setVisible(true) at the end does not return until the dialog is hidden.
		dialog = new JDialog((Dialog) null, title,true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		// One column with one row per component, so the order of the add calls below fixes both
		// the on-screen order and the indexes that modifyUI relies on.
		container.setLayout(new GridLayout(0, 1));

		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();
		
		/*
		 * host name label
		 */ 						
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		
        JLabel managedByFieldLabel = new JLabel(ResourceManager.getString(managedByLabel));
		
		/*
		 * user label
		 */
		userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
				
		/*
		 * password label
		 */
		passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
					
		/*
		 * Group the managed-by radio buttons
		 */
 	    ButtonGroup managedGroup = new ButtonGroup();
	    hmcButton.setMnemonic(KeyEvent.VK_H);
	    fsmButton.setMnemonic(KeyEvent.VK_F);
	    osButton.setMnemonic(KeyEvent.VK_N);
	    managedGroup.add(hmcButton);
	    managedGroup.add(fsmButton);
	    managedGroup.add(osButton);
	  
	    /*
	    * Associate labels with controls
	    */
	    hostFieldLabel.setLabelFor(hostField);
	    userFieldLabel.setLabelFor(userField);
	    passwordFieldLabel.setLabelFor(passwordField);
	    
	    /*
	    * Add Host Name label and field
	    */
	    container.add(hostFieldLabel);
	    hostField.setColumns(30);
	    container.add(hostField);
	   
	    /* 
	    * Add user name label and field
	    */
	    container.add(userFieldLabel);
	    container.add(userField);
	    
	    /* 
	   		* Add password label and field
	   		*/
	    container.add(passwordFieldLabel);
	   	container.add(passwordField);
	   	 
	   	 /* 
	      * Add Managed by label and field
	   		*/
	   	container.add(managedByFieldLabel);
	   	container.add(hmcButton);
	   	container.add(fsmButton);
	   	// After the three radio buttons the container holds ten components, at indexes 0 to 9, so
	   	// the OK/Cancel panel added later lands at index 10.
	   	container.add(osButton);
	
		/*
		* Create HMC and FSM labels; they are shown by modifyUI.
		*/
		hmcFieldLabel = new JLabel(ResourceManager.getString(hmcLabel));
		fsmFieldLabel = new JLabel(ResourceManager.getString(fsmLabel));
			
		/* call method to initialize the ComboBox values
		 */
		initHosts();
		
	    // A DefaultComboBoxModel built from a non-empty Vector preselects its first element, so an
	    // HMC is already selected when that option is picked.
	    hmcField = new JComboBoxFocus(hmcDevices);
		ListCellRenderer targetSystemsListCellRenderer = getTargetSystemsListCellRenderer();
		hmcField.setRenderer(targetSystemsListCellRenderer);
		// With no HMC targets there is nothing to choose, so the HMC option cannot be picked by
		// the user.
		if (hmcDevices.getSize() == 0)
			hmcButton.setEnabled(false);
	
		fsmField = new JComboBoxFocus(fsmDevices);
		fsmField.setRenderer(targetSystemsListCellRenderer);
		if (fsmDevices.getSize() == 0)
			fsmButton.setEnabled(false);
			
	    // add verifier to each textbox	
	    hostField.setInputVerifier(new IsNotEmptyInputVerifier());
	    hostField.addKeyListener(this);
	    hostField.setVerifyInputWhenFocusTarget(true);
	    // Each edit in the three text fields reruns verifySaveStatus through insertUpdate or
	    // removeUpdate.
	    hostField.getDocument().addDocumentListener(this);
	    
	    userField.setInputVerifier(new IsNotEmptyInputVerifier());
	    userField.addKeyListener(this);
	    userField.setVerifyInputWhenFocusTarget(true);
	    userField.getDocument().addDocumentListener(this);
	    
	    passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
	    passwordField.addKeyListener(this);
	    passwordField.setVerifyInputWhenFocusTarget(true);
	    passwordField.getDocument().addDocumentListener(this);
	
		hmcButton.addActionListener(this);
		osButton.addActionListener(this);
		fsmButton.addActionListener(this);
		
		//Create the save button and add a listener
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Starts disabled; verifySaveStatus enables it once all three fields pass.
		okButton.setEnabled(false);
		
		// add cancel button
		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		
		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		container.add(p1);
		// Runs after the document listeners and okButton exist, so the setText calls fire
		// verifySaveStatus and a fully filled existing target opens with OK already enabled.
		initFields(ibmiTarget);
		AccessibleContext ac = hostField.getAccessibleContext();
		ac.setAccessibleName(title +". " + hostFieldLabel.getText());
		hostField.requestFocus();
		hostFieldVerifier.verify(hostField);
		userField.requestFocus();
		userFieldVerifier.verify(userField);
		passwordField.requestFocus();
		passwordFieldVerifier.verify(passwordField);
		// The dialog and the three text fields all send key presses to keyPressed, which closes on
		// Escape.
		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here until OK, Cancel, Escape or the window's close control disposes the dialog.
		dialog.setVisible(true);
	}	
	
	private void initFields(IBMiTarget ibmiTarget)
	{
		// A null target yields empty fields with "os" selected and no combo box, matching the form
		// as first built.
		if(null == ibmiTarget){
			setHost("");
			setManagedBy("os");
			setUser("");
			setPassword("");
		}else{
			String managedType = ibmiTarget.getManagedType();
			setHost(ibmiTarget.getHost());
			setUser(ibmiTarget.getUser());
			setPassword(ibmiTarget.getPassword());
			setManagedBy(managedType);
			// Shows the combo for the stored manager type before selecting the stored device in
			// it; any other type removes both combos.
			if( managedType.equals("hmc"))
			{
				modifyUI(1);
				setHMC(ibmiTarget.getManagedByTarget());
				
			}else if(managedType.equals("fsm"))
			{
				modifyUI(2);
				setFSM(ibmiTarget.getManagedByTarget());
			}
			else
				modifyUI(0);
				
		}
	}
		
	@SuppressWarnings("unchecked")
	private void initHosts()
	{

		// The unchecked casts assume each controller returns targets of its own device type; the
		// collections are copied into Vectors for the combo models.
		Collection<MCTarget> mcModelTargets = (Collection<MCTarget>) ControllerFactory.getController(DeviceType.HMC).getModelTargets();
		hmcDevices = new DefaultComboBoxModel(new Vector(mcModelTargets));
		
		Collection<FSMTarget> fsmModelTargets = (Collection<FSMTarget>) ControllerFactory.getController(DeviceType.FSM).getModelTargets();
		fsmDevices = new DefaultComboBoxModel(new Vector(fsmModelTargets));

	}
	
	public IBMiTarget getConfigTarget()
	{
		if (!cancelled)
		{
			String managedType = getManagedBy();
			// The managed type comes from the radio buttons as "hmc", "fsm" or "os"; only the
			// first two attach the device selected in the matching combo box.
			IBMiTarget ibMiTarget = new IBMiTarget(getHost(), getUser(), getPassword(), managedType, "null");
			if( managedType.equals("hmc"))
			{
				ibMiTarget.setManagedByTarget(getHMC());
				
			}else if(managedType.equals("fsm"))
			{
				ibMiTarget.setManagedByTarget(getFSM());
			}
			return ibMiTarget;
		}
		else
			return null;
	}
	
	private void verifySaveStatus()
	{
		/*
		 * OK is enabled only when host, user and password are all filled in
		 */
		boolean verified = hostFieldVerifier.verify(hostField);
		// Uses &= rather than && so every verifier runs even after one fails; verified stays true
		// only if all three pass.
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		
		if(verified)
	       	okButton.setEnabled(true);
		else 
			okButton.setEnabled(false);	
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// OK and Cancel both hide and dispose the dialog, which releases the blocked setVisible
		// call in the constructor; only OK marks the result as accepted.
		if(e.getSource().equals(okButton))
		{
			dialog.setVisible(false);
			dialog.dispose();
			cancelled = false;
		}
		else if(e.getSource().equals(cancelButton))
		{
			dialog.setVisible(false);
			dialog.dispose();
			cancelled = true;
		}
		else if (e.getSource().equals(hmcButton))
		{
			// modifyUI changes the number of grid rows, so pack resizes the window; for example,
			// choosing HMC after "os" grows the content from 11 to 13 components.
			modifyUI(1);
			verifySaveStatus();
	    	dialog.pack();
		}
		else if (e.getSource().equals(osButton))
		{
			modifyUI(0);
			verifySaveStatus();
			dialog.pack();
		}
		else if (e.getSource().equals(fsmButton))
		{
			modifyUI(2);
			verifySaveStatus();
			dialog.pack();
		}
	}
		
	public void insertUpdate(DocumentEvent e) 
	{
		verifySaveStatus();
	}
    
	public void removeUpdate(DocumentEvent e)
	{
		verifySaveStatus();
	}
	
	/**
	 * Attribute-only changes do not alter the text, so they need no new check.
	 */
	public void changedUpdate(DocumentEvent e) 
	{
	}

	public void keyTyped(KeyEvent e) 
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e) 
	{
		// Escape disposes without touching cancelled, so it counts as a cancel unless OK was
		// already pressed.
		if(e.getKeyCode() == e.VK_ESCAPE)
		{
			if(dialog != null)
			{
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}
	
    private void setHost(String host)
    {
    	hostField.setText(host);
    }
    
    private void setUser(String user)
    {
    	userField.setText(user);
    }
    
    private void setPassword(String password)
    {
    	passwordField.setText(password);
    }
    /**
     * An unknown value selects no button.
     */
    private void setManagedBy(String managedBy)
    {
    	if("hmc".equals(managedBy))
    		hmcButton.setSelected(true);
    	else if("os".equals(managedBy))
    		osButton.setSelected(true);
    	else if("fsm".equals(managedBy))
    		fsmButton.setSelected(true);
    }
    
    private void setHMC(Target hmcValue)
    {
    	hmcField.setSelectedItem(hmcValue);
    }
    
    private void setFSM(Target fsmValue)
    {
    	fsmField.setSelectedItem(fsmValue);
    }
    
    private String getManagedBy()
    {
    	// Returns "os" whenever neither the HMC nor the FSM button is selected, including when no
    	// button is selected at all.
    	if(hmcButton.isSelected())
    		return "hmc";
    	else if(fsmButton.isSelected())
    		return "fsm";
    	else return "os";
    }

    private Target getHMC()
    {
    	return (Target) hmcField.getSelectedItem();
    }
    
    private Target getFSM()
    {
    	return (Target) fsmField.getSelectedItem();
    }
        
    private String getHost()
    {
    	// Host and user are trimmed, so surrounding spaces are dropped from the saved target,
    	// while the password is returned exactly as typed.
    	return hostField.getText().trim();
    }
    
    private String getUser()
    {
    	return userField.getText().trim();
    }
    
    private String getPassword()
    {
    	return new String(passwordField.getPassword());
    }
   		
    private void modifyUI(int associatedType)
    {
    	Container container = dialog.getContentPane();		
		// All four optional components are removed first, so repeated calls never stack a second
		// copy; removing a component that is not present leaves the container unchanged.
		container.remove(hmcFieldLabel);
		container.remove(hmcField);
		container.remove(fsmFieldLabel);
		container.remove(fsmField);

    	switch (associatedType) {
			case 1:
				// Index 10 is where the OK/Cancel panel sits, so the label and combo are inserted
				// just above it and push the panel to index 12.
				container.add(hmcFieldLabel,10);
				container.add(hmcField,11);
		    	break;
			case 2:
				container.add(fsmFieldLabel,10);
				container.add(fsmField,11);
		    	break;				
			default: // case 0
		    {
		    	break;
		    }
    	}
  		container.repaint();
    }

	public ListCellRenderer getTargetSystemsListCellRenderer(){
		// Shows each Target by its host rather than its toString text; a null entry, as an empty
		// combo shows, is passed through unchanged.
		return new DefaultListCellRenderer(){
			private static final long serialVersionUID = 1L;
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected, boolean cellHasFocus) 
			{
				if (value != null){
					super.getListCellRendererComponent(list,((Target)value).getHost(), index, isSelected, cellHasFocus);
				}
				else{
					super.getListCellRendererComponent(list, value, index, isSelected,	cellHasFocus);
				}

				// DefaultListCellRenderer is itself a label, so the configured renderer is what
				// gets returned.
				return(this);
			}
		};
	}

}
