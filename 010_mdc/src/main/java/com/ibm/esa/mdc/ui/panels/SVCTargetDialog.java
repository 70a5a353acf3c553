/*
 * Modal add/edit dialog for a target whose type is either "svc", which authenticates with a stored
 * key, or "ifs", which authenticates with a user ID and password. The constructor builds a
 * separate modal JDialog laid out as a single column, fills it from the given target through
 * initFields, and shows it, blocking until the dialog closes; getConfigTarget is meant to be read
 * after that. The radio buttons swap the key row and the credential rows in place through
 * showUserPasswordFields, and every text, item or type change reruns verifySaveStatus to decide
 * whether OK is enabled. OK clears cancelled so that getConfigTarget builds a target; Cancel,
 * Escape or closing the window leave the result null.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.model.SVCTarget;
import com.ibm.esa.mdc.ui.controllers.KeystoreController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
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
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This is the Target Dialog class which is used to generate modal dialogs for adding and editing SVC targets
 */

public class SVCTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener, ItemListener
{
  static final String thisComponent = "SVCTargetDialog"; //$NON-NLS-1$
  private static final long serialVersionUID = 1L;
  /**
   * Components go into this window, not into the JDialog this class itself extends.
   */
  private JDialog dialog;
  Container container;
  /**
   * Stays true unless the OK button is what closes the dialog.
   */
  private boolean cancelled = true;
  /**
   * Chooses what getConfigTarget builds: true gives a key-based target, false a user/password
   * target.
   */
  boolean svc = true;

  private JTextFieldFocus hostField = new JTextFieldFocus();
  
  KeystoreController keystoreController = KeystoreController.getInstance();
  private DefaultComboBoxModel keys;
  private JComboBoxFocus keyField;
  
  private JRadioButtonFocus ifsButton = new JRadioButtonFocus("FLASH");
  private JRadioButtonFocus svcButton = new JRadioButtonFocus("SVC/Storwize");
  private ButtonGroup group = new ButtonGroup();
  private JTextFieldFocus useridField = new JTextFieldFocus();
  private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
 
  private JLabel hostFieldLabel = new JLabel(ResourceManager.getString("svc.host.entry.label"));
  private JLabel keyFieldLabel = new JLabel(ResourceManager.getString("key.entry.label"));
  private JLabel useridFieldLabel = new JLabel(ResourceManager.getString("user.entry.label"));
  private JLabel passwordFieldLabel = new JLabel(ResourceManager.getString("password.entry.label"));
  
  private IsNotEmptyInputVerifier notEmptyFieldVerifier = new IsNotEmptyInputVerifier();
  
  private JButtonFocus okButton;
  private String okButtonLabel = "ok.Button.Text";
  private JButtonFocus cancelButton;
  private String cancelButtonLabel = "cancel.Button.Text";

  public void setHost(String host)
  {
    hostField.setText(host);
  }
  public String getHost()
  {
    return (hostField.getText().trim());
  }
  public void setUserid(String userid)
  {
    useridField.setText(userid);
  }
  public String getUserid()
  {
    return (useridField.getText().trim());
  }
  public void setPassword(String password)
  {
    passwordField.setText(password);
  }
  public String getPassword()
  {
    return (new String(passwordField.getPassword()));
  }
  public String getSvc() {
    // Any state other than svcButton selected yields "ifs".
    return svcButton.isSelected()?"svc":"ifs";
  }
  /**
   * Anything except "ifs", including null, selects the svc type. setSelected fires no ActionEvent,
   * so callers must swap the field rows themselves.
   */
  public void setSvc(String _svc) {
    if ("ifs".equals(_svc)) {
      ifsButton.setSelected(true);
      svc = false;
    } else {
      svcButton.setSelected(true);
      svc = true;
    }
  }
  /**
   * Null clears the selection to index -1, which verifySaveStatus treats as no key chosen.
   */
  public void setKey(KeyStore key) {
    if (key != null)
      keyField.setSelectedItem(key);
    else
      keyField.setSelectedIndex(-1);
  }
  /**
   * Returns null while nothing is selected.
   */
  public KeyStore getKey() {
    if (keyField.getSelectedIndex() != -1)
      return (KeyStore)keyField.getSelectedItem();
    else
      return null;
  }

