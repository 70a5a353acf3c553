package com.ibm.esa.director.internal.eligibility;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryCache;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Keeps its marker files in this bundle's state location, which the platform creates.
 */
public class EligibilityHelper {
	public final static String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private static final String ELIGIBILITY_POLICY_CHECKSUM_FILE = "Policy.crc32";
	private static final String ELIGIBILITY_CHECK_ON_UNKNOWN_DONE = "elcu.done";
	private static final String ELIGIBILITY_FILE = "ESA-INF/policy/eligibility.xml";
	
	
	/**
	 * checkEligibilityPolicy will invoke reprocessEligibility if the policy
	 * has changed.
	 * 
	 * It will 
	 * compute
	 *   the current policyChecksum
	 *   see if there is a previous checksum
	 *   
	 *   if there is no previous checksum
	 *       save the computed checksum
	 *   else 
	 *       if they are not the same
	 *         trigger a recompute of all excluded systems
	 *         save the computed checksum
	 *       else
	 *         do nothing
	 * @param cacheSvc
	 */
	public static final void checkEligibilityPolicy(ResourceCachingService cacheSvc) {
		try {		
			// On first run there is no checksum file, so the current checksum is only saved and
			// nothing is reprocessed.
			long newPolicyChecksum = EligibilityHelper.computeCurrentPolicyChecksum();
			long oldPolicyChecksum = EligibilityHelper.getPreviousPolicyChecksum();
			
			// A CRC32 value read as a long always lies in 0..4294967295, so -1 never collides with
			// a real checksum.
			if (oldPolicyChecksum == -1) {
				// no previous... just put the new one
				EligibilityHelper.savePolicyChecksum(newPolicyChecksum);
			} else {
				if (newPolicyChecksum != oldPolicyChecksum) {
					logger.info("Eligibility policy has changed");
					// Uses the two-argument overload, so systems that are no longer eligible are
					// not marked ineligible here.
					EligibilityHelper.reprocessEligibility(cacheSvc, EligibilityHelper.getResourceCollectionCriteria("com/ibm/esa/director/groups/ExcludedGroupCriteria.xml", "all excluded systems"));
					// Saved only after reprocessing returns, so if reprocessing throws, the next
					// call sees the change again and retries. Errors on single systems are caught
					// inside and do not block the save.
					EligibilityHelper.savePolicyChecksum(newPolicyChecksum);
				} else {
					logger.info("No eligibility policy change");
				}
			}
		} catch (Exception ex) {
			logger.error("error reprocessing excluded systems", ex );
		}
	}
	
	/**
	 * savePolicyChecksum - save the checksum to a file 'name' in the state
	 * area.
	 * 
	 * @param checksum
	 * @throws Exception
	 */
	private static final void savePolicyChecksum(long checksum) throws Exception {
		File policyChecksumFile = EligibilityHelper.getPolicyChecksumFile();

		// note that the directory is created through the stateLocation already,
		// so it doesnt need to be done here.
		if (!policyChecksumFile.exists()) {
			policyChecksumFile.createNewFile();
		}
		
		FileWriter writer = null;
		try {
			writer = new FileWriter(policyChecksumFile);
			// Written as decimal text on one line, for example 3735928559, because
			// getPreviousPolicyChecksum reads it back with readLine and parseLong.
			writer.write(String.valueOf(checksum));
			writer.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try { if (writer != null) writer.close(); } catch (Exception ex) {}
		}
	}
	
	
	/**
	 * Process the unknown systems. Only done once; an indicator file
	 *   in the state area records that it has run.
	 * @param rcService
	 */
	public static final void runEligibilityCheckOnUnknown(
			ResourceCachingService rcService) {
		File jobDoneIndicator = getELCUFileIndicator(); 
    	// Once the indicator exists, this check never runs again.
    	if (jobDoneIndicator.exists()) return;
    	
    	// With an empty discovery cache nothing is processed, yet the indicator is still created
    	// below, so the check is skipped for good.
    	if (DiscoveryCache.getNumberOfCacheEntries() > 0) {
    		try {
				// Passes true, so unknown systems without a usable descriptor are marked
				// ineligible.
				reprocessEligibility(rcService, EligibilityHelper.getResourceCollectionCriteria("com/ibm/esa/director/groups/UndeterminedGroupCriteria.xml", "all unknown systems"), true);
			} catch (Exception ex) {
				logger.error("Error processing eligibility:", ex);
			}
    	}
    	try {
	    	// Created even when reprocessing failed, so a failed run is not repeated.
	    	jobDoneIndicator.createNewFile();
    	} catch (Exception ex) {}
	}
	
	
	/**
	 * getPolicyChecksumFile - this method gets the file that houses the
	 * eligibility checksum
	 * 
	 * @return
	 */
	private static final File getPolicyChecksumFile() {
	    Bundle bundle = Activator.getContext().getBundle(); 
		IPath path = Platform.getStateLocation(bundle);	
	    return new File(path.toFile(), ELIGIBILITY_POLICY_CHECKSUM_FILE);
	}
	
