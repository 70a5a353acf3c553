/*
 * Keeps a JTabbedPane filled with six fixed tabs followed by whichever of eighteen device tabs are
 * switched on, and saves those choices in a properties file. initialize must run first: it stores
 * the pane, registers a listener, reads the saved flags through loadStateFile, builds both tab
 * lists and calls showTabs. Each device has a static boolean flag and a Tab whose enabled field
 * mirrors it. The setters, checkAll and uncheckAll change both, rebuild the pane with showTabs and
 * rewrite the file with storeDynamicTabs. All of this state is static, so the program shares one
 * pane and one set of tabs.
 */
package com.ibm.esa.mdc.ui;

import com.ibm.esa.mdc.ui.panels.BladeCenterPanel;
import com.ibm.esa.mdc.ui.panels.ConnectivityPanel;
import com.ibm.esa.mdc.ui.panels.ContactPanel;
import com.ibm.esa.mdc.ui.panels.DSCLIPanel;
import com.ibm.esa.mdc.ui.panels.ESXiPanel;
import com.ibm.esa.mdc.ui.panels.FSMPanel;
import com.ibm.esa.mdc.ui.panels.GeneralPanel;
import com.ibm.esa.mdc.ui.panels.IBMiPanel;
import com.ibm.esa.mdc.ui.panels.IdentifySystemsPanel;
import com.ibm.esa.mdc.ui.panels.KeystorePanel;
import com.ibm.esa.mdc.ui.panels.LibraryManagerPanel;
import com.ibm.esa.mdc.ui.panels.MCPanel;
import com.ibm.esa.mdc.ui.panels.NSeriesPanel;
import com.ibm.esa.mdc.ui.panels.PowerSystemsPanel;
import com.ibm.esa.mdc.ui.panels.ProtecTierPanel;
import com.ibm.esa.mdc.ui.panels.SANSwitchPanel;
import com.ibm.esa.mdc.ui.panels.SMCLIPanel;
import com.ibm.esa.mdc.ui.panels.SVCPanel;
import com.ibm.esa.mdc.ui.panels.SapHanaBwaPanel;
import com.ibm.esa.mdc.ui.panels.ScheduledTaskPanel;
import com.ibm.esa.mdc.ui.panels.SystemZPanel;
import com.ibm.esa.mdc.ui.panels.SystemxPanel;
import com.ibm.esa.mdc.ui.panels.TS3500Panel;
import com.ibm.esa.mdc.ui.panels.XIVPanel;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Used through static methods only; the one instance created in initialize serves as the pane's
 * ChangeListener.
 */
public class TabManager implements IConstants, ChangeListener
{
    /**
     * Tag passed to Logger with each error and warning below.
     */
    private static String thisComponent = "TabManager";
    /**
     * Set by initialize and cleared and refilled by every showTabs call; package-private, so other
     * classes in this package can reach the same pane.
     */
    static JTabbedPane tabbedPane;
    /**
     * List order, not Tab.index, decides where each tab appears: showTabs adds tabs in list order.
     */
    private static ArrayList<Tab> permanantTabs;
    private static ArrayList<Tab> dynamicTabs;
    /**
     * Absolute path. loadStateFile reads it at start-up, and storeDynamicTabs overwrites it in
     * full after every change.
     */
    private static String tabManagerProps =
            "/opt/ibm/mdc/system/config/TabManager.properties";
    /**
     * Holds the last loaded file contents and is read only inside loadStateFile.
     */
    private static Properties props; 

    // permenant ones, zero based, in display order
    private final static int idSystemsIndex = 0;
    /**
     * These values only label the permanent Tab objects; their placement comes from the order in
     * which initialize adds them to permanantTabs.
     */
    private final static int generalIndex = 1;
    private final static int contactIndex = 2;
    private final static int schTaskIndex = 3;
    private final static int connectIndex = 4;
    private final static int keystoreIndex = 5;