  public SVCTargetDialog(Object parent, String title, SVCTarget svcTarget)
  {
    // No owner and modal set to true, so setVisible(true) at the end of the constructor blocks
    // until the dialog is hidden.
    dialog = new JDialog((Dialog)null, title, true);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    container = dialog.getContentPane();
    ((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
    // One column with any number of rows, so the order of the children sets the top-to-bottom
    // order; this is why showUserPasswordFields inserts by index.
    container.setLayout(new GridLayout(0, 1));

    JPanel radioButtonsPanel = new JPanel();
    group.add(svcButton);
    group.add(ifsButton);
    svcButton.setSelected(true);
    radioButtonsPanel.add(svcButton);
    radioButtonsPanel.add(ifsButton);

    // The combo model takes a Vector copy of the controller's keys as they are when the dialog
    // opens.
    keys = new DefaultComboBoxModel(new Vector<KeyStore>(keystoreController.getKeys()));
    keyField = new JComboBoxFocus(keys);
    keyField.setRenderer(keystoreController.getKeyStoreListCellRenderer());
    
    int index = 0;
    container.add(hostFieldLabel, index++);
    container.add(hostField, index++);
    container.add(radioButtonsPanel, index++);
    
    hostFieldLabel.setLabelFor(hostField);
    keyFieldLabel.setLabelFor(keyField);
    
    hostField.addKeyListener(this);
    // need to force the computer to verify input when focus is lost
    hostField.setVerifyInputWhenFocusTarget(true);
    hostField.getDocument().addDocumentListener(this);
    svcButton.addActionListener(this);
    ifsButton.addActionListener(this);
    // The selection is cleared before the item listener is attached and before okButton exists, so
    // no status check runs here.
    keyField.setSelectedIndex(-1);
    keyField.addItemListener(this);

    useridField.addKeyListener(this);
    useridField.getDocument().addDocumentListener(this);
    passwordField.addKeyListener(this);
    passwordField.getDocument().addDocumentListener(this);    

    okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
    okButton.addActionListener(this);
    okButton.setMnemonic('O');
    okButton.setVerifyInputWhenFocusTarget(true);
    okButton.setEnabled(false);
    cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
    cancelButton.addActionListener(this);
    cancelButton.setMnemonic('C');
    
    JPanel p1 = new JPanel();
    p1.add(okButton);
    p1.add(new JLabel("   "));
    p1.add(cancelButton);
    // Index -1 appends the button row last, so it stays below whichever rows are inserted at index
    // 3.
    container.add(p1, -1);
    
    // Must run after all components and listeners exist, because the setters fire document
    // listeners that call verifySaveStatus, which uses okButton.
    initFields(svcTarget);

    AccessibleContext ac = hostField.getAccessibleContext();
    ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
    hostField.requestFocus();
    notEmptyFieldVerifier.verify(hostField);
    dialog.addKeyListener(this);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    // Blocks here until OK, Cancel or Escape hides the dialog.
    dialog.setVisible(true);
  }
  
  public void initFields(SVCTarget svcTarget)
  {
    if (null == svcTarget) // add
    {
      setHost("");
      setSvc("svc");
      setKey(null);
    }
    else
    {
      setHost(svcTarget.getHost());
      setSvc(svcTarget.getType());
      if ("ifs".equals(svcTarget.getType())) {
        setUserid(svcTarget.getUser());
        setPassword(svcTarget.getPassword());
      } else {
        setKey(svcTarget.getKeystore());
      }
      verifySaveStatus();              
    }
    // With no stored keys the key type cannot be used, so the dialog forces "ifs" and disables
    // svcButton, even when editing an existing "svc" target.
    if (KeystoreController.getInstance().keysListEmpty()) {
      svc = false;
      setSvc("ifs");
      svcButton.setEnabled(false);
    } else {
      svcButton.setEnabled(true);
    }
    // credential rows start after host label, host field and radio buttons
    showUserPasswordFields(!svc, 3);
  }
  public SVCTarget getConfigTarget()
  {
    // Returns null unless OK closed the dialog. For example, with svc true it returns a new
    // SVCTarget built from the host, "svc" and the selected KeyStore.
    if (!cancelled) {
      if (svc)
        return new SVCTarget(getHost(), getSvc(), getKey());
      else
        return new SVCTarget(getHost(), getSvc(), getUserid(), getPassword());
    } else return null;
  }
  
  /**
   * The host must pass the verifier. With svcButton selected a key must also be chosen; otherwise
   * both the user ID and the password must pass. For example, a filled host with the svc type and
   * no key gives index -1, so OK stays disabled.
   */
  private void verifySaveStatus() {
    // all fields are required
    boolean verified = notEmptyFieldVerifier.verify(hostField);
    if (svcButton.isSelected()) {
      verified &= (keyField.getSelectedIndex() != -1);
    } else {
      verified &= notEmptyFieldVerifier.verify(useridField);
      verified &= notEmptyFieldVerifier.verify(passwordField);
    }
    
    if (verified)
      okButton.setEnabled(true);
    else
      okButton.setEnabled(false);
  }
  
  /**
   * Removing a component that is not in the container does nothing, so either branch is safe to
   * repeat. index is the slot where the rows start, and the value returned is the slot just after
   * them: 3 becomes 7 for the credentials, or 5 for the key row.
   */
  private int showUserPasswordFields(boolean show, int index) {
    if (show) {
      container.remove(keyFieldLabel);
      container.remove(keyField);
      container.add(useridFieldLabel, index++);
      container.add(useridField, index++);
      container.add(passwordFieldLabel, index++);
      container.add(passwordField, index++);
    } else {
      container.remove(useridFieldLabel);
      container.remove(useridField);
      container.remove(passwordFieldLabel);
      container.remove(passwordField);
      container.add(keyFieldLabel, index++);
      container.add(keyField, index++);
    }
    // Needed because the grid grows from six rows to eight, or shrinks back, when the rows are
    // swapped.
    dialog.pack();
    return index;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Both radio buttons share one ButtonGroup, so the clicked button is normally the selected
    // one; the else branches cover the unselected case.
    if (e.getSource().equals(ifsButton)) {
      if (ifsButton.isSelected()) {
        setSvc("ifs");
        svc = false;
        showUserPasswordFields(true, 3);
      } else {
        setSvc("svc");
        svc = true;
        showUserPasswordFields(false, 3);
      }
      verifySaveStatus();
    } else if (e.getSource().equals(svcButton)) {
      if (svcButton.isSelected()) {
        setSvc("svc");
        showUserPasswordFields(false, 3);
      } else {
        setSvc("ifs");
        showUserPasswordFields(true, 3);
      }
      verifySaveStatus();
    } else {
      // Any other source is OK or Cancel: both close the window, and only OK marks the result as
      // accepted.
      dialog.setVisible(false);
      dialog.dispose();
      if (e.getSource().equals(okButton)) {
        cancelled = false;
      }
    } 
  }

  // DocumentListener Methods
  public void insertUpdate(DocumentEvent e)
  {
    verifySaveStatus();
  }
  public void removeUpdate(DocumentEvent e)
  {
    verifySaveStatus();
  }
  public void changedUpdate(DocumentEvent e)
  {
    // not used
  }

  // KeyListener Methods
  public void keyTyped(KeyEvent e)
  {
    // not used
  }
  public void keyReleased(KeyEvent e)
  {
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    // Escape closes the dialog the way Cancel does, leaving cancelled true so getConfigTarget
    // returns null.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE && null != dialog)
    {
      dialog.setVisible(false);
      dialog.dispose();
    }
  }
  
  // ItemListener Methods
  public void itemStateChanged(ItemEvent e)
  {
    // Fires when the key combo selection changes, so choosing or clearing a key re-evaluates OK.
    verifySaveStatus();
  }

  public static void main(String arg[])
  {
    
  }
}
