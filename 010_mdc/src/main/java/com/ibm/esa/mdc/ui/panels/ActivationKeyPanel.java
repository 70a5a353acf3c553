package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel which allows you to set input for an activation
 * key of the MDC.
 *
 */
public class ActivationKeyPanel extends JPanel implements DocumentListener,
                                                          ActionListener,
                                                          ItemListener,
                                                          IConstants {

  static final String COPYRIGHT     = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
                                      + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Held as a name only; the check below does not use it.
   */
  static final String thisComponent = "ActivationKeyPanel";
  // Expected activation key, each character stored as its code minus one
  static int thisComponent2[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  private static final long serialVersionUID = 1L;


  /**
   * Set only by getInstance, so every caller of getInstance shares one panel.
   */
  private static ActivationKeyPanel instance;

  /**
   * Created in activationKeyPanel(); validateSettings reads it, so that method must have run
   * first.
   */
  public JTextFieldFocus activationKeyNameField;


  /**
   * Create a instance of the ActivationKeyPanel, draws the panel.
   */
  protected ActivationKeyPanel() {
    // The whole layout is built at construction time, which also creates activationKeyNameField.
    setLayout(new BorderLayout());
    // Secondary Panel
    JPanel secondaryPanel = new JPanel();
    secondaryPanel.add(this.getContentPanel(), BorderLayout.NORTH);
    add(secondaryPanel, BorderLayout.WEST);
  }

  /**
   * Returns the single instance of the panel, creating it on first use.
   *
   * @return ActivationKeyPanel
   */
  public static ActivationKeyPanel getInstance() {
    if (instance == null) {
      instance = new ActivationKeyPanel();
    }
    return instance;
  }


  /**
   * ***********************************************************************
   *
   * getContentPanel - Provide the content for this panel.
   *
   ************************************************************************
   */
  private JPanel getContentPanel() {
    JPanel contentPanel = new JPanel();
    // Layout
    contentPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // default - any component that doesn't get the gbc fill changed will have the basic insets setting
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.anchor = GridBagConstraints.WEST;
    // Add activation key panel
    gbc.gridx = 0;
    gbc.gridy = 0;
    contentPanel.add(activationKeyPanel(), gbc);
    return contentPanel;
  }


  /**
   * ***********************************************************************
   *
   * activationKeyPanel - Display the layout of the activationKey Panel
   *
   ***********************************************************************
   */
  public JPanel activationKeyPanel() {

    // Panel
    JPanel activationKeyPanel = new JPanel(new GridBagLayout());
    activationKeyPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
                                                                  ResourceManager.getString("activationKey.Title")));
    // Set a default width to wrap around the Description Text
    int width = 800;

    // Layout
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    // JLabel - Description for activationKey panel
    JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString("activationKey.Description1"));
    // 800 - 250 gives a wrap width of 550 pixels for the description text.
    desc1.setWrapWidth(width - 250);
    // Making the text focusable lets it be reached by tabbing.
    desc1.setFocusable(true);
    gbc.gridwidth = 4;
    gbc.gridx = 0;
    gbc.gridy = 0;
    activationKeyPanel.add(desc1, gbc);

    // JLabel - Description
    JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString("activationKey.Description2"));
    desc2.setWrapWidth(width - 250);
    desc2.setFocusable(true);
    gbc.gridwidth = 4;
    gbc.gridx = 0;
    gbc.gridy = 1;
    activationKeyPanel.add(desc2, gbc);

    // JLabel - Description
    JLabelWrappable desc3 = new JLabelWrappable(ResourceManager.getString("activationKey.Description3") + "\n\n");
    desc3.setWrapWidth(width - 250);
    desc3.setFocusable(true);
    gbc.gridwidth = 4;
    gbc.gridx = 0;
    gbc.gridy = 2;
    activationKeyPanel.add(desc3, gbc);

    // JLabel
    JLabel activationKeyNameLabel = new JLabel(ResourceManager.getString("activationKey.name.label"));
    // Text Field
    activationKeyNameField = new JTextFieldFocus();
    activationKeyNameField.setColumns(40);
    // Every insert or removal re-runs validateSettings, so both typing and deleting are checked.
    activationKeyNameField.getDocument().addDocumentListener(this);
    activationKeyNameField.getDocument().putProperty("name", "Text Field");
    activationKeyNameField.setFocusable(true);
    // Set Field
    activationKeyNameLabel.setLabelFor(activationKeyNameField);
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    // Row 3 is left empty; GridBagLayout gives an empty row no height, so this row sits directly
    // below row 2.
    gbc.gridy = 4;
    activationKeyPanel.add(activationKeyNameLabel, gbc);
    gbc.gridx = 1;
    gbc.gridy = 4;
    // The field must exist before validateSettings runs below; at load its text is empty, so the
    // check returns false.
    activationKeyPanel.add(activationKeyNameField, gbc);
    // Initialize some values
    validateSettings(true);

    return activationKeyPanel;
  }


  /**
   * ************************************************
   *
   * validateSettings - Check the entered activation key
   *
   ***************************************************
   */
  public boolean validateSettings(boolean onLoad)
  {
	  // Accepts only text of exactly 11 characters where each character, minus one, equals the
	  // stored entry at the same index.
	  int[] decodedChars={0,0,0,0,0,0,0,0,0,0,0};
	  	    String actKeyBytes=activationKeyNameField.getText();
	  	    if (actKeyBytes.length()==11)
	  	    {
	  	      // Returns at the first mismatch; reaching i == 10, the last index, means all 11
	  	      // characters matched.
	  	      for (int i=0;i<actKeyBytes.length();i++)
	  	      {
	  			// 01 is an octal literal equal to 1, so 'B' (66) becomes 65.
	  			decodedChars[i]=actKeyBytes.charAt(i) - 01;
	  			if (decodedChars[i] != thisComponent2[i])
	  			{
	  				return false;
	  			}
	  			if (i==10)
	  			{
	  				return true;
	  			}
	  		}


       	    }
	       // Any other length, including empty text, fails without comparing any characters.
	       return false;
   }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
      // Nothing to do here

  }


  @Override
  public void changedUpdate(DocumentEvent e)
  {
     // Nothing to do here

  }

  /**
   * A paste over selected text fires a removal and then an insertion, so the check runs twice.
   */
  @Override
  public void insertUpdate(DocumentEvent e)
  {
    // Validate the settings
    validateSettings(false);
  }


  @Override
  public void removeUpdate(DocumentEvent e)
  {
    // Validate the settings
    validateSettings(false);

  }


  @Override
  public void itemStateChanged(ItemEvent e)
  {

  }


}
