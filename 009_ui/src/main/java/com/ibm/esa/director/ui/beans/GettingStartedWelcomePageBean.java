package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.faces.context.FacesContext;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This is used by the Welcome Page component on the Getting Started dialog.  The show welcome
 * flag is remembered by the presence of a file in the bundle state location.
 */
public class GettingStartedWelcomePageBean extends WizardWelcomePageBean {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Page name.
	 */
	public static final String PAGE_NAME = "GettingStartedWelcomePage";
	
	/**
	 * Page Bundle ID.
	 */
	public static final String ID = "com.ibm.esa.director.ui";
	
	private static Log log = LogFactory.getLog(ID);
	
	/**
	 * Cached flag. isShowWelcome overwrites it from disk on every call, and write persists
	 * whatever it holds at that moment.
	 */
	private boolean showWelcome = true;
	
	/**
	 * Filename to be used to save show welcome dialog flag.
	 */
	private static final String FILENAME = "showWelcome_wizard";
	
	/**
	 * Constructor.
	 */
	public GettingStartedWelcomePageBean() {
		super("EsaGettingStartedWizard.showWelcome");
	}
	
	/**
	 * Returns an instance of the bean.
	 *
	 * @return An instance of the bean.
	 */
	public static GettingStartedWelcomePageBean getInstance() {
		FacesContext fc = FacesContext.getCurrentInstance();
		
		return (GettingStartedWelcomePageBean)fc.getApplication()
			.createValueBinding("#{gettingStartedWelcomePageBean}").getValue(fc);
	}
	
	/**
	 * Determine if the welcome page should be presented or not.
	 */
	@Override
	public void read() {
String methodName = "read";
log.debug("Entering " + this.getClass().getName() + "." + methodName );		
		showWelcome = isShowWelcome();
log.debug("Exiting " + this.getClass().getName() + "." + methodName );		
	}
	
	/**
	 * Save the show welcome flag.  Always returns true.
	 */
	@Override
	public boolean write() {
String methodName = "write";
log.debug("Entering " + this.getClass().getName() + "." + methodName );		
		setShowWelcomeFlag();
		
log.debug("Exiting " + this.getClass().getName() + "." + methodName );
		
		// Failures while saving the flag are only logged, so the result never reports them.
		return true;
	}
    	
	/**
	 * Look to see if the flag has been set by determining if the file exists.
	 */
	@Override
	public boolean isShowWelcome() {
		// Only whether the flag file exists matters, and its contents are never read. An existing
		// file means the welcome page is not shown.
		Bundle bundle = Activator.getDefault().theContext().getBundle();
		File root = Platform.getStateLocation(bundle).toFile();
		File flag = new File(root, FILENAME);
		
		if (flag.exists()) {
			showWelcome = false;
		} else {
			showWelcome = true;
		}
		return showWelcome;
	}
	
	private void setShowWelcomeFlag() {
String methodName = "setShowWelcomeFlag";
log.debug( "Entering " + this.getClass().getName() + "." + methodName );		
		// Choosing to show the page again is persisted by removing the flag file.
		if (showWelcome) {
			Bundle bundle = Activator.getDefault().theContext().getBundle();
			File root = Platform.getStateLocation(bundle).toFile();
			File flag = new File(root, FILENAME);
			
			if (flag.exists()) {
				flag.delete();
			}
		} else {	// write flag to disk to remember that dialog has been viewed
			Bundle bundle = Activator.getDefault().theContext().getBundle();
			File root = Platform.getStateLocation(bundle).toFile();
			
			try {
				RandomAccessFile fileFlag = new RandomAccessFile(new File(root, FILENAME), "rw");
				
				// The content is irrelevant. writeUTF stores a two-byte length and then the four
				// bytes, six bytes in all. Mode "rw" creates the file if it is absent.
				try {
					fileFlag.writeUTF("****");
				} finally {
					fileFlag.close();
				}
			} catch (FileNotFoundException e) {
				// Fallback when opening in "rw" mode fails: create the file explicitly, then write
				// the same content. If createNewFile returns false, the original error is only
				// logged.
				try {
					File file = new File(root, FILENAME);
					
					if (file.createNewFile()) {
						RandomAccessFile fileFlag = new RandomAccessFile(new File(root, FILENAME), "rw");
						
						try {
							fileFlag.writeUTF("****");
						} finally {
							fileFlag.close();
						}
					} else {
log.debug("Exception saving the showWelcome flag a", e);					
					}
				} catch (IOException io) { 
log.debug("Exception saving the showWelcome flag b", io);					
				}
			} catch (IOException io) {
log.debug("Exception saving the showWelcome flag c", io);				
			}
		}
log.debug("Exiting " + this.getClass().getName() + "." + methodName );		
	}
	
	/**
	 * Enable or disable the show welcome flag.
	 */
	@Override
	public void setShowWelcome(boolean showWelcome) {
		this.showWelcome = showWelcome;
	}
	
	/**
	 * Get the show welcome flag.
	 */
	public boolean getShowWelcome() {
		// Re-reads from disk, so a value passed to setShowWelcome but not yet written is replaced.
		return isShowWelcome();
	}
	
	/**
	 * Get the description that will be added to the wizard header.
	 */
	@Override
	public String getWizardDescription() {
		return EsaStringFetcher.getString("GETTINGSTARTED_WELCOME_HEADING");
	}
	
	/**
	 * Get the title that will be added to the wizard header.
	 */
	@Override
	public String getWizardTitle() {
		return EsaStringFetcher.getString("GETTINGSTARTED_WELCOME_TITLE");    	
	}
	
	/**
	 * Get the title that will be added to the wizard table of contents.
	 */
	@Override
	public String getWizardTOCTitle() {
		return getWizardTitle();
	}  	
    
    /*
	 * (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getPageName()
	 */
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}	
}
