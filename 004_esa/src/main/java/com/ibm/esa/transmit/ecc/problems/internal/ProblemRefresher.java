package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;

import java.util.Dictionary;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Runs one status-refresh pass over all stored problems each time it is constructed.
 */
public class ProblemRefresher {
	// input of bundle context
	private BundleContext bc;

	public ProblemRefresher(BundleContext context) {
		this.bc = context;
		this.execute();
	}

	/**
	 * Obtain problems in problem log.  For each entry whose status
	 * is open, ask the problem admin service to refresh it.
	 *
	 * @see IProblemAdmin 
	 */
	public void execute() {
		// Null means no reader was available or listing failed, and nothing is refreshed then.
		IProblemEntry[] problems = getProblems();
		if (problems == null)
			return;
		for (IProblemEntry problem : problems) {
            Dictionary props = problem.getProperties(null);
            int status = getStatus(props);
            // Only status 1 is treated as open and refreshed. A status of -1 means the value is
            // missing or blank.
            if (status == 1){
                log.log(Level.FINEST, "Problem Status Check >>>>>> OPEN PROBLEM "
                            + problem.getId() + "==> Status=" + status);
                this.retrieveStatus(problem.getId());
            }else{
                log.log(Level.FINEST, "Problem Status Check Ignoring <<<<<<< NOT AN OPEN PROBLEM "
                            + problem.getId() + "<== Status=" + status);
            }
		}
	}
	/**
	 * gets status - integer presumed is integer
	 * @param props 
	 * @return status
	 */
	private int getStatus(Dictionary props)
	{
		// Accepts an Integer or a numeric String. Blank gives -1, and other text throws
		// NumberFormatException, which ends the pass.
		int ret = -1;
		Object statusObj = props.get("PMRStatus");
		if (statusObj != null) {
		    if (statusObj instanceof Integer) {
	            ret = ((Integer) statusObj).intValue();
	        }
		    else {
		        // assume a string
		        String sstr = (String) statusObj;
		        if (sstr == null || sstr.trim().equals("")) 
		            ret = -1;
		        else 
	    			ret = new Integer(sstr.trim()).intValue();
		    }
		}
		return ret;
	}
	/**
	* retrieves the status
	* @param id the id of the problem to refresh
	*/
	private void retrieveStatus(String id)
	{
		ServiceReference sr = this.bc.getServiceReference
				                     (IProblemAdmin.class.getName());
		// The admin service is looked up on every call; without it the problem is only logged.
		IProblemAdmin problemAdmin = sr != null ? (IProblemAdmin) this.bc.getService(sr) : null;
		if (problemAdmin != null) {
			try {
				// Need to refresh this problem entry to update status info
				problemAdmin.refresh(id);
			} finally {
				this.bc.ungetService(sr);
			}
		} else
			log.log(Level.WARNING, "-------MISSING IPROBLEM ADMIN -----------");	
		return;
	}
	/**
	 * gets the set of problem entries from log
	 * @return array of problem entries
	 */
	private IProblemEntry[] getProblems(){
		ServiceTracker st = new ServiceTracker(this.bc, IProblemReader.class.getName(), null);
		st.open();
		// Read the problems from persistence utility bean storage
		IProblemEntry[] problemEntries = (IProblemEntry[])null;
		try {
			IProblemReader problemReader = (IProblemReader)st.getService();
			if (problemReader != null) {
				// No filter is given, so every stored problem is returned.
				problemEntries = problemReader.listProblems(null);
				log.log(Level.FINEST, "problem reader problems list object " +
								problemEntries);
				if (problemEntries == null) {
					problemEntries = new IProblemEntry[0];
					log.log(Level.FINEST, "problem entries equals null");
				}
			}
		} catch (InvalidSyntaxException e) {
			log.log(Level.WARNING, "Invalid Syntax while retrieving problems", e);
		} finally {
			st.close();
		}
		return problemEntries;
	}
	
	private static Logger log = Logger.getLogger(ProblemRefresher.class.getName());
}