    // dynamic tabs
    private final static int ds68Index = 6;
    /**
     * Each value lets initialize and the setters find one device Tab in dynamicTabs by Tab.index.
     * The pane position comes from insertIndex, which showTabs assigns.
     */
    private final static int xivIndex = 7;
    private final static int svcIndex = 8;
    private final static int ds345Index = 9;
    private final static int nseriesIndex = 10;
    private final static int ptIndex = 11;
    private final static int lmIndex = 12;
    private final static int ts3500Index = 13;
    private final static int sanSWIndex = 14;
    private final static int powerIndex = 15;
    private final static int ibmiIndex = 16;
    private final static int mcIndex = 17; // MC means HMC
    private final static int fsmIndex = 18;
    private final static int bladeCenterIndex = 19;
    private final static int systemxIndex = 20;
    private final static int esxiIndex = 21;
    private final static int systemzIndex = 22;
    private final static int sapHanaBwaIndex = 23;
    
    /**
     * showTabs resets this to 6 and adds one per enabled device tab, so after a rebuild it equals
     * 6 plus the number of enabled device tabs.
     */
    private static int nextInsertIndex = 6; 

    /**
     * Start false; loadStateFile may overwrite them, and each setter, checkAll and uncheckAll
     * keeps them in step with the matching Tab.enabled. storeDynamicTabs persists these flags, not
     * the Tab fields.
     */
    private static boolean powerEnabled = false;
    private static boolean systemxEnabled = false;
    private static boolean ds345Enabled = false;
    private static boolean ds68Enabled = false;
    private static boolean sanSWEnabled = false;
    private static boolean svcEnabled = false;
    private static boolean nseriesEnabled = false;
    private static boolean xivEnabled = false;
    private static boolean ts3500Enabled = false;
    private static boolean ptEnabled = false;
    private static boolean lmEnabled = false;
    private static boolean mcEnabled = false; // MC means HMC
    private static boolean fsmEnabled = false;
    private static boolean bladeCenterEnabled = false;
    private static boolean esxiEnabled = false;
    private static boolean ibmiEnabled = false;
    private static boolean systemzEnabled = false;
    private static boolean sapHanaBwaEnabled = false;
    
    /**
     * Property keys shared by loadStateFile and storeDynamicTabs; mcEnabled is stored under the
     * key "hmcEnabled".
     */
    private static String POWER_ENABLED = "powerEnabled";
    private static String SYSTEMX_ENABLED = "systemxEnabled";
    private static String DS345_ENABLED = "ds345Enabled";
    private static String DS68_ENABLED = "ds68Enabled";
    private static String SANSW_ENABLED = "sanSWEnabled";
    private static String SVC_ENABLED = "svcEnabled";
    private static String NSERIES_ENABLED = "nseriesEnabled";
    private static String XIV_ENABLED = "xivEnabled";
    private static String TS3500_ENABLED = "ts3500Enabled";
    private static String PT_ENABLED = "ptEnabled";
    private static String LM_ENABLED = "lmEnabled";
    private static String HMC_ENABLED = "hmcEnabled";
    private static String FSM_ENABLED = "fsmEnabled";
    private static String BLADECENTER_ENABLED = "bladeCenterEnabled";
    private static String ESXI_ENABLED = "esxiEnabled";
    private static String IBMI_ENABLED = "ibmiEnabled";
    private static String SYSTEMZ_ENABLED = "systemzEnabled";
    private static String SAPHANABWA_ENABLED = "sapHanaBwaEnabled";

