/*
 * Builds a titled form where the user enters an SSH key file location and an optional passphrase
 * and hands them to a TargetController. The widgets sit in the inner sshKeyLocationPanel, which
 * callers fetch through the accessor of the same name. Every edit to either field runs
 * verifyStatus. That method enables the passphrase field and the Apply button only while the
 * location passes the file verifier, and for a required panel it also switches the controller's
 * target display panel on or off. Apply copies both fields into the controller, shows the text
 * returned by applyKeySettings in a popup, and then disables itself until the next edit.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.inputVerifiers.GenericFileLocationVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* This class manages the panel used to display the SSH key location information.
* 
*/

@SuppressWarnings("serial")
public class SSHKeyLocationPanel extends JPanel implements ActionListener, IConstants, DocumentListener
{
   
   private TargetController<?> targetController;
   /**
    * When false the key is required: the labels and border use the non-optional texts, and
    * verifyStatus also enables or disables the controller's target display panel.
    */
   private boolean panelOptional=true;
   
   // Message keys  
   static final String sshKeyLabel = "ssh.key.location.label";
   static final String sshKeyLocationTestButtonText = "ssh.key.test.location.Button.Text";
   static final String sshKeyLocationTitle = "prereq.Location.Title";
   
   /**
    * Public, so other code can read or set the location text; setting it fires the document
    * listener and reruns verifyStatus.
    */
   public JTextFieldFocus sshKeyLocationField;
   private JPasswordFieldFocus passphraseField;
   private JButtonFocus applySshKeyLocationButton;
   
   // Input verifiers
   private GenericFileLocationVerifier sshKeyLocationFieldVerifier = new GenericFileLocationVerifier();
   
   /**
    * Inner panel that holds and lays out all the widgets.
    */
   JPanel sshKeyLocationPanel;

   private static final long serialVersionUID = 1L;
  
   public JPanel sshKeyLocationPanel()
   {
      return sshKeyLocationPanel;
   }

   /**
    * Both fields start with the values stored in the controller; panelOptional chooses which label
    * and border text is used.
    */
   public SSHKeyLocationPanel(TargetController<?> targetController, String sshKeyPanelTitle, boolean panelOptional)
   {
      this.targetController = targetController;
      this.panelOptional = panelOptional;
      sshKeyLocationPanel = new JPanel(new GridBagLayout());
      
      // Create, set input verifier 
      // and embed a listener to change line color if field is invalid
      JLabel keyLocationLabel;
      if( panelOptional )
         keyLocationLabel =  new JLabel(ResourceManager.getString("key.location.label.optional"));
      else
         keyLocationLabel =  new JLabel(ResourceManager.getString("key.location.label"));
      
      sshKeyLocationField = new JTextFieldFocus();
      keyLocationLabel.setLabelFor(sshKeyLocationField);
      sshKeyLocationField.setColumns(30);
      sshKeyLocationField.setText(targetController.getKeyLocation());
      sshKeyLocationField.setInputVerifier(sshKeyLocationFieldVerifier);
      // The listener is attached after the initial setText, so loading the stored value does not
      // call verifyStatus while passphraseField and the button are still null.
      sshKeyLocationField.getDocument().addDocumentListener(this);
      
      JLabel passphraseLabel = new JLabel(ResourceManager.getString("passphrase.label"));
      passphraseField = new JPasswordFieldFocus();
      passphraseLabel.setLabelFor(passphraseField);
      passphraseField.setColumns(20);
      passphraseField.setText(targetController.getPassphrase());
      passphraseField.getDocument().addDocumentListener(this);
      
      applySshKeyLocationButton = new JButtonFocus(ResourceManager.getString("apply.Button.Text"));
      applySshKeyLocationButton.setMnemonic(KeyEvent.VK_P);
      applySshKeyLocationButton.setActionCommand("ApplyKeySettingsButton");
      applySshKeyLocationButton.addActionListener(this);
      // Starts disabled; the verifyStatus call at the end of the constructor sets the real
      // starting state.
      applySshKeyLocationButton.setEnabled(false);
      
      if( panelOptional ) 
         sshKeyLocationPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, 
               ResourceManager.getString("key.Location.Title.optional")));
      else
         sshKeyLocationPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, 
            ResourceManager.getString("key.Location.Title")));
         
      // Layout panel
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5,5,5,5); // Padding
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = 1;           
      gbc.gridx = 0;   
      gbc.gridy = 0;
      // The grid has three rows: location label and field in row 0, passphrase label and field in
      // row 1, and the Apply button alone in column 0 of row 2.
      sshKeyLocationPanel.add(keyLocationLabel, gbc);
      gbc.gridx = 1;   
      sshKeyLocationPanel.add(sshKeyLocationField, gbc);
      
      gbc.gridx = 0;   
      gbc.gridy = 1;
      sshKeyLocationPanel.add(passphraseLabel, gbc);
      gbc.gridx = 1;   
      sshKeyLocationPanel.add(passphraseField, gbc);
      
      gbc.gridx = 0;   
      gbc.gridy = 2;
      sshKeyLocationPanel.add(applySshKeyLocationButton, gbc);
      
      // Initial pass, needed because the document listeners only react to later edits.
      verifyStatus();
   }
   
   public void actionPerformed(ActionEvent evt) 
   {
      // The passphrase is read as a char array and turned into a String before it is stored in the
      // controller.
      if(evt.getActionCommand().equals("ApplyKeySettingsButton")) 
      {  
         targetController.setKeyLocation(sshKeyLocationField.getText());
         targetController.setPassphrase((new String(passphraseField.getPassword())));
         
         GeneralPopup gp = new GeneralPopup(targetController.applyKeySettings(), ResourceManager.getString("key.Location.Results"));
         gp.display();
         // Disabled after each apply; any later edit in either field re-enables it through
         // verifyStatus, as long as the location still verifies.
         applySshKeyLocationButton.setEnabled(false);
      }
   } 
   
   /**
    * All three document callbacks run the same check, so insertions, removals and attribute
    * changes in either field are handled alike.
    */
   public void insertUpdate(DocumentEvent e) 
   {
      verifyStatus();         
   }
   public void removeUpdate(DocumentEvent e) 
   {
      verifyStatus();              
   }
   public void changedUpdate(DocumentEvent e) 
   {    
      verifyStatus();               
   }
   
   /**
    * Only the location is checked; the passphrase content plays no part in the result.
    */
   private void verifyStatus()
   {
      boolean verified = sshKeyLocationFieldVerifier.verify(sshKeyLocationField);
      
      // if you have a verified key then you can type in a passphrase and apply it.  if you dont have a
      // verified key you cant do anything
      if(verified) {
         passphraseField.setEnabled(true);
         applySshKeyLocationButton.setEnabled(true);
         if( !panelOptional )
            targetController.enableTargetDisplayPanel();
      }else{
         passphraseField.setEnabled(false);
         applySshKeyLocationButton.setEnabled(false);
         if( !panelOptional )
            targetController.disableTargetDisplayPanel();
      }
   }
}
