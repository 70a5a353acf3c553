/*
 * Shows a modal dialog that collects one SMCLI target: primary and secondary host, serial number
 * and an optional password. When Yes is chosen for the SAP HANA BWA association, it also collects
 * a user, a password and a multi-select list of system ids supplied by the SAP HANA BWA
 * controller. The constructor builds every component inside the separate dialog field, loads
 * values through initFields, then blocks in setVisible until the dialog closes, so getConfigTarget
 * is read after construction returns. Edits, list selections and radio clicks all run
 * verifySaveStatus, which enables OK only while the required input passes.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.SapHanaBwaController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.inputVerifiers.SMCLISerialNumberVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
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

public class SMCLITargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener, ListSelectionListener
{
	
	/**
	 * All components live in this inner modal dialog rather than in the instance itself, which is
	 * never shown.
	 */
	private JDialog dialog;
	/**
	 * Starts true and is cleared only by the OK button, so leaving through Cancel, Escape or the
	 * close box makes getConfigTarget return null.
	 */
	private boolean cancelled = true;
	/**
	 * These SAP components, together with the user and password fields below, sit in the content
	 * pane only while Yes is selected.
	 */
	JList sapHanaSystemIdList = null;
	JLabel sapSystemIdFieldLabel = null;
	JScrollPane sapHanaApplianceIdsScrollPane = null;
	JLabel userFieldLabel = null;
	JLabel passwordFieldLabel = null;
	
	private String hostLabel = "smcli.host.entry.label";
    private JTextFieldFocus hostField = new JTextFieldFocus();
    private IsNotEmptyInputVerifier hostFieldVerifier;

    private String secondaryHostLabel = "smcli.secondary.host.entry.label";
    private JTextFieldFocus secondaryHostField = new JTextFieldFocus();
    
    private String serialLabel = "smcli.serial.entry.label";
    private JTextFieldFocus serialField = new JTextFieldFocus();
    private SMCLISerialNumberVerifier serialFieldVerifier;
    
    private String optionalPasswordLabel = "password.entry.label.optional";
    private JPasswordFieldFocus optionalPasswordField = new JPasswordFieldFocus();
    
    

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
    
    private JRadioButtonFocus sapHanaBwaYesButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.yes.label"));
    private JRadioButtonFocus sapHanaBwaNoButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.no.label"));
 

    // Constructor
    public SMCLITargetDialog(Object parent, String title,SMCLITarget smcliTarget) 
    {
    	// A null owner with modal true makes setVisible(true) at the end of the constructor block
    	// until the dialog is hidden. DISPOSE_ON_CLOSE releases the dialog when the close box is
    	// used, without touching cancelled.
    	dialog = new JDialog((Dialog) null,title,true);
    	dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container container = dialog.getContentPane();
        ((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
       // One column with as many rows as needed, so each label and field takes a full-width row of
       // equal height, and the add order below is the on-screen order.
       container.setLayout(new java.awt.GridLayout(0, 1));

        
        // Establish the input field verifiers
        hostFieldVerifier = new IsNotEmptyInputVerifier();
        serialFieldVerifier = new SMCLISerialNumberVerifier();
        userFieldVerifier = new IsNotEmptyInputVerifier();
        passwordFieldVerifier = new IsNotEmptyInputVerifier();
        JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
        JLabel secondaryHostFieldLabel = new JLabel(ResourceManager.getString(secondaryHostLabel));
        JLabel serialFieldLabel = new JLabel(ResourceManager.getString(serialLabel));
        JLabel optionalPasswordFieldLable = new JLabel(ResourceManager.getString(optionalPasswordLabel));
        JLabel associatedTypeFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.type.label"));
        userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
        passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
        
        sapSystemIdFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.appliance.label"));
        sapHanaBwaYesButton.setMnemonic(KeyEvent.VK_Y);
        sapHanaBwaNoButton.setMnemonic(KeyEvent.VK_N);
        ButtonGroup group = new ButtonGroup();
        group.add(sapHanaBwaYesButton);
        group.add(sapHanaBwaNoButton);
        // No starts selected, so the SAP user, password and list stay out of the layout until Yes
        // is chosen or initFields loads system ids.
        sapHanaBwaNoButton.setSelected(true);
        sapHanaBwaYesButton.addActionListener(this);
        sapHanaBwaNoButton.addActionListener(this);

        JPanel radioButtonsPanel = new JPanel();
        radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.X_AXIS));
        radioButtonsPanel.add(sapHanaBwaYesButton);
        radioButtonsPanel.add(sapHanaBwaNoButton);
        
        SapHanaBwaController sapHanaBwacontroller = (SapHanaBwaController)ControllerFactory.getController(DeviceType.SAPHANABWA);
        List<String> systemIds = sapHanaBwacontroller.getSystemIds();
        DefaultListModel defaultListModel = new DefaultListModel();
        for (String string : systemIds)
        {
        	defaultListModel.addElement(string);
        }
        // With no known system ids the user cannot choose Yes, though initFields can still select
        // it in code for a target that carries ids.
        if (systemIds.size() == 0) sapHanaBwaYesButton.setEnabled(false);
        sapHanaSystemIdList = new JList(defaultListModel);
        sapHanaSystemIdList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        sapHanaSystemIdList.setVisibleRowCount(2);
        sapHanaSystemIdList.setLayoutOrientation(JList.VERTICAL);
        sapHanaApplianceIdsScrollPane = new JScrollPane(sapHanaSystemIdList);
        sapHanaApplianceIdsScrollPane.setVisible(true);
        
        // These ten children take indices 0 to 9, which is why showSapSystemIds inserts at index
        // 8: the SAP rows land after the optional password field and before the association label.
        container.add(hostFieldLabel);
        container.add(hostField);
        container.add(secondaryHostFieldLabel);
        container.add(secondaryHostField);
        container.add(serialFieldLabel);
        container.add(serialField);
        container.add(optionalPasswordFieldLable);
        container.add(optionalPasswordField);
        container.add(associatedTypeFieldLabel);
        container.add(radioButtonsPanel);
        
        //we DONT want the user and password to be 'visible' until necessary
        hostFieldLabel.setLabelFor(hostField);
        secondaryHostFieldLabel.setLabelFor(secondaryHostField);
        serialFieldLabel.setLabelFor(serialField);
        optionalPasswordFieldLable.setLabelFor(optionalPasswordField);
        userFieldLabel.setLabelFor(userField);
        passwordFieldLabel.setLabelFor(passwordField);
     
        // Each field gets its own verifier instance for focus checks, while verifySaveStatus uses
        // the separate verifier fields. setVerifyInputWhenFocusTarget makes Swing run the verifier
        // of the field losing focus before focus moves here.
        hostField.setInputVerifier(new IsNotEmptyInputVerifier());
        hostField.addKeyListener(this);
        hostField.setVerifyInputWhenFocusTarget(true);
        // The document listener makes each keystroke or setText re-run verifySaveStatus through
        // insertUpdate and removeUpdate.
        hostField.getDocument().addDocumentListener(this);

        
        secondaryHostField.setInputVerifier(new IsNotEmptyInputVerifier());
        secondaryHostField.addKeyListener(this);
        secondaryHostField.setVerifyInputWhenFocusTarget(true);
        secondaryHostField.getDocument().addDocumentListener(this);
 
        
        serialField.setInputVerifier(new SMCLISerialNumberVerifier());
        serialField.addKeyListener(this);
        serialField.setVerifyInputWhenFocusTarget(true);
        serialField.getDocument().addDocumentListener(this);

        
        userField.setInputVerifier(new IsNotEmptyInputVerifier());
        userField.addKeyListener(this);
        userField.setVerifyInputWhenFocusTarget(true);
        userField.getDocument().addDocumentListener(this);

        
        passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
        passwordField.addKeyListener(this);
        passwordField.setVerifyInputWhenFocusTarget(true);
        passwordField.getDocument().addDocumentListener(this);
        
        sapHanaSystemIdList.addListSelectionListener(this);
        
        // put ok and cancel buttons on next row
        okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);
        // OK starts disabled, and only verifySaveStatus enables it.
        okButton.setEnabled(false);

        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);

        JPanel p1 = new JPanel();
        p1.add(okButton);
        p1.add(new JLabel("   "));
        p1.add(cancelButton);
        container.add(p1);
        
        // initFields is called after all listeners are attached, so its setText calls fire
        // document events and verifySaveStatus can already enable OK for a fully loaded target.
        initFields(smcliTarget);

        AccessibleContext ac = hostField.getAccessibleContext();
        ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
        
        ac = secondaryHostField.getAccessibleContext();
        ac.setAccessibleName(title + ". " + secondaryHostFieldLabel.getText());
        
        hostField.requestFocus();
        
        hostFieldVerifier.verify(hostField);
        hostFieldVerifier.verify(secondaryHostField);
        serialFieldVerifier.verify(serialField);
        
        // Need to listen for key events on the dialog
        dialog.addKeyListener(this);
        
        // pack comes before setLocationRelativeTo(null) so that centering uses the final size.
        // setVisible then blocks until OK, Cancel, Escape or the close box hides the dialog.
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    // Set the configuration target dialog fields from the given SMCLI target
    public void initFields(SMCLITarget smcliTarget)
    {
    	// A null target clears every field and selects No.
    	if (null == smcliTarget)
        {
        	hostField.setText("");
        	secondaryHostField.setText("");
        	serialField.setText("");
        	optionalPasswordField.setText("");
        	setSystemIds(null);
        	userField.setText("");
        	passwordField.setText("");
         }
        else
        {
        	hostField.setText(smcliTarget.getHost());
        	secondaryHostField.setText(smcliTarget.getSecondaryHost());
        	serialField.setText(smcliTarget.getSerial());
        	optionalPasswordField.setText(smcliTarget.getOptionalPassword());
        	String systemIds[] = smcliTarget.getSystemIds();
        	setSystemIds(systemIds);
        	// setSelected inside setSystemIds fires no action event, so the SAP rows are inserted
        	// here explicitly; index 8 places them after the optional password field.
        	if (systemIds != null)
        	{
        		showSapSystemIds(true,8);
        		userField.setText(smcliTarget.getUser());
        		passwordField.setText(smcliTarget.getPassword());
        	}
        	else
        	{
        		userField.setText("");
        		passwordField.setText("");
        	}
	  }
	  // Re-packs so the dialog fits the loaded text.
	  dialog.pack();
    }

    // Put the values from the configuration dialog fields into the configuration definition attributes
    public SMCLITarget getConfigTarget()
    {
    	// Text values but the passwords are trimmed. A null systemIds builds the target without
    	// user, password or system ids.
    	if (!cancelled)
    	{
    		// getSystemIds returns null exactly when No is selected, which chooses the four-value
    		// constructor. With Yes the array could be empty, but verifySaveStatus keeps OK
    		// disabled while the selection is empty.
    		String systemIds[] = getSystemIds();
    		if (systemIds == null)
    		{
    			// No Sap Servers
    		    String oPassword = new String(optionalPasswordField.getPassword());
    			return new SMCLITarget(hostField.getText().trim(),secondaryHostField.getText().trim(),serialField.getText().trim(),oPassword);
    		}
    		else
    		{
    			// There are Sap Servers
    		    String oPassword = new String(optionalPasswordField.getPassword());
    			String aPassword = new String(passwordField.getPassword());
    			return new SMCLITarget(hostField.getText().trim(),secondaryHostField.getText().trim(),serialField.getText().trim(),oPassword,
    					userField.getText().trim(),aPassword, systemIds);
    		}
    	   
    	}
    	// return null if definition cancelled
    	else return null;
    }
    
    /**
     * Selects Yes and the matching list rows. An id missing from the model gives indexOf -1, which
     * setSelectedIndices ignores, so unknown ids are dropped. For example, ids {"A","Z"} against a
     * model [A, B] select only row 0.
     */
    public void setSystemIds(String systemIds[])
    {
    	if (systemIds == null) sapHanaBwaNoButton.setSelected(true);
    	else
    	{
    		sapHanaBwaYesButton.setSelected(true);
    		int selectedIndicies[] = new int[systemIds.length];
    		DefaultListModel model = (DefaultListModel)sapHanaSystemIdList.getModel();
    		for (int i = 0; i < systemIds.length; i++)
    		{
    			selectedIndicies[i] = model.indexOf(systemIds[i]);
    		}
    		sapHanaSystemIdList.setSelectedIndices(selectedIndicies);
    	}
    }
    
    public String[] getSystemIds()
    {
    	// Returns null for No; otherwise returns the selected list values in list order, which may
    	// be an empty array.
    	if (sapHanaBwaNoButton.isSelected()) return null;
    
    	Object selectedValues[] = sapHanaSystemIdList.getSelectedValues();
    	String systemIds[] = new String[selectedValues.length];
    	for (int i = 0; i < systemIds.length;i++)
    	{
    		systemIds[i] = (String)selectedValues[i];
    	}
    	return systemIds;
    }
    
    private void verifySaveStatus()
    {
        // &= never short-circuits, so every verifier runs even after an earlier one fails.
        boolean verified = true;

        verified &= hostFieldVerifier.verify(hostField);
        
        // The secondary host goes through the same host verifier, so it is held to the same check
        // as the primary host.
        verified &= hostFieldVerifier.verify(secondaryHostField);

        verified &= serialFieldVerifier.verify(serialField);
        
        // The SAP user, the password and at least one selected system id count only while Yes is
        // selected.
        if (sapHanaBwaYesButton.isSelected())
        {
	        verified &= userFieldVerifier.verify(userField);
	        verified &= passwordFieldVerifier.verify(passwordField);
	        verified &= (!sapHanaSystemIdList.isSelectionEmpty());
        
        }

        if (verified)
        {
            okButton.setEnabled(true);
        }
        else
        {
            okButton.setEnabled(false);
        }
   }
 

    public void actionPerformed(ActionEvent e) 
    {
    	
    	// The radio buttons only add or remove the SAP rows and re-check OK. Any other source, OK
    	// or Cancel, closes the dialog, and only OK clears cancelled, within the same event and
    	// before the blocked constructor resumes.
    	if (e.getSource().equals(sapHanaBwaNoButton)) 
 		{
    		if (sapHanaBwaNoButton.isSelected())showSapSystemIds(false,8);
 			verifySaveStatus();
 		}

    	else if (e.getSource().equals(sapHanaBwaYesButton)) 
 		{
    		if (sapHanaBwaYesButton.isSelected())showSapSystemIds(true,8);
 			verifySaveStatus();
 		}
    	
    	else
    	{
    		dialog.setVisible(false);
    		dialog.dispose();

    		if (e.getSource().equals(okButton)) 
    		{
    			cancelled = false;
    		}
    	}
    }
    
       
    /**
     * Inserts the six SAP rows starting at index, or removes them, then re-packs. When showing it
     * returns index advanced by six (8 becomes 14); when hiding it returns index unchanged.
     * Callers here always pass 8 and ignore the result.
     */
    private int showSapSystemIds(boolean show, int index)
    {
    	Container container = dialog.getContentPane();
    	if (show)
    	{
            container.add(userFieldLabel,index++);
            container.add(userField,index++);
            container.add(passwordFieldLabel,index++);
            container.add(passwordField,index++);
            container.add(sapSystemIdFieldLabel,index++);
            container.add(sapHanaApplianceIdsScrollPane,index++);
    	}
    	else
    	{
           container.remove(userFieldLabel);
           container.remove(userField);
           container.remove(passwordFieldLabel);
           container.remove(passwordField);
           container.remove(sapSystemIdFieldLabel);
           container.remove(sapHanaApplianceIdsScrollPane);
    	}
    	dialog.pack();
    	return index;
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
     * Attribute-only changes do not alter the text, so they need no re-check.
     */
    public void changedUpdate(DocumentEvent e) 
    {
    }

    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    /**
     * Escape closes the dialog without clearing cancelled, so it counts as a cancel. This listener
     * is attached to the host, secondary host, serial, user and password fields and to the dialog
     * itself.
     */
    public void keyPressed(KeyEvent e) 
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if (dialog != null)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }

    /**
     * Selecting or deselecting system ids re-checks OK, since at least one id is required while
     * Yes is selected.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
    	verifySaveStatus();
    }
    
    
}