	/**
	 * getELCUFileIndicator - this file is used to indicate that the eligibility
	 * check on unknown systems (ELCU) has already been run. This should only be done once.
	 * 
	 */
	private static final File getELCUFileIndicator() {
	    Bundle bundle = Activator.getContext().getBundle(); 
		IPath path = Platform.getStateLocation(bundle);	
	    return new File(path.toFile(), ELIGIBILITY_CHECK_ON_UNKNOWN_DONE);
	}
	
	
	/**
	 * getPreviousPolicyChecksum - this method will load the previous policy 
	 * checksum from the state area.
	 * 
	 * @return -1 if there is issues or the stored chcksum
	 */
	private static final long getPreviousPolicyChecksum() {
		File policyChecksumFile = EligibilityHelper.getPolicyChecksumFile();
		
		BufferedReader in = null;
		
		try {
			in = new BufferedReader(new FileReader(policyChecksumFile));
			String checksum = in.readLine();
			// A missing file, an empty file (readLine returns null) or non-numeric text all end
			// here and yield -1.
			return Long.parseLong(checksum);
		} catch (Exception ex) {
			return -1;
		} finally {
			try { if (in != null) in.close(); } catch (Exception ex) { }
		}
	}
	
	/**
	 * reprocessEligibility will ReEvaluate the eligibility of all the systems
	 * according to the eligibility criteria.
	 * 
	 * @param cacheSvc
	 * @param rcc the criteria to scavenge systems.
	 * @throws Exception
	 */
	public static final void reprocessEligibility(ResourceCachingService cacheSvc, ResourceCollectionCriteria rcc) throws Exception {
		reprocessEligibility(cacheSvc, rcc, false);
	}
	
	/**
	 * ReProcessEligibility - this should cause unsupported systems to be dropped
	 * from monitoring and systems that have a renamed model to be re-evaluated.
	 */
	public static final void reprocessEligibility(ResourceCachingService cacheSvc, ResourceCollectionCriteria rcc, boolean markIneligible) throws Exception {
		// Depends on the criteria name being set; getResourceCollectionCriteria sets it, using an
		// empty string when no description is given.
		logger.info("re-evaluate eligibility for " + rcc.getCriteriaName());
		
	    ResourceCollection collection = cacheSvc.getResourceCollection(rcc);
	    ResourceList[] resources = collection.getResourceLists();
	    
	    for (int i = 0; i < resources.length; i++) {
	        ResourceList resourceList = resources[i];
			ResourceInstance[] resourceInstances = resourceList.getResources();
			
			logger.info(resourceInstances.length + " systems found");
			
			for (int j = 0; j < resourceInstances.length; j++) {
				// A failure on one system is logged and the loop continues with the next one.
				try {
					logger.info("Re-check eligibility for " + resourceInstances[j].getResourceName());
					
					Dictionary system = DiscoveryHelper.getResourceInstanceProperties(resourceInstances[j].getResourceReference());
											
					EligibilityManager.getInstance().process(system, markIneligible);					
				} catch (Exception ex) {
					logger.error("Error checking eligibility " + resourceInstances[j].getResourceName(), ex);
				}
			}
	    }
	}
	
	public static final ResourceCollectionCriteria getResourceCollectionCriteria(String citeriaXmlFile, String description) throws Exception {
		URL criteriaURL = FileLocator.find(Activator.getContext().getBundle(), new Path(citeriaXmlFile), null);
		
	    // toFileURL gives a file: URL, extracting the entry if needed, because the parser takes a
	    // filesystem path.
	    ResourceCollectionCriteria rcc = (ResourceCollectionCriteria) ResourceCollectionParser.parse(FileLocator.toFileURL(criteriaURL).getPath());
	    rcc.setCriteriaName(description!=null?description:"");
	    
	    return rcc;
	}
	
	/**
	 * computeCurrentPolicyChecksum will compute the checksum using the 
	 * CRC32 as the algorithm
	 * 
	 * @return
	 */
	public static final long computeCurrentPolicyChecksum() throws IOException {
		return EligibilityHelper.computeEligibilityFileChecksum(new CRC32());
	}
	
	/**
	 * Feeds the exact bytes of the policy file in 8196-byte chunks, so any edit, even whitespace,
	 * changes the result. The engine is never reset, so pass a fresh one.
	 */
	public static final long computeEligibilityFileChecksum(Checksum checskumEngine) throws IOException {
		URL eligibilityFile = FileLocator.find(Activator.getContext().getBundle(), new Path(ELIGIBILITY_FILE), null);
		
		byte[] buffer = new byte[8196];
	    int n;
	        	    
		InputStream is = null;
		try {
		    is = eligibilityFile.openStream();		    
			
		    while ((n = is.read(buffer)) != -1) {
		    	checskumEngine.update(buffer, 0, n);
		    }
		    
		    return checskumEngine.getValue();
		} finally {
			if (is != null)
				is.close();
		}
	}
	
	public static Log logger = LogFactory.getLog(EligibilityHelper.class);
}
