package com.ibm.esa.update.internal;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.DataPortPreference;
import com.ibm.ecc.protocol.Fault;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.Transport;
import com.ibm.ecc.protocol.updateorder.DeliveryPreference;
import com.ibm.ecc.protocol.updateorder.filter.Filter;
import com.ibm.ecc.updateservice.UpdateOrderContext;
import com.ibm.ecc.updateservice.UpdatePackage;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.esa.utils.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Base for one kind of update. A subclass supplies the update ids, the subject and apply().
 * check() must run before download(), because check() builds the order context that download()
 * uses and then closes.
 */
public abstract class Update {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Log logger = LogFactory.getLog( Update.class );

	protected String fileDesc = "Update" ;


	/**
	 * This is the unique identify of this bundle, including this update
	 * instance. The root of the name is determined by the class that extends
	 * this abstract.
	 */
	private String pid;

	private UpdateOrderContext ctxt;
	private final String PRODUCT = "Electronic Service Agent" ;

	/**
	 * The pid is also used by UpdateJob as the job name and as the key under which its schedule is
	 * stored.
	 */
	public Update( String pid ) {
		this.pid = pid;
	}

	protected void setFileDescription( String desc ) {
		fileDesc = desc;
	}

	/**
	 * This is the callback for an implementer to perform the update action. The
	 * implementer is given a list of file names to preform an operation on.
	 * 
	 * @param files array of file names
	 */
	protected abstract void apply( String[] files );

	/**
	 * This is the callback method that an implementor must over-ride.
	 * 
	 * @return array of update identifiers, see ECC API.
	 */
	protected abstract String[] getUpdateIds();

	/**
	 * 
	 * @return The Identity that was used to make the order.
	 */
	protected abstract Identity getSubject();

	/**
	 * Check for updates.
	 * @param filters see ECC API.
	 * @param excludeFiles list of Strings that includes file names that should be excluded 
	 * from the list of new updates. Leave this null or empty if there is no need to filter
	 * new updates.
     * @return True if there are updates to be downloaded, false otherwise.
	 */
	public boolean check(Filter[] filters, List excludeFiles) {
		// Each check starts a new order context. download() works on whichever context the most
		// recent check() left behind.
		closeContext();
		ctxt = new UpdateOrderContext();

		ctxt.setSubject( getSubject() );

		Identity submitter = new Identity();
		submitter.setName(PRODUCT);
		ctxt.setSubmitter(submitter);

		ctxt.setUpdateIds( getUpdateIds() );

		TransportSettings ts = new TransportSettings();
		ctxt.setDeliveryPreference( ts.getDeliveryPreferenceArray() );

		ctxt.setDownloadPathname( getTargetPath() );

		ctxt.setIncludeData(true);
		ctxt.setIncludeMetaData(true);
		ctxt.setIncludeUpdateIdExpansionDetail(false);
		ctxt.setIncludeSupersedes(true);
		
		// With null filters, no inclusion filters are set on the context.
		if ( filters != null ) {
			ctxt.setInclusionFilters( filters );
		}

		try {
			ctxt.orderUpdates();

			UpdatePackage upa[] = ctxt.getUpdatePackages();

			if ( upa == null ) {
				logger.warn( "No packages returned for specified ids." );
				closeContext();
				return false;
			}
			
			// Matching is on the bare file name with exact equality. Excluded packages are
			// disabled, not removed, so they still come back from getUpdatePackages().
			if ( excludeFiles != null && !excludeFiles.isEmpty()) {
			    // If any excluded packages has already been downloaded, do not re-down
			    // load them
			    for( int i = 0; i < upa.length ; i++ ) {  
			        File file =  upa[i].getDownloadFilename() ;
			        if ( file != null && excludeFiles.contains( file.getName()  )) {
			            if ( logger.isDebugEnabled() ) {
			                logger.debug("Excluding file; already exists: " + file.getName()) ;
			            }
			            upa[i].setDownloadEnabled(false) ;
			        }
			    }
			}

			// Returning here gives the same result as falling through. This variant answers true
			// whenever a non-null package array came back, even an empty one or one with every
			// package excluded.
			if ( logger.isDebugEnabled() ) {
				for ( int i = 0; i < upa.length; i++ ) {
					logger.debug( "Update package id           : " + upa[i].getUpdateId() );
					logger.debug( "Update package description  : " + upa[i].getDescription() );
					logger.debug( "Update packages file name   : " + upa[i].getDownloadFilename() );
				}	
				return true ;

			}

		} catch ( ECCException ece ) {
			printECCMessage( ece );
			closeContext();
			return false ;
		}
		return true;
	}
	