    /**
     * Must be called once before any other static method, because each of them uses tabbedPane or
     * the tab lists. Steps: register the listener, load flags, build and show the permanent tabs,
     * build the device tabs, copy flags into them, then show everything.
     */
    public static void initialize(JTabbedPane pane)
    {
        tabbedPane = pane;
        // Registered before any tab is added, so the rebuilds in showTabs already reach
        // stateChanged.
        tabbedPane.addChangeListener(new TabManager());

        permanantTabs = new ArrayList<Tab>();
        dynamicTabs = new ArrayList<Tab>();

        // Must come before the loop below, which copies the loaded flags into the device tabs; if
        // the file cannot be read, every flag stays false.
        loadStateFile();

        // Must be added in ascending index ordering
        permanantTabs.add(new Tab(new IdentifySystemsPanel(),
                                  "identify.title", 0, idSystemsIndex));
        permanantTabs.add(new Tab(new GeneralPanel(),
                                  "general.panel.title", 0, generalIndex));
        permanantTabs.add(new Tab(ContactPanel.getInstance(),
                                  "contact.panel.title", 0, contactIndex));
        permanantTabs.add(new Tab(ScheduledTaskPanel.getInstance(),
                                  "scheduled.task.panel.title", 0, schTaskIndex));
        permanantTabs.add(new Tab(ConnectivityPanel.getInstance(),
                                  "connectivity.home.panel.title", 0, connectIndex));
        permanantTabs.add(new Tab(KeystorePanel.getInstance(),
                                  "centralized.key.home.panel.title", 0, keystoreIndex));

        // dynamicTabs is still empty here, so this first rebuild shows only the six permanent
        // tabs.
        showTabs();

        // Must be added in ascending index ordering
        dynamicTabs.add(new Tab(new DSCLIPanel(),
                                "ds68.panel.title", 0, ds68Index));
        dynamicTabs.add(new Tab(new XIVPanel(),
                                "xiv.panel.title", 0, xivIndex));
        dynamicTabs.add(new Tab(SVCPanel.getInstance(),
                                  "svc.storwize.panel.title", 0, svcIndex));
        dynamicTabs.add(new Tab(new SMCLIPanel(), 
        		"ds345.panel.title", 0, ds345Index));
        dynamicTabs.add(new Tab(new NSeriesPanel(),
                                "nseries.panel.title", 0, nseriesIndex));
        dynamicTabs.add(new Tab(new ProtecTierPanel(),
                                "protectier.panel.title", 0, ptIndex));
        dynamicTabs.add(new Tab(new LibraryManagerPanel(),
                                "3494.3953.panel.title", 0, lmIndex));
        dynamicTabs.add(new Tab(new TS3500Panel(),
                                "ts3500.panel.title", 0, ts3500Index));
        dynamicTabs.add(new Tab(new SANSwitchPanel(),
        		"san.switch.panel.title", 0, sanSWIndex));
        dynamicTabs.add(new Tab(PowerSystemsPanel.getInstance(),
        		"power.system.panel.title", 0, powerIndex));
        dynamicTabs.add(new Tab(new IBMiPanel(),
        		"ibmi.panel.title", 0, ibmiIndex));
        dynamicTabs.add(new Tab(new MCPanel(),
        		"mc.panel.title", 0, mcIndex));
        dynamicTabs.add(new Tab(new FSMPanel(),
        		"fsm.panel.title", 0, fsmIndex));
        dynamicTabs.add(new Tab(new BladeCenterPanel(),
        		"bladecenter.panel.title", 0, bladeCenterIndex));
        dynamicTabs.add(new Tab(new SystemxPanel(),
        		"systemx.panel.title", 0, systemxIndex));
        dynamicTabs.add(new Tab(new ESXiPanel(),
        		"esxi.panel.title", 0, esxiIndex));
        dynamicTabs.add(new Tab(new SystemZPanel(),
        		"systemz.panel.title", 0, systemzIndex));
        dynamicTabs.add(new Tab(new SapHanaBwaPanel(),
        		"sapHanaBwa.panel.title", 0, sapHanaBwaIndex));
        
        
        // showTabs reads Tab.enabled rather than the flags, so each loaded flag is copied into its
        // tab; a tab whose index has no case here would stay disabled.
        for (Tab t : dynamicTabs)
        {
            switch (t.index)
            {
                case ds68Index:
                    t.enabled = ds68Enabled; 
                    break;
                
                case xivIndex:
                    t.enabled = xivEnabled;
                    break;

                case svcIndex:
                    t.enabled = svcEnabled;
                    break;

                case ds345Index:
                    t.enabled = ds345Enabled;
                    break;

                case nseriesIndex:
                    t.enabled = nseriesEnabled;
                    break;

                case ptIndex:
                    t.enabled = ptEnabled;
                	break;
                
                case lmIndex:
                    t.enabled = lmEnabled;
                    break;
                
                case ts3500Index:
                    t.enabled = ts3500Enabled;
                    break;
                
                case sanSWIndex:
                    t.enabled = sanSWEnabled;
                    break;
                    
                case powerIndex:
                	t.enabled = powerEnabled;
                	break;
                	
                case ibmiIndex:
                	t.enabled = ibmiEnabled;
                	break;
                	
                case mcIndex: 
                	t.enabled = mcEnabled;
                    break;
                	
                case fsmIndex:
                	t.enabled = fsmEnabled;
                	break;
                	
                case bladeCenterIndex:
                	t.enabled = bladeCenterEnabled;
                	break;
                case systemxIndex:
                    t.enabled = systemxEnabled;
                    break;
                case esxiIndex:
                    t.enabled = esxiEnabled;
                    break;
                case systemzIndex:
                    t.enabled = systemzEnabled;
                    break;
                case sapHanaBwaIndex:
                    t.enabled = sapHanaBwaEnabled;
                    break;
            }
        }
        // Second rebuild: permanent tabs plus the device tabs whose flags were loaded as true.
        showTabs();
    }

