/*
 * Builds a Swing panel of eighteen check boxes, one per system type, whose starting states are
 * read from TabManager and whose changes are written back to it by itemStateChanged. The
 * constructor runs the build once: getContentPanel wraps businessPanel, which wraps systemsPanel,
 * where the boxes, the filter field and the two select buttons are created and laid out in the
 * order held by cbs. Each key release in the filter field calls showMatchingCheckboxes, which
 * rebuilds the visible box list on the event thread. Select All and Unselect All update TabManager
 * in bulk and then set every box, which fires itemStateChanged for each box that changes.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.TabManager;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JCheckBoxFocus;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * "Identify systems" panel indicates which systems to include in the collection.
 */
public class IdentifySystemsPanel extends JPanel implements ItemListener, IConstants, KeyListener, ActionListener {
    
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Shared grid that holds the description, the filter row and the boxes; the first layout and
     * every filter pass add and remove children here, so it must stay the same instance.
     */
    JPanel systemsPanel = new JPanel(new GridBagLayout());
   
    /**
     * Created in systemsPanel(); keyReleased reads it, so it is null until that method has run.
     */
    JTextFieldFocus searchField;
    JPanel searchPanel = new JPanel();
    
    /**
     * Both buttons report to actionPerformed, which tells them apart by comparing the event source
     * by reference.
     */
    JButtonFocus checkAllButton = new JButtonFocus("Select All");
    JButtonFocus uncheckAllButton = new JButtonFocus("Unselect All");
    JPanel selectButtonsPanel = new JPanel();
    
    /**
     * One box per system type; itemStateChanged compares the event item with these fields by
     * reference to pick the TabManager setter.
     */
    JCheckBoxFocus powerCB;
    JCheckBoxFocus systemxCB;
    JCheckBoxFocus ds345CB;
    JCheckBoxFocus ds68CB;
    JCheckBoxFocus sanSWCB;
    JCheckBoxFocus svcCB;
    JCheckBoxFocus nseriesCB;
    JCheckBoxFocus xivCB;
    JCheckBoxFocus ts3500CB;
    JCheckBoxFocus ptCB;
    JCheckBoxFocus lmCB;
    JCheckBoxFocus hmcCB;
    JCheckBoxFocus fsmCB;
    JCheckBoxFocus bladeCenterCB;
    JCheckBoxFocus esxiCB;
    JCheckBoxFocus ibmiCB;
    JCheckBoxFocus systemZCB;
    JCheckBoxFocus sapHanaBwaCB;
    
    /**
     * Display order of the boxes, filled in systemsPanel(). The filter walks it in this order to
     * re-add matches, and the select buttons walk it to set every box, including boxes the filter
     * currently hides.
     */
    JCheckBoxFocus[] cbs;
   
