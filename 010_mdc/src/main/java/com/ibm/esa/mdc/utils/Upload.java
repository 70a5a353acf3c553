/*
 * Collects report files from fixed directories under /opt/ibm/mdc/collection and sends each one
 * through the com.ibm.ecc client library, either as a status report or as an attachment to an
 * existing problem report. A file is deleted only once its submission succeeds. execute drives the
 * whole run: it sets the library data root and calls initialize, which builds the shared static
 * identity, contacts and profile from a properties file. It then walks the mdc, dsa, bladeCenters
 * and sapHanaBwa directories in that order. Static attemptCount and successCount are reset by
 * execute and raised by every submission path, and they decide the final success or failure
 * message. Failures go to processException and printExceptions, which only print and log.
 */
package com.ibm.esa.mdc.utils;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ECCExceptionIfc;
import com.ibm.ecc.common.ExtendedAttribute;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.ecc.problemreportingservice.ProblemReportData;
import com.ibm.ecc.problemreportingservice.UnstructuredData;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.DataType;
import com.ibm.ecc.protocol.Descriptor;
import com.ibm.ecc.protocol.Fault;
import com.ibm.ecc.protocol.FaultDetail;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.ecc.protocol.Telephone;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.ecc.statusservice.StatusReportContext;
import com.ibm.ecc.statusservice.StatusReportData;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

/**
 * All state and members are static. The public constructor only initializes the Logger, so execute
 * and the getters work without an instance.
 */
public class Upload implements IConstants {
    static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +  //$NON-NLS-1$
        "US Government Users restricted Rights - Use, Duplication or " + //$NON-NLS-1$
        "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";                                                   //$NON-NLS-1$
      
	/**
	 * Used as the source tag for log entries written by initialize and getInstalledVersion.
	 */
	static final String thisComponent = "Upload";
    static String message = null;
    /**
     * Shared profile built by initialize. It stays null until initialize runs, and getMDCProfile
     * uses that null as its signal to build the profile lazily.
     */
    private static ProfileContext mdcProfile = null;
    /**
     * Identity of this installation, set by initialize. It is the subject of every status report
     * sent from the mdc, dsa and bladeCenters directories.
     */
    private static Identity mdcIdentity = null;
    /**
     * Read from PROJECT_NAME. It is also inserted into renamed dsa files as
     * MDC.<projectName>.dsa.<name>.
     */
    private static String projectName = null;
    /**
     * Read from CUSTIDNUM with quotes stripped. getCustomerNumber re-runs initialize while this is
     * null, so a missing property causes a full reload on each call.
     */
    private static String ibmCustomerNumber = null;
    /**
     * One-element contact array, built only when CONTACT_NAME is non-blank. Otherwise initialize
     * leaves it unchanged, which means null on the first load, and getContact retries initialize
     * while it is null.
     */
    private static Contact[] ca = null;
    /**
     * From COUNTRY. Used both in mdcIdentity and as the subject location of problem reports.
     */
    private static String country = null;
    
    public Upload() {
    	Logger.initialize();
    }
    
