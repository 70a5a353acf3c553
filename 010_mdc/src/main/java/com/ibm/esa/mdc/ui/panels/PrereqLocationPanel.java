/*
 * Builds a small form for choosing a prerequisite install location and applying it through a
 * target controller. The form lives in an inner grid panel returned by prereqLocationPanel(), not
 * in this panel itself. The path field starts with the controller's stored location. Every edit,
 * including text set from the file browser, reruns verifyStatus, which enables Apply and the
 * controller's target display panel only when the location verifier accepts the text. Apply saves
 * the text to the controller, runs its prerequisite settings and shows the returned result in a
 * popup.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.inputVerifiers.GenericFileLocationVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PrereqLocationPanel extends JPanel implements DocumentListener, ActionListener, IConstants {
    
    private TargetController<?> targetController;
    
    static final String prereqLabel = "prereq.location.label";
    static final String prereqTestButtonText = "prereq.test.location.Button.Text";
    static final String prereqLocationTitle = "prereq.Location.Title";
   
    private JTextFieldFocus prereqLocationField;
    private Document prereqLocationDocument;
    private JButtonFocus applyPrereqLocationButton;
    private JButtonFocus browsePrereqLocationButton;
    private JFileChooser browser;
    /**
     * Checks the field text as a file location; its answer drives both the Apply button and the
     * target display panel.
     */
    private InputVerifier prereqLocationFieldVerifier = new GenericFileLocationVerifier();
    
    Action selectLine;

    private static final long serialVersionUID = 1L;

	JPanel prereqLocationPanel;


	/**
	 * Callers add this inner panel to their own layout; the constructor builds every component
	 * into it.
	 */
	public JPanel prereqLocationPanel() {
		return prereqLocationPanel;
	}

    public PrereqLocationPanel(TargetController<?> targetController, String targetPrereqPanelTitle) {

        this.targetController = targetController;

        // Panel for selecting device prereq install location
        
    	prereqLocationPanel = new JPanel(new GridBagLayout());

        JLabel prereqLocationLabel = new JLabel(ResourceManager.getString(prereqLabel));
    
        browser = new JFileChooser();
        
        prereqLocationField = new JTextFieldFocus();
    	prereqLocationField.setColumns(40);
    	// Set before the document listener is attached, so no event fires here; the verifyStatus
    	// call at the end of the constructor covers the initial value.
    	prereqLocationField.setText(targetController.getPrereqLocation());
    	prereqLocationField.setInputVerifier(prereqLocationFieldVerifier);
        prereqLocationDocument = prereqLocationField.getDocument();
        prereqLocationDocument.addDocumentListener(this);
        prereqLocationLabel.setLabelFor(prereqLocationField);
        
        //  ------------------------------------------------------------------
        
        // Set up browse button        
        browsePrereqLocationButton = new JButtonFocus(
         ResourceManager.getString("browse.Button.Text"));
    	browsePrereqLocationButton.setMnemonic(KeyEvent.VK_F);
        // actionPerformed compares against this command string and the Apply one below, so they
        // must stay in step.
        browsePrereqLocationButton.setActionCommand("BrowsePrereqLocationButton");
        browsePrereqLocationButton.addActionListener(this);
        
        //  ------------------------------------------------------------------
        
        // Set up apply prereq settings button
    	applyPrereqLocationButton = new JButtonFocus(ResourceManager.getString("apply.Button.Text"));
    	applyPrereqLocationButton.setMnemonic(KeyEvent.VK_P);
        applyPrereqLocationButton.setActionCommand("ApplyPrereqSettingsButton");
        applyPrereqLocationButton.addActionListener(this);
        // Starts disabled; the final verifyStatus call in the constructor sets its real state.
        applyPrereqLocationButton.setEnabled(false);  
    	
        //  ------------------------------------------------------------------
	
		prereqLocationPanel.setBorder(BorderFactory.createTitledBorder(
				MDC.loweredetched,
				ResourceManager.getString(targetPrereqPanelTitle)));
			
		// Row 0 holds the label, field and browse button in columns 0 to 2; row 1 puts Apply under
		// the label.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		//		row 1
		gbc.gridx = 0;
		gbc.gridy = 0;
		prereqLocationPanel.add(prereqLocationLabel, gbc);
		//		row 1 col 2
		gbc.gridx = 1;
		gbc.gridy = 0;
		prereqLocationPanel.add(prereqLocationField, gbc);		
		//		row 1 col 3
		gbc.gridx = 2;
		gbc.gridy = 0;
		prereqLocationPanel.add(browsePrereqLocationButton, gbc);

		//		row 2
		gbc.gridx = 0;
		gbc.gridy = 1;
		prereqLocationPanel.add(applyPrereqLocationButton, gbc);

		verifyStatus();
    }
    
    @Override
    public void actionPerformed( ActionEvent evt) {
        
        if( evt.getActionCommand().equals( "ApplyPrereqSettingsButton")) {
    		// The controller receives the raw field text, and the return value of
    		// applyPrereqSettings becomes the popup's message. Apply then stays disabled until the
    		// next edit runs verifyStatus.
    		targetController.setPrereqLocation( prereqLocationField.getText());
			GeneralPopup gp = new GeneralPopup(
					targetController.applyPrereqSettings() ,
					ResourceManager.getString("prereq.Location.Results")) ;
			gp.display();
    		applyPrereqLocationButton.setEnabled( false);
 		} else if( evt.getActionCommand().equals( "BrowsePrereqLocationButton")) {
            // Only an approved choice changes the field; setText then fires the document listener,
            // which revalidates the path.
            int returnVal = browser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
            	prereqLocationField.setText(browser.getSelectedFile().getAbsolutePath());
            }
 		} 
    }
    
    /**
     * Mouse event handlers
     */       
    public void mouseClicked( MouseEvent e) {
        // A click on the location field enables Apply; a click from any component that is not a
        // JTextFieldFocus fails the cast and is ignored.
        try {
            JTextFieldFocus tf = (JTextFieldFocus)e.getComponent();
                         
            if( tf == prereqLocationField) {       
            	applyPrereqLocationButton.setEnabled( true);
            } 
        } catch( ClassCastException e1) {}
    }
        
    public void mouseEntered( MouseEvent e) {}
    
    public void mouseExited( MouseEvent e) {}
    
    public void mousePressed( MouseEvent e) {}
    
    public void mouseReleased( MouseEvent e) {}
    
    /*
     *  DocumentListener Interface
     *    changes in editable fields utilize the DocumentListener
     */    
	public void insertUpdate( DocumentEvent e) {
        verifyStatus();
	}
	
	public void removeUpdate( DocumentEvent e) {
        verifyStatus();
	}
	
	public void changedUpdate( DocumentEvent e) {
        verifyStatus();
	}
	
	/**
	 * A rejected path disables both Apply and the controller's target display panel; an accepted
	 * one enables both.
	 */
	private void verifyStatus() {

		boolean verified = prereqLocationFieldVerifier.verify(prereqLocationField);
        
        if (verified == true) {
        	applyPrereqLocationButton.setEnabled(true);
           	targetController.enableTargetDisplayPanel();
        } else {
        	applyPrereqLocationButton.setEnabled(false);
           	targetController.disableTargetDisplayPanel();
        }
	}

}