    /**
     * One pane entry: the panel to show, its display title, an identifying index and whether it is
     * currently shown.
     */
    public static class Tab
    {
        JPanel panel;
        String title;
        int mnemonic;
        /**
         * Matches one of the index constants; the setters look tabs up by this value.
         */
        int index;
        /**
         * Read by showTabs; only tabs with this set are added to the pane.
         */
        boolean enabled = false;
        /**
         * Position the tab last received in the pane; showTabs rewrites it on each rebuild for
         * enabled tabs, while disabled tabs keep their old value.
         */
        int insertIndex = 0;

        public Tab(JPanel panel, String title, int vkI, int index)
        {
            this.panel = panel;
            // The constructor argument is a resource key; it is resolved to display text once,
            // here, so later changes to the resources do not affect this tab.
            this.title = ResourceManager.getString(title);
            this.mnemonic = vkI;
            this.index = index;
        }
        
        /**
         * showTabs overwrites this value on the next rebuild whenever the tab is enabled.
         */
        public void setInsertIndex(int insertIndex)
        {
        	this.insertIndex = insertIndex;
        }

        /**
         * Changes only this tab: the static flag and the saved file stay as they were, and the
         * pane changes only at the next showTabs call.
         */
        public void setEnable(boolean enabled)
        {
            this.enabled = enabled;
        }

        /**
         * Only clears enabled; the tab leaves the pane at the next showTabs call, and the static
         * flag and the file are left unchanged.
         */
        public void remove()
        {
            this.enabled = false;
        }
    }

    /**
     * Rebuilds the pane from scratch rather than inserting or removing single tabs. Permanent tabs
     * go first in list order, then the enabled device tabs in list order, so positions stay
     * contiguous.
     */
    public static void showTabs()
    {
        // removeAll leaves no selection and the first addTab selects position 0, so after every
        // rebuild the first permanent tab is selected and stateChanged has fired.
        tabbedPane.removeAll();
        for (Tab t : permanantTabs)
        {
            tabbedPane.addTab(t.title, null, t.panel, null);
        }

        // re-add enabled tabs
        nextInsertIndex = ds68Index;
        // Example: with only xiv and svc enabled, the XIV tab gets insertIndex 6 and the SVC tab
        // 7. Disabled tabs are skipped without using a position.
        for (Tab t : dynamicTabs)
        {
            if (t.enabled)
            {
            	// This is where the order of the dynamic tabs are set
            	t.insertIndex = nextInsertIndex;
            	nextInsertIndex++;
                tabbedPane.addTab(t.title, null, t.panel, null);
            }
        }
    }
    