    /**
     * Constructor
     */
    public IdentifySystemsPanel() {
        // secondaryPanel keeps JPanel's default FlowLayout, which gives the content its preferred
        // size; placing it in the WEST region stops the outer BorderLayout from stretching it
        // across the full width.
        setLayout(new BorderLayout());
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.WEST);
    }
    
    /**
     * Returns the content panel 
     * @return a JPanel to be displayed
     */
    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        
        int gridY = 0;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        
        // add Business section 
        gbc.gridy = gridY++;
        // The single row of the content grid; its insets are zero, so spacing comes from the
        // five-pixel insets of the inner panels.
        contentPanel.add(businessPanel(), gbc);
        return contentPanel;
    }
    
    /**
     * Returns a panel with the business systems 
     * @return the Panel to be displayed
     */
    public JPanel businessPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        int gridY = 0;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        
        gbc.gridy = gridY++;
        // Each call runs systemsPanel() again, which adds another set of listeners to the buttons
        // and moves the shared systemsPanel into this new wrapper, so it should run only once, as
        // it does through the constructor.
        panel.add(systemsPanel(), gbc);
        return panel;
    }
    
    /**
     * Returns the Systems Panel 
     * @return the Panel to be displayed 
     */
    private JPanel systemsPanel() {
        // add select buttons
        checkAllButton.addActionListener(this);
        uncheckAllButton.addActionListener(this);        
        selectButtonsPanel.add(checkAllButton);
        selectButtonsPanel.add(uncheckAllButton);
        
        // add search widgets
        JLabel searchLabel = new JLabel("Filter: ");
        searchField = new JTextFieldFocus();
        searchField.setColumns(25);
        // A key listener, not a document listener: the filter reruns on every key release,
        // including keys that do not change the text.
        searchField.addKeyListener(this);
        searchPanel.add(searchLabel);
        searchPanel.add(searchField);
        // The select buttons sit inside searchPanel, so they share the filter row and stay visible
        // whatever the filter hides.
        searchPanel.add(selectButtonsPanel);
        
        // Each box starts in the state TabManager reports now and already has this panel as its
        // item listener, so later state changes are pushed back to TabManager.
        powerCB = checkBox("power.system.panel.title", TabManager.isPowerEnabled());
        systemxCB = checkBox("systemx.panel.title", TabManager.isSystemxEnabled());
        ds345CB = checkBox("ds345.panel.title", TabManager.isDs345Enabled());
        ds68CB = checkBox("ds68.panel.title", TabManager.isDs68Enabled());
        sanSWCB= checkBox("san.switch.panel.title", TabManager.isSanSWEnabled());
        svcCB = checkBox("svc.storwize.panel.title",	TabManager.isSvcEnabled());
        nseriesCB = checkBox("nseries.panel.title", TabManager.isNseriesEnabled());
        xivCB = checkBox("xiv.panel.title", TabManager.isXivEnabled());
        ts3500CB = checkBox("ts3500.panel.title", TabManager.isTs3500Enabled());
        ptCB = checkBox("protectier.panel.title", TabManager.isPtEnabled());
        lmCB = checkBox("3494.3953.panel.title", TabManager.isLmEnabled());
        hmcCB = checkBox("mc.systems.Title", TabManager.isMCEnabled());
        fsmCB = checkBox("fsm.systems.Title", TabManager.isFSMEnabled());
        bladeCenterCB = checkBox("bladecenter.panel.title", TabManager.isBladeCenterEnabled());
        esxiCB = checkBox("esxi.panel.title", TabManager.isEsxiEnabled());
        ibmiCB = checkBox("ibmi.panel.title", TabManager.isIbmiEnabled());
        systemZCB = checkBox("systemz.panel.title", TabManager.isSystemzEnabled());
        sapHanaBwaCB = checkBox("sapHanaBwa.panel.title", TabManager.isSapHanaBwaEnabled());
        
        // This order must match the order the boxes are added below. showMatchingCheckboxes
        // re-adds matches in array order, so a mismatch would reorder the list as soon as the
        // filter is used.
        JCheckBoxFocus[] _cbs = {
        		ds68CB, xivCB, svcCB, ds345CB, nseriesCB, ptCB, lmCB, ts3500CB, sanSWCB, powerCB,
        		ibmiCB, hmcCB, fsmCB, bladeCenterCB, systemxCB, esxiCB, systemZCB, sapHanaBwaCB};
        
        cbs = _cbs;
       
        int width = 800;
        JLabelWrappable desc = new JLabelWrappable(ResourceManager.getString("identify.systems.description"));
        // Wrap width is 800 - 250 = 550 pixels.
        desc.setWrapWidth(width - 250); // width - 250 pixels

        systemsPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager
                .getString("identify.title")));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        // Lets the description take keyboard focus and ties it to systemsPanel as the component it
        // labels.
        desc.setFocusable(true);
        desc.setLabelFor(systemsPanel);
        gbc.anchor = GridBagConstraints.WEST;
        // Every row spans three grid columns and is anchored west. gridy then moves down one row
        // per component: the description at 0, the filter row at 1 and the boxes from 2 onward.
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        systemsPanel.add(desc, gbc);
        gbc.gridy++;
        systemsPanel.add(searchPanel, gbc);
        gbc.gridy++;
        systemsPanel.add(ds68CB, gbc);
        gbc.gridy++;
        systemsPanel.add(xivCB, gbc);
        gbc.gridy++;
        systemsPanel.add(svcCB, gbc);
        gbc.gridy++;
        systemsPanel.add(ds345CB, gbc);
        gbc.gridy++; 
        systemsPanel.add(nseriesCB, gbc);
        gbc.gridy++;
        systemsPanel.add(ptCB, gbc);
        gbc.gridy++;
        systemsPanel.add(lmCB, gbc);
        gbc.gridy++;
        systemsPanel.add(ts3500CB, gbc);
        gbc.gridy++;
        systemsPanel.add(sanSWCB, gbc);
        gbc.gridy++;
        systemsPanel.add(powerCB, gbc);
        gbc.gridy++;
        systemsPanel.add(ibmiCB, gbc);
        gbc.gridy++;
        systemsPanel.add(hmcCB, gbc);
        gbc.gridy++;
        systemsPanel.add(fsmCB, gbc);
        gbc.gridy++;
        systemsPanel.add(bladeCenterCB, gbc);
        gbc.gridy++;
        systemsPanel.add(systemxCB, gbc);
        gbc.gridy++;
        systemsPanel.add(esxiCB, gbc);
        gbc.gridy++;
        systemsPanel.add(systemZCB, gbc);
        gbc.gridy++;
        systemsPanel.add(sapHanaBwaCB, gbc);
        return systemsPanel;
    }
    
    /**
     * Filter the checkboxes based on input
     * @param name list of systems to filter
     */
    public void showMatchingCheckboxes(String name){
        // Trimmed and lowercased once, before the event thread runs the rebuild; a null name
        // throws here, on the caller's thread. An empty or all-space filter becomes "", which
        // every title contains, so every box comes back.
        final String _name = name.trim().toLowerCase();
        // The remove-and-re-add runs later on the event dispatch thread, where Swing components
        // may be changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Remove previously added checkboxes
                for (int i=0; i<cbs.length; i++) {
                    // Every box is removed, matching or not, so the re-adding below yields a
                    // compact list with no gaps where hidden boxes were.
                    if (cbs[i]!=null) {
                        systemsPanel.remove(cbs[i]);
                    }
                }
                
                // Add checkboxes back
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.insets = new Insets(5, 5, 5, 5);
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridwidth = 3;
                gbc.gridx = 0;
                // Re-added boxes start at row 3, below the description (row 0) and the filter row
                // (row 1); GridBagLayout gives a row with no components no height.
                gbc.gridy = 3;
                
                for (int i = 0; i < cbs.length; i++) {
                    JCheckBoxFocus box = cbs[i];
                    if (box != null) {
                        String title = box.getText().toLowerCase();
                        
                        // Case-insensitive substring match on the visible label. Typing "DS" keeps
                        // every box whose text contains "ds" anywhere, and each match takes the
                        // next row, so matches stay in cbs order.
                        if (title.contains(_name)) {
                            systemsPanel.add(box, gbc);
                            gbc.gridy++;
                        }
                    }
                }
                // updateUI resets the look-and-feel delegate, which also revalidates and repaints,
                // so the changed set of children is laid out and shown.
                systemsPanel.updateUI();
            }
        });
    }
    
    /**
     * Creates the checkbox
     * @param title the checkbox label
     * @param selected whether the checkbox is selected
     * @return JCheckBox 
     */
    private JCheckBoxFocus checkBox(String title, boolean selected) {
        // The key is resolved through ResourceManager, so the label shown and matched by the
        // filter is the resource text, not the key. setSelected runs before the listener is added,
        // so the initial state is not echoed back to TabManager.
        JCheckBoxFocus checkBox = new JCheckBoxFocus(ResourceManager.getString(title));
        checkBox.setSelected(selected);
        checkBox.addItemListener(this);
        return checkBox;
    }
    
    /**
     * Captures event when a checkbox is checked/unchecked
     * @param e the event
     */
    public void itemStateChanged(ItemEvent e) {
        // The cast holds because this listener is registered only on boxes made by checkBox. Each
        // branch copies the box's new selected state into the matching TabManager flag. An item
        // that matches no field changes nothing but still gets the focus request below.
        JCheckBoxFocus jcb = (JCheckBoxFocus) e.getItem();
        if (jcb == powerCB) {
            if (jcb.isSelected()) {
                TabManager.setPowerEnabled(true);
            } else {
                TabManager.setPowerEnabled(false);
            }
        } else if (jcb == systemxCB) {
            if (jcb.isSelected()) {
                TabManager.setSystemxEnabled(true);
            } else {
                TabManager.setSystemxEnabled(false);
            }
        } else if (jcb == ds345CB) {
            if (jcb.isSelected()) {
                TabManager.setDs345Enabled(true);
            } else {
                TabManager.setDs345Enabled(false);
            }
        } else if (jcb == ds68CB) {
            if (jcb.isSelected()) {
                TabManager.setDs68Enabled(true);
            } else {
                TabManager.setDs68Enabled(false);
            }
        } else if (jcb == sanSWCB) {
            if (jcb.isSelected()){
                TabManager.setSanSWEnabled(true);
            } else {
                TabManager.setSanSWEnabled(false);
            }
        } else if (jcb == svcCB) {
            if (jcb.isSelected()) {
                TabManager.setSvcEnabled(true);
            } else {
                TabManager.setSvcEnabled(false);
            }
        } else if (jcb == nseriesCB) {
            if (jcb.isSelected()) {
                TabManager.setNseriesEnabled(true);
            } else {
                TabManager.setNseriesEnabled(false);
            }
        } else if (jcb == xivCB) {
            if (jcb.isSelected()) {
                TabManager.setXivEnabled(true);
            } else {
                TabManager.setXivEnabled(false);
            }
        } else if (jcb == ts3500CB) {
            if (jcb.isSelected()) {
                TabManager.setTs3500Enabled(true);
            } else {
                TabManager.setTs3500Enabled(false);
            }
        } else if (jcb == ptCB) {
            if (jcb.isSelected()) {
                TabManager.setPtEnabled(true);
            } else {
                TabManager.setPtEnabled(false);
            }
        } else if (jcb == lmCB) {
            if (jcb.isSelected()) {
                TabManager.setLmEnabled(true);
            } else {
                TabManager.setLmEnabled(false);
            }
        } else if (jcb == hmcCB) {
            if (jcb.isSelected()) {
                TabManager.setMCEnabled(true);
            } else {
                TabManager.setMCEnabled(false);
            }
        } else if (jcb == fsmCB) {
            if (jcb.isSelected()) {
                TabManager.setFSMEnabled(true);
            } else {
                TabManager.setFSMEnabled(false);
            }
        } else if (jcb == bladeCenterCB) {
            if (jcb.isSelected()) {
                TabManager.setBladeCenterEnabled(true);
            } else {
                TabManager.setBladeCenterEnabled(false);
            }
        } else if (jcb == esxiCB) {
            if (jcb.isSelected()) {
                TabManager.setEsxiEnabled(true);
            } else {
                TabManager.setEsxiEnabled(false);
            }
        } else if (jcb == ibmiCB) {
            if (jcb.isSelected()) {
                TabManager.setIbmiEnabled(true);
            } else {
                TabManager.setIbmiEnabled(false);
            }
        } else if (jcb == systemZCB) {
            if (jcb.isSelected()) {
                TabManager.setSystemzEnabled(true);
            } else {
                TabManager.setSystemzEnabled(false);
            }
        } else if (jcb == sapHanaBwaCB) {
            if (jcb.isSelected()) {
                TabManager.setSapHanaBwaEnabled(true);
            } else {
                TabManager.setSapHanaBwaEnabled(false);
            }
        }
        // Focus moves to the box whose state changed. During Select All or Unselect All this runs
        // for each changed box, so focus ends on the last changed box in cbs. A box removed by the
        // filter is not displayable, so the request has no effect for it.
        jcb.requestFocusInWindow();
    }

    /**
     * Captures event when a key is typed
     * @param e the event
     */
    public void keyTyped(KeyEvent e) {}

    /**
     * Captures event when a key is pressed
     * @param e the event
     */
    public void keyPressed(KeyEvent e) {}

    /**
     * Captures event when a key is released
     * @param e the event
     */
    public void keyReleased(KeyEvent e) {
        // Reruns the filter with the full current text after each key release, so the shown list
        // always reflects what is in the field.
        showMatchingCheckboxes(searchField.getText());
    }

    /**
     * Captures event when a button is clicked
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
    	
    	// Select all or unselect all
    	if (e.getSource() == checkAllButton) {
        	// TabManager is updated in bulk first. setSelected then fires itemStateChanged only
        	// for boxes whose state actually changes, so each of those also sets its own flag
        	// again. Boxes hidden by the filter change too, since the loop covers all of cbs.
        	TabManager.checkAll();
        	for (JCheckBoxFocus jcb : cbs) {
                jcb.setSelected(true);
        	}
        } else if (e.getSource() == uncheckAllButton) {
        	// The reverse of Select All: TabManager is cleared first, then each box is unchecked,
        	// with item events only for boxes that were checked.
        	TabManager.uncheckAll();
        	for (JCheckBoxFocus jcb : cbs) {
                jcb.setSelected(false);
        	}
        }     
    }
}
