/*
 * Tracks the registered SolutionProfileProvider services and acts as a provider itself by
 * delegating to them. getSystemProfile sorts the current references with an ascending
 * ServiceRankingComparator, which puts the highest service.ranking first and breaks ties by the
 * lower service.id. It then asks each provider in turn until one returns a non-null profile. show
 * prints the same ordering as a numbered list.
 */
package com.ibm.esa.director.profile;

import com.ibm.esa.director.Activator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Dictionary;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class SolutionProfileTracker extends ServiceTracker implements SolutionProfileProvider{
	private static final String COPYRIGHT = "(C) Copyright Acme Systems 2008.";
	private Comparator solutionProfileComparator;
	
	/**
	 * open() starts tracking immediately, so getServiceReferences can report providers as soon as
	 * the constructor returns.
	 */
	public SolutionProfileTracker() {
		super(Activator.getContext(), SolutionProfileProvider.class.getName(), null);
		open();
		this.solutionProfileComparator = new ServiceRankingComparator();
	}
	
	public Dictionary getSystemProfile(IManageableEndpoint endpoint) {
		Dictionary solutionProfile = null;
		
		try {
			ServiceReference [] references = getServiceReferences();		
			if(references == null || references.length ==0) {
				if(logger.isDebugEnabled()) {
					logger.debug("No Solution Profile Providers");
				}
				// Returns the same null result as when every provider returns null or fails.
				return null;
			}
			
			
			if(logger.isDebugEnabled()) {
				logger.debug("ISS: "+references.length+" Solution Profile Providers found");
			}
			
			// Sort on service.ranking, then on service.id
			Arrays.sort(references, solutionProfileComparator);
			
			// The loop stops at the first non-null profile. For example, with rankings 5 and 0,
			// the ranking-5 provider is asked first and the other only if it returns null or
			// throws.
			for(int i=0; solutionProfile == null && i<references.length; i++) {
				ServiceReference reference = references[i];
				// ServiceTracker.getService yields null if the service was unregistered after the
				// reference list was taken; such a provider is skipped.
				SolutionProfileProvider service = (SolutionProfileProvider) getService(reference);
				if(service != null) {
					final String name = getSolutionProfileProviderPrintName(reference, service);
					if(logger.isDebugEnabled()) {
						logger.debug("", name); //$NON-NLS-1$
					}
					// A failing provider is only logged, so the next one in order still gets a
					// chance.
					try {
						solutionProfile = service.getSystemProfile(endpoint);
					} catch (Throwable t) {
						logger.warn("Error getting system profile from "+name, t);
					}
				} 
			}
		} catch (Throwable th) {
			// Errors outside a single provider call are logged, and whatever profile was found so
			// far, possibly null, is returned.
			logger.error("Error processing SolutionProfileProvider",th);  //$NON-NLS-1$
		}
		return solutionProfile;
	}
	
	public void show(PrintWriter pw) {
        ServiceReference[] references = getServiceReferences();
        if (references == null || references.length == 0) {
            pw.println("No Solution Profile Providers"); //$NON-NLS-1$
            pw.flush();
            return;
        }

        pw.println("Solution Profile Providers:"); //$NON-NLS-1$
        pw.flush();

        // A fresh ascending comparator gives the same order in which getSystemProfile tries the
        // providers.
        Arrays.sort(references, new ServiceRankingComparator());
        for (int i = 0; i < references.length; i++) {
            ServiceReference reference = references[i];
            
            pw.print("\t" + (i + 1) + ". "); //$NON-NLS-1$ //$NON-NLS-2$
            pw.println(reference);
            pw.flush();
        }
    }
	
	/**
     * Generate a friendly printable Solution Profile Provider name
     * Check in order: pid, description, class name
     * 
     * Friendly name is used to provide descriptive error message information.
     * 
     * @param ref the service reference
     * @param profileProvider the service
     * @return a friendly name for the provider
     */
	private  String getSolutionProfileProviderPrintName(ServiceReference ref, SolutionProfileProvider profileProvider){
		String s = (String) ref.getProperty("service.pid"); //$NON-NLS-1$
		if (s == null ){
			s = (String)ref.getProperty( "service.description"); //$NON-NLS-1$
			if ( s == null ){
				s = profileProvider.getClass().getName();
			}
		}
		return s;
	}
	 private static Log logger = LogFactory.getLog(SolutionProfileTracker.class);
	 static final long serialVersionUID = 10000L;

}