	/**
	 * Check for updates.
	 * @param filters see ECC API.
	 * @param history collection of key-value entries, where each key is a update file name and it's value is the date and time for that particular file.
	 * @return True if there are new updates to be downloaded, false otherwise.
	 */
	public boolean check(Filter[] filters, Dictionary<String, Date> history) {
	    closeContext();
	    ctxt = new UpdateOrderContext();
	    ctxt.setSubject( getSubject() );

	    Identity submitter = new Identity();
	    submitter.setName(PRODUCT);
	    ctxt.setSubmitter(submitter);

	    ctxt.setUpdateIds( getUpdateIds() );

	    TransportSettings ts = new TransportSettings();
	    ctxt.setDeliveryPreference( ts.getDeliveryPreferenceArray() );

	    ctxt.setDownloadPathname( getTargetPath() );

	    ctxt.setIncludeData(true);
	    ctxt.setIncludeMetaData(true);
	    ctxt.setIncludeUpdateIdExpansionDetail(false);
	    ctxt.setIncludeSupersedes(true);

	    if ( filters != null ) {
	        ctxt.setInclusionFilters( filters );
	    }

	    try {
	        ctxt.orderUpdates();
	        UpdatePackage upa[] = ctxt.getUpdatePackages();

	        if ( upa == null ) {
	            logger.warn( "No packages returned for specified ids." );
	            closeContext();
	            return false;
	        }
	        
	        // Counts the disabled packages. The result is true only if at least one package stays
	        // enabled. For example, 3 packages that all match history give a count of 3, and the
	        // method returns false.
	        int excludeCounter = 0 ;
	        if ( history != null  && ! history.isEmpty()) {
	            
	            for( int i = 0; i < upa.length ; i++ ) {  
	                // A new key enumeration for each package, because an Enumeration can be walked
	                // only once.
	                Enumeration previouslyDownloaded = history.keys();
	                File file =  upa[i].getDownloadFilename() ;
	                
	                if ( file != null && previouslyDownloaded != null) {  
	                    
	                    while( previouslyDownloaded.hasMoreElements()) {
	                        
	                        String filename = (String) previouslyDownloaded.nextElement() ;
	                        Date time = history.get(filename) ;
	                                                
	                        // Both names are trimmed before comparing. A history entry with no
	                        // date never excludes anything.
	                        if (filename != null && filename.trim().equals(file.getName().trim())
	                                && time != null) {
	                                                       
	                            Calendar packageDate = upa[i].getDateTime() ;
	                            
	                            // A package is skipped when its date is equal to or earlier than
	                            // the recorded time. With a recorded time of 10:00, a package
	                            // dated 10:00 is skipped and one dated 10:01 is kept. A package
	                            // with no date is always kept.
	                            if (packageDate != null && ! packageDate.getTime().after(time)) {
	                                upa[i].setDownloadEnabled(false) ;
	                                
	                                if (logger.isDebugEnabled()) {
	                                    logger.debug("Excluding file; already exists: "+ file.getName()) ;
	                                }
	                                
	                                excludeCounter++ ;
	                                // One match is enough, so each package is counted at most
	                                // once.
	                                break ;
	                            }
	                           
	                        }
	                          
	                    }
	                }
	            }
	        }

	        if ( logger.isDebugEnabled() ) {
	            for ( int i = 0; i < upa.length; i++ ) {
	                logger.debug( "Update package id           : " + upa[i].getUpdateId() );
	                logger.debug( "Update package description  : " + upa[i].getDescription() );
	                logger.debug( "Update packages file name   : " + upa[i].getDownloadFilename() );
	            }
	        }
	        
	        // With zero packages, 0 < 0 fails and the result is false, unlike the List variant.
	        if ( excludeCounter < upa.length ) {
	            return true ;
	        }

	    } catch ( ECCException ece ) {
	        printECCMessage( ece );
	        closeContext();
	        return false;
	    }
	    return false;

	}

	/**
	 * Check for updates.
	 * @param filters see ECC API.
	 * @return True if there are new updates to be downloaded, false otherwise.
	 */
	public boolean check( Filter[] filters ) {
		// The cast selects the List overload, since a bare null would be ambiguous. A null list
		// excludes nothing.
		return check( filters, (List) null );
	}

	/**
	 * Download the updates.
	 * 
	 * @return An array of file names in this path.
	 */
	public String[] download() {

		String[] files = null;
		List filesLst = new ArrayList();

		// ctxt is null when check() has never run on this instance or its order failed.
		if ( ctxt == null ) {
			throw new IllegalStateException( "check() failed" );
		}

		try {
			ctxt.downloadUpdates();
			UpdatePackage upa[] = ctxt.getUpdatePackages();

			// Every package's file name is collected, including those disabled during check().
			for ( int i = 0; i < upa.length; i++ ) {

				if ( logger.isDebugEnabled() ) {
					logger.debug( "Update packages " + upa[i].getUpdateId() );
					logger.debug( "Update packages " + upa[i].getDescription() );
					logger.debug( "Update packages " + upa[i].getDownloadFilename() );
				}

				File file = upa[i].getDownloadFilename();
				if ( file != null ) {
					filesLst.add( file.getName() );
				}
			}
		} catch ( ECCException ece ) {
			// A failed download does not end the method. Names gathered before the failure are
			// still returned, provided close() succeeds.
			printECCMessage( ece );

		}
		// The session must be closed manually once the downloaded files
		// have been collected.
		try {
			ctxt.close();
		} catch ( ECCException ece ) {
			printECCMessage( ece );
			// null is returned only when closing fails, so callers must check for it.
			return null;
		}
		
		files = new String[filesLst.size()];

		logger.info( "Update.download()  exit" );
		return (String[]) filesLst.toArray( files );
	}

