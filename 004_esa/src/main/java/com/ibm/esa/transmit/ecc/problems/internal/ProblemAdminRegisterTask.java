package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITask;
import com.ibm.esa.workflow.ITrigger;

import org.osgi.framework.Bundle;

/**
 * This ITask simply exposes the ProblemAdmin service to OSGi This service is
 * part of the com.ibm.esa.problems API and is based on the IProblemAdmin
 * interface.
 * 
 */
public class ProblemAdminRegisterTask implements ITask, ITrigger {
    private static final String DIRECTOR_BUNDLE_ID = "com.ibm.esa.director";

    /**
     * Constructing ProblemAdmin opens its trackers, which drive the service registration. The
     * reader is always created (no other part registers one); the refresh scheduler only when no
     * director bundle is installed.
     */
    public boolean apply(ICaseContext context) {
	// Expose Problem Admin and Problem Reader as services
	ProblemAdmin problemAdmin = new ProblemAdmin();
	ProblemReader reader = new ProblemReader();
	if (!isDirector()){
	    RefreshScheduler rs = new RefreshScheduler( Activator.context );
	    rs.open();
	}
	return true;
    }

    public boolean trigger(ICaseContext context) {
    	return true;
	}
    
    /**
     * Is this also the director...
     * @return true if director is also running.
     */
    public static boolean isDirector(){
    	// Checks every installed bundle's symbolic name, whatever state the bundle is in.
    	Bundle[] bundles = Activator.context.getBundles();
    	for(int i = 0; i< bundles.length; i++){
    		Bundle bundle = bundles[i];
    		if(DIRECTOR_BUNDLE_ID.equals(bundle.getSymbolicName())){
        		return true;
        	}
    	}
    	return false;
    }
}
