package com.ibm.esa.mdc.ui;

import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.ui.utils.DeviceModel;
import com.ibm.esa.mdc.ui.wizard.CLIUtilities;
import com.ibm.esa.mdc.utils.HighContrastLAF;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Entry point for the collector: main runs the command-line wizard, and run builds the Swing GUI.
 */
public class MDC implements IConstants
{
	static final String COPYRIGHT =
		    "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 " +
		    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users " +
		    "restricted Rights - Use, Duplication or Disclosure restricted by GSA " +
		    "ADP Schedule Contract with Example Vendor.";
	
	private static final String thisComponent = "MDC";
	
	static Dimension screen;
	
	/** lower etched border on UI panels */
    public static Border loweredetched;
	
	/**
	 * Set only inside run, before the GUI is built; reads false until then.
	 */
	private static boolean highContrast = false;
	
	/**
	 * Return the high contrast state
	 * @return boolean
	 */
	public static boolean isHighContrast()
	{
		return highContrast;
	}
	
	/**
	 * Create the GUI for the Manual Data Collector.
	 */
	public static void ShowGUI() 
	{
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        
        TabManager.initialize(tabbedPane);
        
        JScrollPane jp = new JScrollPane(tabbedPane);
  
        JFrame frame = new JFrame(ResourceManager.getStringNonNLSSub("main.Title", BuildHelper.getInstalledVersion()));
        // Closing the window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(jp);
        frame.setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
        frame.setResizable(true);
        frame.setPreferredSize(new Dimension(DEFAULT_WIDTH,DEFAULT_HEIGHT));
        Dimension d = frame.getSize();
        screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 800x750 frame; on a 1920x1080 screen x = 560 and y = 165. On a screen
        // smaller than the frame the values go negative.
        int x = (screen.width - d.width)/2;
        int y = (screen.height - d.height)/2;
        frame.setBounds(x, y, d.width, d.height);     
        // pack resizes the frame to its preferred size, 800x750, and keeps the location set just
        // above.
        frame.pack();
        frame.setVisible(true);
        frame.toFront();
        
	}
	
	/**
     * The GUI entry method for the Manual Data Collector (MDC).
     * 
     */
    public static void run()
    {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() 
        {
			@Override
			public void run() 
			{
				try 
				{
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					
	                Object doh = toolkit.getDesktopProperty("win.highContrast.on");
	    			
	                if(doh!=null)
	                {
	                	// The desktop value replaces the default only when present; the cast
	                	// assumes a Boolean, and any exception here is caught below.
	                	highContrast = (Boolean)doh;
	                }            
	    			
	    			String forceHighContrast = System.getProperty("force.high.contrast");
	    			
	    			// The system property can only switch high contrast on, never off; any value
	    			// other than "true", in any case, leaves the desktop setting as it is.
	    			if(forceHighContrast!=null && "true".equalsIgnoreCase(forceHighContrast))
	    			{
	    				highContrast = true;
	    				Logger.info("MDC.MDC", "Forcing high contrast from MDC.properties");
	    			}
	    		
	    			// The look and feel is set before ShowGUI creates any component, so every
	    			// component uses it.
	    			if(highContrast)
	    			{
	    				new HighContrastLAF("/opt/ibm/mdc");
	    				UIManager.setLookAndFeel(new MetalLookAndFeel());
	    				loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.WHITE, Color.WHITE); 
	    			}
	    			else
	    			{
	    				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    				loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);  
	    			}	
				} 
				catch (Exception e) 
				{
					// A failure is only logged: the GUI is still built, and loweredetched keeps
					// whatever value it had, null on a first run.
					Logger.error("MDC", e.toString());
				} 
				
				// Both run on the event dispatch thread after the look and feel step, whether or
				// not that step succeeded.
				Console.getInstance(); // initialize the console
                ShowGUI();
            }
        });
    }
	
    /**
     * The CLI entry method for the Manual Data Collector (MDC).
     * 
     */
    public static void runCLI()
    {
        final String thisMethod = "MDC.runCLI";
        
        Logger.info(thisMethod, "*** MDC Command Line Wizard ***");
        
        System.out.println(ResourceManager.getString("command.line.wizard"));
		System.out.println(ResourceManager.getString("wizard.underline"));
		
		// get the current scheduled tasks, if any
		CLIUtilities.getCurrentScheduledTask();
		
		// display the current configuration from the file
		CLIUtilities.showSummary();
		
		// is the command line configuration what the customer wants?
		if (CLIUtilities.loopForValidYN(ResourceManager.getString("setting.apply.prompt")+" "))
		{
			// Every setting is asked at least once; the round repeats while the apply prompt is
			// answered yes, and the data is stored only after the loop ends.
			do {
				CLIUtilities.getContactData("/opt/ibm/mdc");
				CLIUtilities.getCallHomeMode();
				CLIUtilities.getAutoUpdateMode();
				CLIUtilities.getEnvironment();
				CLIUtilities.getScheduledTask();
				
				// show the changes
				CLIUtilities.showSummary();

	    	// loop until the customer accepts the changes
			} while (CLIUtilities.loopForValidYN(ResourceManager.getString("setting.apply.prompt")+" ")); 

			// store the changes
			CLIUtilities.storeContactData();
		}
		
		// has the customer run the test collection to verify connectivity?
		if (CLIUtilities.loopForValidYN("\n"+ResourceManager.getString("run.connectivity.test")+" "))
		{			
			// Reruns the test until it passes or the user declines a rerun.
			while (!ConnectivityController.getInstance().runConnectionTest())
			{
		    	 // test collection failed, ask if they want to rerun again
			     if (!CLIUtilities.loopForValidYN("\n"+ResourceManager.getString("rerun.connectivity.test")+" "))
			     {
			    	 break;
			     }				
			}
		}
		// do they want to do a collection now?
		if (CLIUtilities.loopForValidYN("\n"+ResourceManager.getString("do.collection.now")+" "))
			Starter.collect();

	    // do they want to do a collection for the selected devices now?
        if (CLIUtilities.loopForValidYN("\n"+ResourceManager.getString("do.psc.collection.now")+" "))
        {
        	List<DeviceModel> lst = CLIUtilities.getSelectedDevices();
        	// Collection starts only when at least one device was selected.
        	if (lst.size()>0) Starter.collect(lst, true);
        }

		System.out.println(ResourceManager.getString("cli.wizard.exit"));
		Logger.info(thisMethod, "Command Line Wizard complete.");
    }
    
    /**
	 *  The main method for the Manual Data Collector (MDC).  This method
	 *  initializes the MDC properties and logging and runs the command line wizard.
	 *  
	 * @param args command line arguments (not used)
	 */
    public static void main (String[] args)
    {
		// since this is the entry point for the Manual Data Collector (MDC) we can
		// initialize the MDC properties and log infrastructure here
		ResourceManager.loadMDCProperties(false, "/opt/ibm/mdc");
		// Logging is set up after the properties load and before the wizard logs anything.
		Logger.initialize();
		
    	runCLI();
    }
}