	/**
	 * Normally the result is "downloads" under the bundle state location. If that throws, Windows,
	 * detected through the "OS" environment variable, gets SystemDrive\downloads, and other systems get
	 * /tmp/downloads. When os.name is exactly "AIX", no fallback is chosen and null is returned.
	 */
	public File getTargetPath() {
		File downloadPath = null;

		try {
			downloadPath = new File(Activator.getDefault().getStateLocation().toFile(), "downloads");
			return downloadPath;
		} catch ( Exception e ) {
			 String ops = System.getProperty("os.name").toString();
			 if ( ! ops.equals("AIX") ) {
			   ops = System.getenv("OS");
			   if ( ops != null && ops.toLowerCase().indexOf("windows") != -1) //$NON-NLS-1$ 
			   {
			     downloadPath = new File( System.getenv("SystemDrive"),  "downloads"); //$NON-NLS-1$ //$NON-NLS-2$			  
			   } else {
				downloadPath = new File("/tmp", "downloads"); //$NON-NLS-1$ //$NON-NLS-2$ 
			   }
			 } 
			
			 // Dump the system properties to standard output
			 Properties p = System.getProperties();
			 Enumeration enEl = p.elements();
			 Enumeration enKey = p.keys();
		     String element = ""; //$NON-NLS-1$
		     String key = ""; //$NON-NLS-1$
		     while(enEl.hasMoreElements()) {
		       element = (String)enEl.nextElement();
		       key = (String)enKey.nextElement();
		       System.out.print( key + " : " ); //$NON-NLS-1$
		       System.out.println(element);
			  }
            
			
		}
		
		
		
		return downloadPath;
	}

	public String getPid() {
		return pid;
	}

	private void closeContext() {
		if ( ctxt != null ) {
			try {
				ctxt.close();
			} catch ( ECCException ece ) {
				printECCMessage( ece );
			}
			ctxt = null;
		}
	}

	/**
	 * Follows the cause chain while causes are ECCException, and stops at the first Fault, other
	 * cause, or end of chain. An ECCException wrapping an ECCException wrapping a Fault logs
	 * levels 1, 2 and 3. Everything is logged at debug level only.
	 */
	static void printECCMessage( ECCException ecc ) {
		boolean done = false;
		int level = 0;
		do {
			logger.debug( "Exception level:  " + ++level );
			logger.debug( "ECC Message Id:   " + ecc.getECCMessage().getId() );
			logger.debug( "ECC Message Text: " + ecc.getECCMessage().getText() );
			if ( ecc.getCause() != null ) {
				if ( ecc.getCause() instanceof ECCException ) {
					ecc = (ECCException) ecc.getCause();
				} else if ( (Object) ecc.getCause() instanceof Fault ) {
					logger.debug( "Exception level: " + ++level );
					logger.debug( "Fault: " + ecc.getCause() );
					logger.debug( "Fault Description: " + ((Fault) (Object) ecc.getCause()).getDescription() );
					done = true;
				} else {
					logger.debug( "Exception level: " + ++level );
					logger.debug( "Exception: " + ecc.getCause() );
					done = true;
				}
			} else {
				done = true;
			}
		} while ( !done );
	}

	/**
	 * Builds a single delivery preference whose data port lists the transports DDP then HTTP,
	 * unless setTransport() replaced them.
	 */
	class TransportSettings {

		public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		Transport[] tps = { Transport.DDP, Transport.HTTP };

		public TransportSettings(){}

		public DeliveryPreference[] getDeliveryPreferenceArray() {

			DataPortPreference dpp = new DataPortPreference();

			dpp.setTransport( tps );

			DeliveryPreference fedex = new DeliveryPreference();

			fedex.setDataPortPreference( dpp );

			DeliveryPreference[] dpArray = { fedex };

			return dpArray;
		}

		/**
		 * The array is copied, so later changes to the caller's array have no effect. A null
		 * argument throws NullPointerException.
		 */
		public void setTransport( Transport[] trans ) {
			tps = new Transport[trans.length];
			for ( int i = 0; i < trans.length; i++ ) {
				tps[i] = trans[i];
			}
		}
	}

	/**
	 * Get the prefix of the Update ID. It is the same for all updates:
	 * ptf/STG-ESA-<VERSION>-. Example, in 3.0 it would be "ptf/STG-ESA-3.0-"
	 * 
	 * @return the update ID prefix for the current product version
	 */
	protected String getUpdateIdPrefix() {
		// Only the major and release components are used. Any further version parts do not appear
		// in the prefix.
		Version version = Version.productVersion();
		StringBuilder prefix = new StringBuilder();
		prefix.append( "ptf/STG-ESA-" );
		prefix.append( version.getMajor() );
		prefix.append( '.' );
		prefix.append( version.getRelease() );
		prefix.append( '-' );
		return prefix.toString();
	}
}