    /**
     * Each submission path raises attemptCount before trying and raises successCount only after
     * the library accepts the file. Any mismatch at the end therefore means at least one file
     * failed.
     */
    private static int attemptCount = 0;
    private static int successCount = 0;
    /**
     * Descriptor for status reports built from sapHanaBwa files. The problem-report path uses the
     * same string as a literal.
     */
    static final String SAP_HANA_BWA_srdDescriptor = "data/ibm.sap.hana.edge";
    /**
     * Each stage is a per-file loop in which a submit failure is caught and counted, so one bad
     * file does not stop the others. Only exceptions raised outside those inner try blocks end the
     * run early.
     */
    public static void execute() {
        
        // Both counters are static, so they are cleared here to keep a second call in the same JVM
        // from adding to the previous run's totals.
        attemptCount = 0;
        successCount = 0;
        
        String method = "Upload.execute"; //$NON-NLS-1$
        
        System.out.println("\n" + ResourceManager.getString("callhome.initiated")); //$NON-NLS-1$ //$NON-NLS-2$
        
        StatusReportData[] srdtOS = null;
        StatusReportData[] srdtDSA = null;
        StatusReportData[] srdtBC = null;
        StatusReportContext srcOS = null;
        StatusReportContext srcDSA = null;
        StatusReportContext srcBC = null;
        
        String os_srdDescriptor = "data/ibm.mso.edge";             //$NON-NLS-1$
        String dsa_srdDescriptor = "data/ibm.offering.dsa.edge";   //$NON-NLS-1$
        String srdFormat = "application/zip(application/octet-stream)";      //$NON-NLS-1$
        
        try {
            // Points the library at its root data directory before any profile or report context
            // is created in this run.
            Config.setRootDataDirectory(new File("/opt/ibm/mdc/callhome_support")); //$NON-NLS-1$
            
            // Initialize profile with contact info etc.
            initialize();
                        
            /* Display connected to IBM message before calling home */
            System.out.println(ResourceManager.getString("connected.to.ibm")); //$NON-NLS-1$
            // Put in sleep after displaying the above message
            Thread.sleep(2000);
            
            Logger.info(method, "IBM entity ID for this system is " + mdcProfile.getEntityId());
             
            // Update the system information to the profile before calling home
            mdcProfile.updateSystemInformation();
          
            // Set the HostName flag to be true 
            System.setProperty("com.ibm.ssl.performURLHostNameVerification", "true"); //$NON-NLS-1$  //$NON-NLS-2$  
            
            //Call Home files from /opt/ibm/mdc/collection/mdc. These files are for MSO Only
            File collectionDir = new File("/opt/ibm/mdc/collection/mdc"); //$NON-NLS-1$
            // A missing directory skips this stage. listFiles can still return null on an I/O
            // error, which the loop condition guards against.
            if (collectionDir.exists()) {
	            File cdFiles[] = collectionDir.listFiles();
	            
	            // A one-element array reused for every file: slot 0 is overwritten each iteration,
	            // and a new context wraps it for each submit.
	            srdtOS = new StatusReportData[1];
	            srcOS = new StatusReportContext();
	            
	            for (int i = 0; cdFiles != null && i < cdFiles.length; i++) {
	                File cdf = cdFiles[i];
	                String fileName = cdf.getName();
	                
	                // skip files that don't start with Rpt.V
	                if(!fileName.startsWith("Rpt.V")) { //$NON-NLS-1$
	                 	Logger.info(method, "Skipping file " + cdFiles[i]);
	                	continue; 
	                } 
	                
	                // If file is a directory, ignore
	                if (cdf.isDirectory()) {
	                    continue;
	                }
	                
	                // Rpt.VLX files are renamed to Rpt.VLP before sending, e.g. Rpt.VLX123.zip
	                // becomes Rpt.VLP123.zip. replaceFirst treats the pattern as a regex, but the
	                // startsWith check already confirmed the literal prefix, so the first match is
	                // at index 0.
	                if(fileName.startsWith("Rpt.VLX")) { //$NON-NLS-1$
	                		String newFileName = fileName.replaceFirst("Rpt.VLX", "Rpt.VLP"); //$NON-NLS-1$ //$NON-NLS-2$
	    	                File newCdf = new File(collectionDir.getAbsolutePath() + "/" + newFileName); //$NON-NLS-1$
	    	                boolean success = cdf.renameTo(newCdf);
	    	                
	    	                // A failed rename skips the file without counting an attempt, so the
	    	                // file stays in place for a later run.
	    	                if (!success) { 
	    	                    System.out.println(ResourceManager.getString("rename.failed")); //$NON-NLS-1$
	    	                    Logger.error(method, "Failed to rename file " + cdf.getAbsoluteFile());
	    	                    continue; 
	    	                }
	    	                fileName = newFileName;
	    	                cdf = newCdf;
	                 }
	                	 
	                  
	                // Names ending in Z, e.g. Rpt.VLP1.tar.Z, are sent as unix-compress and all
	                // others as zip. srdFormat is set on every pass, so one file's choice never
	                // carries over to the next.
	                if (fileName.endsWith("Z")) {  //$NON-NLS-1$
	                    srdFormat = "application/unix-compress(application/octet-stream)";  //$NON-NLS-1$
	                } else {
	                    srdFormat = "application/zip(application/octet-stream)"; //$NON-NLS-1$
	                }
	               
	                System.out.println(ResourceManager.getStringNonNLSSub("calling.home.file" , fileName)); //$NON-NLS-1$            
	                Logger.info(method, "Calling home file " + cdf.getAbsolutePath());
	                
	                srdtOS[0] = new StatusReportData(cdf, srdFormat);
	                // The filename attribute carries the name after any rename, not the name the
	                // file had when listed.
	                ExtendedAttribute eat = new ExtendedAttribute("filename",  fileName);
	                srdtOS[0].setExtendedAttributes(new ExtendedAttribute[]{eat});
	                srdtOS[0].setDescriptor(os_srdDescriptor);
	                
	                srcOS = new StatusReportContext();
	                srcOS.setStatusReportData(srdtOS);
	                srcOS.setSubject(mdcIdentity);
	                               
	                try {
	                    // The attempt is counted before submit, so a submit that throws still
	                    // counts. successCount and the delete run only when submit returns
	                    // normally.
	                    attemptCount++; 
	                    srcOS.submit();
	                    successCount++;
	                    cdf.delete();  // delete file if successfully submitted
	                    // Log message for successful call-home
	                    Logger.info(method, "Called home: "	+ fileName);
	                } catch (Exception e) {
	                    processException(e);
	                } finally {
	                    srcOS.close();
	                }
	            } // for (int i = 0; i < cdFiles.length... for MSO
	        } // if (collectionDir.exists()) for MSO
            
	        // CallHome DSA data only
            String dsaDataDir = "/opt/ibm/mdc/collection/dsa";  //$NON-NLS-1$
            File sdd = new File(dsaDataDir);
            if (sdd.exists()) {
            	// list returns bare names, so each name is joined back onto the directory path
            	// below.
            	String sddFiles[] = sdd.list();
            	
	            srdtDSA = new StatusReportData[1];
	            srcDSA = new StatusReportContext();
	
	            // Every dsa file is sent as zip, whatever its extension.
	            srdFormat = "application/zip(application/octet-stream)";
	                
	            for (int i = 0; i < sddFiles.length; i++) {
	                
		            if(!sddFiles[i].endsWith(".xml.gz")) {
		                 	Logger.info(method, "Skipping file " + sddFiles[i]);
		                	continue; 
		            } 
	                
	                // sddf is only used for its name; f is the actual file inside the dsa
	                // directory.
	                File sddf = new File(sddFiles[i]);
	                File f = new File(sdd.getAbsolutePath() + "/" + sddf.getName() );  //$NON-NLS-1$
	                
	                //If file is a directory, ignore
	                if (f.isDirectory()) {
	                    continue;
	                }
	                
	                // Files not already prefixed MDC. are renamed to
	                // MDC.<projectName>.dsa.<original>; e.g. with project p1, host.xml.gz becomes
	                // MDC.p1.dsa.host.xml.gz. Files already carrying the prefix, such as ones
	                // renamed in an earlier run whose submit failed, are sent as they are.
	                if(!sddFiles[i].startsWith("MDC.")) {
	                	System.out.println(ResourceManager.getStringNonNLSSub("renaming.home.file" , f.getName())); 
	                	Logger.info(method, "Renaming file " + sddFiles[i]);
	                	 
	                	File fr = new File(sdd.getAbsolutePath() + "/MDC." + projectName + ".dsa." + sddf.getName() ); 
	                	boolean success = f.renameTo(fr);
	                  	
	                  	// As in the mdc stage, a failed rename skips the file without counting an
	                  	// attempt.
	                  	if (success == false) { 
	    	                    System.out.println(ResourceManager.getString("rename.failed")); //$NON-NLS-1$
	    	                    Logger.error(method, "Failed to rename file " + f.getAbsoluteFile());
	    	                    continue; 
		                }
	                  	
	                  	// From here on, the renamed file is the one reported, named in the
	                  	// attribute and deleted.
	                  	f = fr;
	                 } 
	                	
	                System.out.println(ResourceManager.getStringNonNLSSub("calling.home.file" , f.getName())); //$NON-NLS-1$
	                	
	                srdtDSA[0] = new StatusReportData(f, srdFormat);
	                ExtendedAttribute eat = new ExtendedAttribute("filename",  f.getName());
	                srdtDSA[0].setExtendedAttributes(new ExtendedAttribute[]{eat});
	                srdtDSA[0].setDescriptor(dsa_srdDescriptor);
	
	                srcDSA = new StatusReportContext();
	                srcDSA.setStatusReportData(srdtDSA);
	                srcDSA.setSubject(mdcIdentity);
	                
	                try {
	                    attemptCount++; 
	                    srcDSA.submit();
	                    successCount++;
	                    f.delete();
	                    
	                    // Log message for successful call-home
	                    Logger.info(method, "Called home: "	+ f.getName());
	                } catch (Exception e) {
	                    processException(e);
	                } finally {
	                     srcDSA.close();
	                }
	            } // for (int i = 0; i < sddFiles.length... for DSA case
	        } // if (sdd.exists()) for DSA
            
            // CallHome Blade Center data only, Name has bladeCenters
            String bladeCenterDataDir = "/opt/ibm/mdc/collection/bladeCenters";  //$NON-NLS-1$
            sdd = new File(bladeCenterDataDir);
            if (sdd.exists()) {
            	String sddFiles[] = sdd.list();
            	
	            srdtBC = new StatusReportData[1];
	            srcBC = new StatusReportContext();
	
	            // bladeCenters files are all sent as zip and tagged with the same descriptor as
	            // dsa files.
	            srdFormat = "application/zip(application/octet-stream)";
	            
	            // Call home the two report types that start with 'MDC.':
	            //  1. AMM reports ending in .service.txt
	            //  2. CMM reports ending in .service.tgz
	            boolean isAmmReport = false;
	            boolean isCmmReport = false;
	                
	            for (int i = 0; i < sddFiles.length; i++) {
	                 
	            	
	            	// A name must start with MDC. and end in .service.txt or .service.tgz. For
	            	// example, MDC.chassis1.service.tgz passes while chassis1.service.tgz is
	            	// skipped. Unlike the dsa stage, nothing here is renamed.
	            	isAmmReport = sddFiles[i].startsWith("MDC.") && sddFiles[i].endsWith(".service.txt");
	            	isCmmReport = sddFiles[i].startsWith("MDC.") && sddFiles[i].endsWith(".service.tgz");
	            
		            if (!(isAmmReport || isCmmReport)) {
		                Logger.info(method, "Skipping file " + sddFiles[i]);
		                continue;
		            }
	                
	                File sddf = new File(sddFiles[i]);
	                File f = new File(sdd.getAbsolutePath() + "/" + sddf.getName() );  //$NON-NLS-1$
	                
	                //If file is a directory, ignore
	                if (f.isDirectory()) {
	                    continue;
	                }
	                
	                System.out.println(ResourceManager.getStringNonNLSSub("calling.home.file" , f.getName())); //$NON-NLS-1$
	                	
	                srdtBC[0] = new StatusReportData(f, srdFormat);
	                ExtendedAttribute eat = new ExtendedAttribute("filename",  f.getName());
	                srdtBC[0].setExtendedAttributes(new ExtendedAttribute[]{eat});
	                srdtBC[0].setDescriptor(dsa_srdDescriptor);
	                srcBC = new StatusReportContext();
	                srcBC.setStatusReportData(srdtBC);
	                srcBC.setSubject(mdcIdentity);
	                
	                try {
	                    attemptCount++; 
	                    srcBC.submit();
	                    successCount++;
	                    f.delete();
	                    
	                    // Log message for successful call-home
	                    Logger.info(method, "Called home: "	+ f.getName());
	                } catch (Exception e) {
	                    processException(e);
	                } finally {
	                     srcBC.close();
	                }
	            } // for (int i = 0; i < sddFiles.length...  
	        } // if (sdd.exists()) 
            
	        // CallHome SAP HANA / BWA data only.   sapHanaBwa

            
            File pmrFile = getPMR();
            
            // there is no PMR File so call the statusReport
            if ( pmrFile == null) {
            	// With no PMRID- file, each sapHanaBwa file is sent as a status report under its
            	// own device profile instead of mdcIdentity.
            	Logger.info(Upload.thisComponent,"No PMR SAP HANA / BWA Data");
            	String sapHanaBwaDataDir = "/opt/ibm/mdc/collection/sapHanaBwa";  //$NON-NLS-1$
                sdd = new File(sapHanaBwaDataDir);
            if (sdd.exists()) {
            
            	File listFiles[] = sdd.listFiles();
	            	
	            // listFiles can return null on an I/O error, which ends the loop at once.
	            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
		                
		            	
		            	if (listFiles[i].isFile()) {
		            		String sapHanaBwaFileName = listFiles[i].getName();
		            		
		            					            		
		            		String mt;
		            		String serialNum;
		            		// file name parts separated by '_':
		            		// ..._<machine type>_<serial number>_<suffix>

		            		String[] split = sapHanaBwaFileName.split("_");
		            		
		            		// A name needs at least five underscore-separated parts, read from the
		            		// end. For example, x_y_hana_7143_ABC123_1.tgz has six parts, giving
		            		// serial ABC123 and machine type 7143. Shorter names are logged and
		            		// left on disk without counting an attempt.
		            		if(split.length >= 5){
		            			serialNum = split[split.length - 2];
		            			mt = split[split.length - 3];
		            			System.out.println(ResourceManager.getStringNonNLSSub("calling.home.file" , sapHanaBwaFileName)); //$NON-NLS-1$
		            			// statusReportWithType updates both counters and deletes the file
		            			// itself.
		            			statusReportWithType(mt, serialNum, listFiles[i]);

		            		}else{
		            			Logger.info(Upload.thisComponent,"SAP HANA / BWA Data file name issue " + sapHanaBwaFileName);
		            		}
		            		
		            	}
		            }	            
            } // if SAP HANA / BWA File Exists
        }else {
            	
            // A PMRID- file switches every sapHanaBwa file to problem-report updates. The id is
            // the file name with the first PMRID- removed, e.g. PMRID-12345 gives 12345.
            Logger.info(Upload.thisComponent,"PMR SAP HANA / BWA Data");
            String pmr = pmrFile.getName().replaceFirst("PMRID-", "");
            
            String sapHanaBwaDataDir = "/opt/ibm/mdc/collection/sapHanaBwa";  //$NON-NLS-1$
                sdd = new File(sapHanaBwaDataDir);
            
            if (sdd.exists()) {
            
	            File listFiles[] = sdd.listFiles();
	            
	            for (int i = 0; listFiles != null && i < listFiles.length; i++) {


		            	if (listFiles[i].isFile()) {
		            		String sapHanaBwaFileName = listFiles[i].getName();
		            		
		            		String mt;
		            		String serialNum;
		            		String hanaType;
		            		// file name parts separated by '_':
		            		// ..._<hana type>_<machine type>_<serial number>_<suffix>

		            		String[] split = sapHanaBwaFileName.split("_");
		            		
		            		if(split.length >= 5){
		            			serialNum = split[split.length - 2];
		            			mt = split[split.length - 3];
		            			// The fourth part from the end picks the software product; in the
		            			// example x_y_hana_7143_ABC123_1.tgz it is hana.
		            			hanaType =  split[split.length - 4];

		            			// Counting and deleting happen inside the call; the console
		            			// message is printed afterwards, whatever the outcome.
		            			updateProblemReport_software(pmr, hanaType, mt, serialNum, listFiles[i]);
		            			System.out.println(ResourceManager.getStringNonNLSSub("calling.home.file" , sapHanaBwaFileName)); //$NON-NLS-1$
		            		} else{
		            			Logger.info(Upload.thisComponent,"SAP HANA / BWA Data file name issue " + sapHanaBwaFileName);
		            		}
		            		
		            	}
		            }
            }
            // need to delete PMR File
            pmrFile.delete();
            } 
            
            /* Display the total number of files found to be called home*/
			System.out.println(ResourceManager.getStringNonNLSSub("attempted.files.count" , new Integer(attemptCount).toString()));  //$NON-NLS-1$
			// These totals cover every stage of the current run.
			Logger.info(method, "Attempt file count = " + attemptCount);
            
			/* Display the total number of files that are successfully called home*/
			System.out.println(ResourceManager.getStringNonNLSSub("success.files.count" , new Integer(successCount).toString()));  //$NON-NLS-1$
			Logger.info(method, "Success file count = " + successCount);	
			
			/* Check if all files are called home successfully*/
			if (attemptCount == successCount) {
			    System.out.println(ResourceManager.getString("callhome.success"));               //$NON-NLS-1$
			} else {
			    System.out.println(ResourceManager.getString("callhome.failed"));                //$NON-NLS-1$    
			}   
        } catch (Exception e) {
        	// Reached when an exception escapes a stage. The remaining stages are not run, so
        	// their files stay on disk for a later run.
        	Logger.error("Upload.execute", e.getMessage(), e); //$NON-NLS-1$
        	System.out.print(ResourceManager.getString("callhome.failed"));    //$NON-NLS-1$                             
        	System.out.println(e.getMessage());
        	processException(e);
        }
               
    }
    
    /**
     * Returns the first regular file in the collection root whose name starts with PMRID-, or null
     * when there is none or the directory cannot be listed. With several matches, the pick follows
     * listFiles order, which is unsorted.
     */
    private static File getPMR() {
    	
    	 File collectionDir = new File("/opt/ibm/mdc/collection"); //$NON-NLS-1$
    	FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if(pathname.isFile() && pathname.getName().startsWith("PMRID-"))
					return true;
				
				return false;
			}
		};
		
    	File[] listFiles = collectionDir.listFiles(fileFilter);
    	if (listFiles != null && listFiles.length > 0 ) {
    		return listFiles[0];
    	}
    	
		
		return null;
    
    }
    
    
    /**
     * Sends one sapHanaBwa file as a status report whose subject is the hardware device rather
     * than the shared mdcIdentity. It builds the credential handle IBM/<mt>/<serialNum>, e.g.
     * IBM/7143/ABC123, and creates or reuses that device's profile. It then submits with the
     * credential attached and deletes the file only after a successful submit.
     */
    private static void statusReportWithType(String mt, String serialNum, File sapHanaBwaFile) {
    	
    	String credHandleString =  new StringBuilder("IBM/").append(mt).append("/").append(serialNum).toString();  
    	CredentialHandle cred = null;
    	String srdFormat;
    	try {
    		cred = new CredentialHandle(credHandleString);
		} catch (ECCException e1) {
			Logger.error("Upload", "statusReportWithType " + e1.getMessage());
			// A handle that cannot be built still counts as an attempt, so the summary reports
			// failure, and the file stays on disk.
			attemptCount++;
			return;
		}
    	
		
		ProfileContext prc = new ProfileContext();
		Identity device = new Identity();
		device.setType(IdentityType.hardware);
        device.setProduct("IBM/" + mt); 
        device.setSerialNumber(serialNum);
        
        // Profile failures are only logged inside this call; the submit below goes ahead
        // regardless.
        createOrAssociateWithProvidedProfile(prc, cred, device, ca);
        
        // CallHome SAP HANA / BWA data only, Name has sapHanaBwa
        StatusReportData[] srdtDSA = null;
        StatusReportContext srcDSA = null;
        
        srdtDSA = new StatusReportData[1];
        srcDSA = new StatusReportContext();

        srdFormat = "application/zip(application/octet-stream)";
        
                       
        try{
        	
        	// Create statusReportData
        	srdtDSA[0] = new StatusReportData(sapHanaBwaFile, srdFormat);
        	
        	// Extended Attributes
        	ExtendedAttribute eaFile = new ExtendedAttribute("filename",  sapHanaBwaFile.getName());
        	ExtendedAttribute eaMT  = new ExtendedAttribute("Machine Type",  mt);
        	ExtendedAttribute eaSN  = new ExtendedAttribute("SerialNumber",  serialNum);
        	
        	// Set the extended attributes
        	srdtDSA[0].setExtendedAttributes(new ExtendedAttribute[]{eaFile, eaMT, eaSN}); 
        	srdtDSA[0].setDescriptor(SAP_HANA_BWA_srdDescriptor);
        	
        	// Replaces the context made above, attaching the device credential alongside the data
        	// and the device identity as subject.
        	srcDSA = new StatusReportContext();
        	srcDSA.addCredentials(new CredentialHandle[]{cred});
        	srcDSA.setStatusReportData(srdtDSA);
        	srcDSA.setSubject(device);
        	
        	// As in execute, the attempt is counted before submit, and success and deletion follow
        	// only a normal return.
        	attemptCount++; 
        	srcDSA.submit();
        	successCount++;
        	sapHanaBwaFile.delete();
        	
        	// Log message for successful call-home
        	Logger.info("Upload", "Called home: "	+ sapHanaBwaFile.getAbsolutePath());
	     	       	        	
        } catch (ECCException e) {
           processException(e);
        } finally {
        	// close can itself throw ECCException, so it has its own handler to keep the finally
        	// block from propagating it.
        	try {
				srcDSA.close();
			} catch (ECCException e) {
				processException(e);
			}
        }
    }
    
       
    /**
     * Tries to create a new profile for the credential using the shared contacts. If creation
     * throws, it logs the handle as existing and associates with that profile instead. In either
     * case it then copies the profile's entity id onto the device identity, which later becomes
     * the report subject. Every failure is logged, never thrown.
     */
    private static void createOrAssociateWithProvidedProfile(ProfileContext prc,
			CredentialHandle cred, Identity device, Contact[] ca) {
    	
    	try {
    		prc.create(cred, device, ca);
		} catch (ECCException e) {
			// Creation failed; fall back to associating with the existing profile
			Logger.info("Upload", "CredentialHandle already exists " +  cred.getHandle());
			
			try {
				prc.associateWithProvidedProfile(cred);
			} catch (ECCException e1) {
				Logger.error("Upload", "Error while associating With Provided Profile " +  e1.getMessage());
			}
		}
    	
    	try {
			Logger.info("Upload", "getEntityId "  + prc.getEntityId());
			device.setId(prc.getEntityId());
		} catch (ECCException e) {
			Logger.error("Upload", "createOrAssociateWithProvidedProfile " +  e.getMessage());
		}
    	
	}

		
	
    
	/**
	 * Attaches one sapHanaBwa file to the existing report identified by pmrid. The subject is a
	 * software identity chosen by hanaType, the device serves as both environment and submitter,
	 * and the location is the configured country. createReport runs first; the file is attached
	 * and updateReport called only when the context reaches the created state. attemptCount rises
	 * on entry, while successCount and the delete depend on the attached data reporting a
	 * successful upload.
	 */
	private static void updateProblemReport_software(String pmrid, String hanaType, String mt, String serialNum,  File sapHanaBwaFile) {
		
		
        ProblemReportContext prc = null;
        attemptCount++;
        
		try {
			prc = new ProblemReportContext();
		
	        Identity subject = new Identity();
	        subject.setType(IdentityType.software);

	        // Software product and level for SAP HANA / BWA
	        if(hanaType.equals("hana")) {
	        	subject.setProduct("IBM/5621SWC02"); //SAP HANA product value
	        	subject.setVersion("200");  
	        }else {
	        	subject.setProduct("IBM/5621SWC01"); //BWA product value
	        	subject.setVersion("100"); 
	        }
	        
	        prc.setSubject(subject);
	        ProblemReportContextState state;

	        // Hardware product identifier: IBM/<MT> and serial number
	        Identity subjectEnv = new Identity();
	        subjectEnv.setType(IdentityType.hardware);
	        subjectEnv.setProduct("IBM/" + mt); 
	        subjectEnv.setSerialNumber(serialNum);

	        prc.setSubjectEnvironment(new Identity[] { subjectEnv });
	        
	
			Address address = new Address();
			address.setCountry(country);
			prc.setSubjectLocation(address);
			prc.setSubmitter(subjectEnv);
			
			ServiceProviderReport[] spr = new ServiceProviderReport[1];
			spr[0] = new ServiceProviderReport();
			// Links the new context to the existing report by placing pmrid under this authority.
			spr[0].setAuthority("IBM/RETAIN/PRID");
			spr[0].setId(pmrid);
			prc.setServiceProviderReport(spr);
	        prc.createReport();
	        
	        state = prc.getContextState();
	        Logger.info("Upload", "State is " + state);
	        // Any state other than created or error is only logged above, and the file is kept.
	        if (state == ProblemReportContextState.created) {
	        	
	        	ServiceProviderReport[] spr_array = prc.getServiceProviderReport();
	        	if(spr_array != null && spr_array.length != 0){
		            Logger.info("Upload", "length = " + spr_array.length);  
		            Logger.info("Upload", "srid = " + spr_array[0].getId());   
		        } 
	        	
	        	Descriptor descriptor = new Descriptor();
	        	descriptor.set_value("data/ibm.sap.hana.edge");
	        	DataType dataType = new DataType(); 
	        	dataType.set_value("application/zip(application/octet-stream)");
	        	String problemReportURI = prc.getProblemReportURI();
	        	Logger.info("Upload", "problemReportURI = " + problemReportURI);
				ProblemReportData problemReportData = new ProblemReportData(new UnstructuredData(sapHanaBwaFile),
				                             "description test",
				                             descriptor,
				                             dataType,
				                             sapHanaBwaFile.getName());
				
				ExtendedAttribute eaFile  = new ExtendedAttribute("filename",  sapHanaBwaFile.getName());
				problemReportData.setExtendedAttributes(new ExtendedAttribute[]{eaFile});
				 
				// The data must be attached before updateReport, since the upload result is read
				// from problemReportData after the update.
				prc.attach(problemReportData);
				 
	        	// Update the report to make our changes 'official'.
				prc.updateReport();
				
				// Exceptions are logged after every update, and again when the upload flag is
				// false.
				printExceptions(prc);
	        	
	        	boolean uploadSuccess = problemReportData.isUploadSuccess();
	        	Logger.info("Upload", " problemReportData.isUploadSuccess() " + uploadSuccess);
				if (uploadSuccess == false) {
				 
				    printExceptions(prc);
				
				} else {
				 
				    Logger.info("Upload", "Called home: " + sapHanaBwaFile);
				    successCount++;
				    
				    sapHanaBwaFile.delete();
				
				}
				 
				 
				 
	        } else if( state == ProblemReportContextState.error ) {
	        	 printExceptions(prc);
	        } 
		
		} catch (ECCException e) {
			// Library errors are only logged. The attempt stays counted without a success, and the
			// file remains on disk.
			Logger.error("Upload", "updateProblemReport_software " + e.getMessage());
		}
       
	}
	
    
    
    /**
     * Only ECCException is examined; other exception types print nothing here. A
     * Gen.OperationFailed message is reported as a connection problem, and a numeric message of
     * 403 as a file that already exists. Other numbers print nothing, and non-numeric messages are
     * printed and logged unchanged.
     */
    private static void processException(Exception e) {
        String method = "Upload.processException";                                      //$NON-NLS-1$
        
        if (e instanceof ECCException) {
            if (e.getMessage().equals("Gen.OperationFailed")) {
                System.out.println(ResourceManager.getString("likely.connect.ibm"));    //$NON-NLS-1$
                Logger.error(method, e.getMessage() + 
                ". This is likely a connectivity problem with IBM.");                   //$NON-NLS-1$
            } else {
                
                try {
                    int error = Integer.parseInt(e.getMessage());
                    
                    switch (error) {
                        case 403:
                            System.out.println(ResourceManager.getString("file.already.exists"));  //$NON-NLS-1$
                            Logger.error(method, "File already exists on IBM Server."); //$NON-NLS-1$
                            break;
                    }
                } catch (NumberFormatException nfe) {
                    // Catch the non numeric exception if message is not a number format
                    // message would be non number in some cases
                    System.out.println(e.getMessage());
                    Logger.error(method, e.getMessage());
                }          
            }
        }
    }
    
    /**
     * Trims the value, then removes one pair of surrounding single quotes, e.g. 'My Project'
     * becomes My Project. Text inside the quotes is not trimmed again, and double quotes are left
     * alone.
     */
    private static String stripQuotes(String value) {
        if (value == null) return value;
        
        value = value.trim();
        if ((value.startsWith("'")) && (value.endsWith("'"))) { //$NON-NLS-1$ //$NON-NLS-2$
            return new String(value.substring(1, (value.length() - 1)));
        } else {
            return value;
        }
    }
    
    /**
     * Builds the profile lazily. If initialize throws, the error is logged and whatever mdcProfile
     * holds is returned, which may still be null.
     */
    public static ProfileContext getMDCProfile() {
        if (mdcProfile == null) {
            // Initialize profile with the configured contact information, etc.
            try {
                initialize();
            } catch (Exception e) {
                Logger.error("Upload.getMDCProfile", "Could not create MDC profile");
            }
        }
        return mdcProfile;
    }
    
    /**
     * Unlike getMDCProfile, exceptions from initialize reach the caller here.
     */
    public static String getCustomerNumber() {
    	if (ibmCustomerNumber == null) {
    		initialize();
    	}
    	return ibmCustomerNumber;
    }

    /**
     * Reads MSOPRO.properties into the static fields, builds mdcIdentity and the contact array,
     * then creates mdcProfile bound to the library's default profile. A missing or unreadable file
     * is only logged and leaves every property null, so the identity carries nulls and no contact
     * is made. Each call replaces the identity and profile from earlier calls.
     */
    private static void initialize() {
        final String thisMethod = "Upload.initialize";

        Properties props = new Properties();
        
        FileInputStream fis = null;
 
        try {
            fis = new FileInputStream("/opt/ibm/mdc/system/config/MSOPRO.properties"); //$NON-NLS-1$
            props.load(fis);
        } catch (IOException e) {
            Logger.error(thisComponent, e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error(thisComponent, e.toString());
                }
            }
        }

        // stripQuotes passes null through, so a missing key leaves the field null.
        projectName = stripQuotes(props.getProperty("PROJECT_NAME"));  //$NON-NLS-1$
        String contactName = stripQuotes(props.getProperty("CONTACT_NAME")); //$NON-NLS-1$
        String contactEmail = stripQuotes(props.getProperty("CONTACT_EMAIL"));  //$NON-NLS-1$
        String contactPhone = stripQuotes(props.getProperty("CONTACT_PHONE"));  //$NON-NLS-1$
        ibmCustomerNumber = stripQuotes(props.getProperty("CUSTIDNUM"));  //$NON-NLS-1$
        country = stripQuotes(props.getProperty("COUNTRY"));               //$NON-NLS-1$
        String prowebId = stripQuotes(props.getProperty("PROWEB_ID"));     //$NON-NLS-1$
        
        String productName = Util.getConfiguredProductName();

    	mdcIdentity = new Identity();
         
        mdcIdentity.setType(IdentityType.other);
        // Only product MDC with a non-blank PROWEB_ID becomes MDC-PROWEB and carries that id as
        // enterprise number. Every other case sends no enterprise number.
        if (productName.equals("MDC") && (prowebId != null ) && (prowebId.trim().length() != 0)) { 
        	productName = "MDC-PROWEB";
        	mdcIdentity.setEnterpriseNumber(new String[] { prowebId });
        } else {
        	mdcIdentity.setEnterpriseNumber(null);
        }
        
        mdcIdentity.setProductName(productName);
        mdcIdentity.setVersion(getInstalledVersion());
        mdcIdentity.setSerialNumber(OSHelper.getSerialNumber());

        // A blank customer number becomes null rather than an array holding an empty string.
        mdcIdentity.setCustomerNumber(getArrayforValue(ibmCustomerNumber));
        mdcIdentity.setCountry(country);
        mdcIdentity.setName(getNullWhenEmpty(projectName));
        contactName = getNullWhenEmpty(contactName);
        // A contact is made only when the name is non-blank. The email becomes a one-element array
        // or null, and a non-blank phone adds a single Telephone entry.
        if (contactName != null) {
        	Contact c = new Contact();
        	c.setName(contactName);
        	c.setEmail(getArrayforValue(contactEmail));
        	contactPhone = getNullWhenEmpty(contactPhone);
        	if (contactPhone != null) {
        		Telephone tel = new Telephone();
        		tel.setNumber(contactPhone);
        		c.setVoice(new Telephone[] {tel});
        	} else {
        		c.setVoice(null);
        	}
        	ca = new Contact[1];
        	ca[0] = c;
        }
        
        // Create profile, associated it with default and set identity/profile
        mdcProfile = new ProfileContext();
        // This call sits outside the try below, so anything it throws propagates to initialize's
        // caller.
        mdcProfile.associateWithDefaultProfile();
    
        try {                
            mdcProfile.setIdentity(mdcIdentity);
            // ca is null here when no contact name was configured on any load so far.
            mdcProfile.setContacts(ca);
        } catch (ECCException e) {
            Logger.error(thisMethod, e.getMessage());
        }
    }

	/**
	 * Returns the version property from build.properties, or null if the file is missing,
	 * unreadable or lacks the key. The finally block closes the stream even after the early
	 * return.
	 */
	public static String getInstalledVersion() {
        File buildFile = new File("/opt/ibm/mdc/system/build.properties"); //$NON-NLS-1$
        
        if (buildFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(buildFile);
                Properties props = new Properties();
                props.load(fis);
                return props.getProperty("version");
            } catch (IOException e) {
                Logger.error(thisComponent, e.getMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logger.error(thisComponent, e.toString());
                    }
                }
            }   
        }
        return null;
    }

    /**
     * Wraps a non-blank value in a one-element array without trimming it, e.g. " 123" stays "
     * 123". Null or whitespace-only input gives null.
     */
    public static String[] getArrayforValue(String aValue) {
        if (aValue == null) return null;
        if (aValue.trim().length() == 0) return null;
        return new String[]{aValue};
    }
    
    /**
     * Same blank rule as getArrayforValue, but returns the trimmed string itself, e.g. " Ann "
     * gives Ann.
     */
    public static String getNullWhenEmpty(String aValue) {
        if (aValue == null) return null;
        if (aValue.trim().length() == 0) return null;
        return aValue.trim();
    }
	
	/**
	 * Logs each exception held by the context, then its cause. A cause that is a Fault is expanded
	 * field by field through printFault; any other cause is logged with its stack trace.
	 */
	public static void printExceptions(ProblemReportContext prc) {
		 ECCException[] exceptions = prc.getExceptions();
		 if(exceptions != null) {
			 for (int i=0; i < exceptions.length; i++) {
				 Logger.error("Upload", "Exception[" + i + "][" + exceptions[i] + "]");
				 Throwable t = getCause((ECCExceptionIfc) exceptions[i]);
				 if(t != null) {
					 Logger.error("Upload", "Cause[" + i + "][" + t + "]");
					 if( ((Object) t) instanceof Fault) {
						 printFault((Fault) (Object) t);
					 } else {
						 Logger.error("Upload", t.getMessage(), t );
					 }
				 }
			 }
		 }
	}
	
	/**
	 * Returns the cause of the exception's throwable form. If the loaded library lacks
	 * toThrowable, the NoSuchMethodError is caught and null is returned, so callers skip the
	 * cause.
	 */
	public static Throwable getCause(ECCExceptionIfc exception) {
		 Throwable t = null;
		 try{
			 t = exception.toThrowable();
		 } catch (NoSuchMethodError ex){
			 // toThrowable is not available in this library version
			 Logger.error("Upload", "toThrowable function not available");
			 return null;
		 }
		 
		 return t.getCause();
	}


	/**
	 * A null fault ends the recursion that runs printFault, then printFaultDetail, then printFault
	 * on the nested fault.
	 */
	public static void printFault(Fault f) {
		if(f==null){
			return;
		}	 
		Logger.error("Upload", "Subcode = " + f.getSubcode() );
		Logger.error("Upload", "Description = " + f.getDescription() );
		printFaultDetail(f.getDetail( ));
	} 

	public static void printFaultDetail(FaultDetail fd) {
		if(fd == null) {
			return;
		}
		// Each part is optional: the date, extended data and nested fault are skipped when null,
		// while the transaction id is always logged.
		printCal("DateTime = ", fd.getDateTime() );
		printStringArray("FaultDetail", fd.getExtendedData() );
		printFault(fd.getNestedFault() );
		Logger.error("Upload", "TransactionId = " + fd.getTransactionId() );
	}

	public static void printCal(String label, Calendar cal) {
		if( cal == null ) {
			return;
		}
		// kk is the hour field running 1 to 24, so a time just after midnight prints as 24:05:00
		// rather than 00:05:00.
		DateFormat format = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss z"); 
		String time_string = format.format(cal.getTime());
		Logger.info("Upload", label + time_string );		
	}

	public static void printStringArray(String label, String[] sa) {
		if(sa == null ) {
			return;
		}
		// Logs one line per element with its index, e.g. FaultDetail[0] = text.
		for (int i=0; i<sa.length; i++ ) {
			Logger.info("Upload", label + "[" + i + "] = " + sa[i] ); 
		}
	}

	/**
	 * Re-runs initialize whenever no contact is stored. An installation without CONTACT_NAME
	 * therefore rereads the properties file and rebuilds the profile on every call.
	 */
	public static Contact[] getContact() {
		
		if (ca == null) {
    		initialize();
    	}
		return ca;
	}
	
	
}