    /**
     * Fills the static flags from the properties file. If the file is empty the flags keep their
     * current values. Errors are logged and leave the flags as they were before the failing step.
     */
    public static void loadStateFile()
    {
        try
        {
        	// Create the config file if it doesn't exist
        	File f = new File(tabManagerProps);
        	// createNewFile throws IOException when the parent directory is missing; that is
        	// caught below and logged as "(2)".
        	if (!f.exists())
        		f.createNewFile();
        	
            FileInputStream fis = new FileInputStream(tabManagerProps);
            props = new Properties();
            props.load(fis);

            // A file that was just created, or is otherwise empty, leaves every flag as it was.
            if (props.isEmpty() == false)
            {

                // new Boolean(String) is true only for "true" in any letter case; a missing key
                // gives null and therefore false, so "powerEnabled=yes" reads as false.
                powerEnabled = new Boolean(props.getProperty (POWER_ENABLED));
                systemxEnabled = new Boolean(props.getProperty (SYSTEMX_ENABLED));
                ds345Enabled = new Boolean(props.getProperty (DS345_ENABLED));
                ds68Enabled = new Boolean(props.getProperty (DS68_ENABLED));
                svcEnabled = new Boolean(props.getProperty (SVC_ENABLED));
                String sanSW = props.getProperty (SANSW_ENABLED);
                // Properties.load strips only leading whitespace, so a value like "true " would
                // read as false for the other keys; trimming here lets that value enable the SAN
                // switch tab.
                sanSWEnabled = new Boolean(sanSW != null ? sanSW.trim() : null);
                nseriesEnabled = new Boolean(props.getProperty (NSERIES_ENABLED));
                xivEnabled = new Boolean(props.getProperty (XIV_ENABLED));
                ts3500Enabled = new Boolean(props.getProperty (TS3500_ENABLED));
                ptEnabled = new Boolean(props.getProperty (PT_ENABLED));
                lmEnabled = new Boolean(props.getProperty (LM_ENABLED));
                // The flag for the tab at mcIndex is read from the key "hmcEnabled".
                mcEnabled = new Boolean(props.getProperty (HMC_ENABLED));
                fsmEnabled = new Boolean(props.getProperty (FSM_ENABLED));
                bladeCenterEnabled = new Boolean(props.getProperty (BLADECENTER_ENABLED));
                esxiEnabled = new Boolean(props.getProperty (ESXI_ENABLED));
                ibmiEnabled = new Boolean(props.getProperty (IBMI_ENABLED));
                systemzEnabled = new Boolean(props.getProperty (SYSTEMZ_ENABLED));
                sapHanaBwaEnabled = new Boolean(props.getProperty (SAPHANABWA_ENABLED));
            }
            fis.close();
        }
        catch (FileNotFoundException fnfe)
        {
            // Logged as errors and not rethrown, so initialize goes on with whatever flags were
            // set.
            Logger.error(thisComponent, "(1) " + fnfe.getMessage());
        }
        catch (IOException ioe)
        {
            Logger.error(thisComponent, "(2) " + ioe.getMessage());
        }
    }

    /**
     * Writes all eighteen flags as key=value lines that Properties.load can read back. Failures
     * are logged as warnings and never reach the caller.
     */
    public static void storeDynamicTabs()
    {
        OutputStream fos = null;
        try
        {
        	// Opening truncates any earlier contents, and every flag is written, including false
        	// ones, so a successful run leaves exactly these eighteen keys.
        	fos = new FileOutputStream(new File(tabManagerProps));
        	String out;
        	
            // The write order differs from the read order in loadStateFile; this does not matter,
            // because Properties looks values up by key. getBytes uses the platform charset, which
            // suits these ASCII keys and values.
            out = POWER_ENABLED + "=" + Boolean.toString(powerEnabled) + "\n";
            fos.write(out.getBytes());            
            
            out = HMC_ENABLED + "=" + Boolean.toString(mcEnabled) + "\n";
            fos.write(out.getBytes());                        
            
            out = SYSTEMX_ENABLED + "=" + Boolean.toString(systemxEnabled) + "\n";
            fos.write(out.getBytes());            
            
            out = BLADECENTER_ENABLED + "=" + Boolean.toString(bladeCenterEnabled) + "\n";
            fos.write(out.getBytes());            

            out = DS345_ENABLED + "=" + Boolean.toString(ds345Enabled) + "\n";
            fos.write(out.getBytes());
            
            out = DS68_ENABLED + "=" + Boolean.toString(ds68Enabled) + "\n";
            fos.write(out.getBytes());
            
            out = SANSW_ENABLED + "=" + Boolean.toString(sanSWEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = SVC_ENABLED + "=" + Boolean.toString(svcEnabled) + "\n";
            fos.write(out.getBytes());            

            out = NSERIES_ENABLED + "=" + Boolean.toString(nseriesEnabled) + "\n";
            fos.write(out.getBytes());

            out = XIV_ENABLED + "=" + Boolean.toString(xivEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = TS3500_ENABLED + "=" + Boolean.toString(ts3500Enabled) + "\n";
            fos.write(out.getBytes());
            
            out = PT_ENABLED + "=" + Boolean.toString(ptEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = LM_ENABLED + "=" + Boolean.toString(lmEnabled) + "\n";
            fos.write(out.getBytes());

            out = FSM_ENABLED + "=" + Boolean.toString(fsmEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = ESXI_ENABLED + "=" + Boolean.toString(esxiEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = IBMI_ENABLED + "=" + Boolean.toString(ibmiEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = SYSTEMZ_ENABLED + "=" + Boolean.toString(systemzEnabled) + "\n";
            fos.write(out.getBytes());
            
            out = SAPHANABWA_ENABLED + "=" + Boolean.toString(sapHanaBwaEnabled) + "\n";
            fos.write(out.getBytes());
         
            // If an earlier write fails, this is skipped and the finally block closes the stream;
            // the file then keeps only the lines written so far, and any key not yet written reads
            // back as false.
            fos.close();
        }
        catch (FileNotFoundException fnfe)
        {
            Logger.warn(thisComponent, "(3) " + fnfe.getMessage());
        }
        catch (IOException ioe)
        {
            Logger.warn(thisComponent, "(3) " + ioe.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException ioe)
                {
                    Logger.warn(thisComponent, "(3) " + ioe.getMessage());
                }
            }
        }
    }

    /**
     * Both the flags and the Tab fields must be cleared: showTabs reads the tabs and
     * storeDynamicTabs reads the flags. Afterwards only the six permanent tabs remain, and the
     * file records all eighteen as false.
     */
    public static void uncheckAll()
    {
    	powerEnabled = false;
        systemxEnabled = false;
        ds345Enabled = false;
        ds68Enabled = false;
        sanSWEnabled = false;
        svcEnabled = false;
        nseriesEnabled = false;
        xivEnabled = false;
        ts3500Enabled = false;
        ptEnabled = false;
        lmEnabled = false;
        mcEnabled = false;
        fsmEnabled = false;
        bladeCenterEnabled = false;
        esxiEnabled = false;
        ibmiEnabled = false;
        systemzEnabled = false;
        sapHanaBwaEnabled = false;
        
        for (Tab tab : dynamicTabs)
        {
            tab.enabled = false;
        }
        showTabs();
        storeDynamicTabs();
    }

    /**
     * Same steps as uncheckAll with every value set to true, so all twenty-four tabs appear, the
     * device tabs in dynamicTabs order starting at position 6.
     */
    public static void checkAll()
    {
    	powerEnabled = true;
        systemxEnabled = true;
        ds345Enabled = true;
        ds68Enabled = true;
        sanSWEnabled = true;
        svcEnabled = true;
        nseriesEnabled = true;
        xivEnabled = true;
        ts3500Enabled = true;
        ptEnabled = true;
        lmEnabled = true;
        mcEnabled = true;
        fsmEnabled = true;
        bladeCenterEnabled = true;
        esxiEnabled = true;
        ibmiEnabled = true;
        systemzEnabled = true;
        sapHanaBwaEnabled = true;
        
        for (Tab tab : dynamicTabs)
        {
            tab.enabled = true;
        }
        showTabs();
        storeDynamicTabs();
    }
    
	public static boolean isPowerEnabled() {
		return powerEnabled;
	}

	/**
	 * Shared pattern of every setter below: update the flag, update the matching Tab, rebuild the
	 * pane, then rewrite the whole file. Each call therefore resets the selected tab to the first
	 * permanent tab.
	 */
	public static void setPowerEnabled(boolean powerEnabled) {
		TabManager.powerEnabled = powerEnabled;
        for (Tab t : dynamicTabs)
        {
         	// A switch with one case, which behaves like the if tests used by the later setters.
         	switch (t.index)
         	{
	    		case powerIndex:
	        		t.enabled = powerEnabled;	
	    			break;
         	}
        }
        showTabs();
        storeDynamicTabs();
	}


    public static boolean isSystemxEnabled() {
        return systemxEnabled;
    }

    /**
     * Same flag, tab, rebuild and save sequence as setPowerEnabled; System x is not counted by
     * isStorageCollectionEnabled.
     */
    public static void setSystemxEnabled(boolean systemxEnabled) {
        TabManager.systemxEnabled = systemxEnabled;
        for (Tab t : dynamicTabs)
        {
         	switch (t.index)
         	{
	    		case systemxIndex:
	        		t.enabled = systemxEnabled;	
	    			break;
         	}
        }
        showTabs();
        storeDynamicTabs();
    }

	public static boolean isDs345Enabled()
    {
        return ds345Enabled;
    }

    /**
     * Same sequence as setPowerEnabled; ds345Enabled is one of the eleven flags checked by
     * isStorageCollectionEnabled.
     */
    public static void setDs345Enabled(boolean ds345Enabled)
    {
        TabManager.ds345Enabled = ds345Enabled;
        for (Tab t : dynamicTabs)
        {
        	switch (t.index)
        	{
        		case ds345Index:
            		t.enabled = ds345Enabled;	
        			break;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isDs68Enabled()
    {
        return ds68Enabled;
    }

    /**
     * Looks up the tab with an if instead of a switch; the effect matches setPowerEnabled.
     */
    public static void setDs68Enabled(boolean ds68Enabled)
    {
        TabManager.ds68Enabled = ds68Enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == ds68Index)
        	{
        		t.enabled = ds68Enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isSanSWEnabled() {
        return sanSWEnabled;
    }

    public static void setSanSWEnabled(boolean sanSWEnabled) {
        TabManager.sanSWEnabled = sanSWEnabled;
        for (Tab t : dynamicTabs)
        {
            if (t.index == sanSWIndex)
            {
                t.enabled = sanSWEnabled;
            }
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isSvcEnabled() {
        return svcEnabled;
    }

    /**
     * The SVC tab panel comes from SVCPanel.getInstance in initialize; this setter only shows or
     * hides that panel.
     */
    public static void setSvcEnabled(boolean enabled) {
        TabManager.svcEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
            if (t.index == svcIndex)
            {
                t.enabled = enabled;
            }
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isNseriesEnabled() {
        return nseriesEnabled;
    }

    public static void setNseriesEnabled(boolean enabled) {
        TabManager.nseriesEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
            if (t.index == nseriesIndex)
            {
                t.enabled = enabled;
            }
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isXivEnabled() {
        return xivEnabled;
    }

    public static void setXivEnabled(boolean xivEnabled) {
        TabManager.xivEnabled = xivEnabled;
        for (Tab t : dynamicTabs)
        {
            if (t.index == xivIndex)
            {
                t.enabled = xivEnabled;
            }
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isTs3500Enabled() {
        return ts3500Enabled;
    }

    public static void setTs3500Enabled(boolean enabled) {
        TabManager.ts3500Enabled = enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == ts3500Index)
        	{
        		t.enabled = enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isPtEnabled() {
        return ptEnabled;
    }

    public static void setPtEnabled(boolean enabled) {
        TabManager.ptEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == ptIndex)
        	{
        		t.enabled = enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isLmEnabled() {
        return lmEnabled;
    }

    public static void setLmEnabled(boolean enabled) {
        TabManager.lmEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == lmIndex)
        	{
        		t.enabled = enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isMCEnabled() {
        return mcEnabled;
    }

    /**
     * The flag is saved under "hmcEnabled". It also counts toward isStorageCollectionEnabled, even
     * though this is not a storage tab.
     */
    public static void setMCEnabled(boolean enabled) {
        TabManager.mcEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == mcIndex)
        	{
        		t.enabled = enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isFSMEnabled() {
        return fsmEnabled;
    }

    /**
     * Like mcEnabled, fsmEnabled counts toward isStorageCollectionEnabled.
     */
    public static void setFSMEnabled(boolean enabled) {
        TabManager.fsmEnabled = enabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == fsmIndex)
        	{
        		t.enabled = enabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }
    
    public static boolean isBladeCenterEnabled() {
        return bladeCenterEnabled;
    }

    public static void setBladeCenterEnabled(boolean bladeCenterEnabled) {
        TabManager.bladeCenterEnabled = bladeCenterEnabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == bladeCenterIndex)
        	{
        		t.enabled = bladeCenterEnabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }
    
    public static boolean isEsxiEnabled() {
        return esxiEnabled;
    }

    /**
     * Same sequence as setPowerEnabled; ESXi is not among the flags checked by
     * isStorageCollectionEnabled.
     */
    public static void setEsxiEnabled(boolean esxiEnabled) {
        TabManager.esxiEnabled = esxiEnabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == esxiIndex)
        	{
        		t.enabled = esxiEnabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }
    
    public static boolean isIbmiEnabled() {
        return ibmiEnabled;
    }

    public static void setIbmiEnabled(boolean ibmiEnabled) {
        TabManager.ibmiEnabled = ibmiEnabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == ibmiIndex)
        	{
        		t.enabled = ibmiEnabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }
    
    public static boolean isSapHanaBwaEnabled() {
        return sapHanaBwaEnabled;
    }

    /**
     * Enabling adds the tab but does not select it, because the rebuild selects the first
     * permanent tab; updateChild runs only when that tab is later selected.
     */
    public static void setSapHanaBwaEnabled(boolean sapHanaBwaEnabled) {
        TabManager.sapHanaBwaEnabled = sapHanaBwaEnabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == sapHanaBwaIndex)
        	{
        		t.enabled = sapHanaBwaEnabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }

    public static boolean isSystemzEnabled() {
        return systemzEnabled;
    }

    /**
     * Same sequence as setPowerEnabled; System z is not counted by isStorageCollectionEnabled.
     */
    public static void setSystemzEnabled(boolean systemzEnabled) {
        TabManager.systemzEnabled = systemzEnabled;
        for (Tab t : dynamicTabs)
        {
        	if (t.index == systemzIndex)
        	{
        		t.enabled = systemzEnabled;
        	}
        }
        showTabs();
        storeDynamicTabs();
    }


    /**
     * Used to determine if any storage devices are selected
     * @return true if at least one of the storage related panels is enabled
     */
    public static boolean isStorageCollectionEnabled()
    {
    	// These are the enabled panels that monitor storage devices
        if (ds345Enabled ||
        	ds68Enabled ||
        	sanSWEnabled ||
        	svcEnabled ||
        	nseriesEnabled ||
        	xivEnabled ||
        	ts3500Enabled ||
        	ptEnabled ||
        	lmEnabled ||
            mcEnabled ||
            fsmEnabled)        	
        	return true;
        
        // Reached when none of the eleven flags above is set. powerEnabled, systemxEnabled,
        // bladeCenterEnabled, esxiEnabled, ibmiEnabled, systemzEnabled and sapHanaBwaEnabled are
        // not checked, so if only power and esxi are on, this returns false.
        return false;
    }

    /**
     * Fires on every selection change, including the ones caused by removeAll and the first addTab
     * in each showTabs rebuild. It acts only when the SAP HANA/BWA panel becomes the selected
     * component.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
    	// Refresh the SAP HANA/BWA panel whenever it gets selected
    	if (tabbedPane.getSelectedIndex() != -1) {
    		Component selectedComponent = tabbedPane.getSelectedComponent();
    		if (selectedComponent instanceof SapHanaBwaPanel) {
    			SapHanaBwaPanel sapHanaBwaPanel = (SapHanaBwaPanel) selectedComponent;
    			sapHanaBwaPanel.updateChild();
    		}
    	}
    	
    }
}
