package com.ibm.esa.director.ui.status;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.transmit.TransmitManagerService;
import com.ibm.usmi.services.status.IStatusMembershipListener;
import com.ibm.usmi.services.status.StatusEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 *  This class is for the STATUS View to listen for all problem state entries
 *  being removed.  When they are removed, the matching esa entries are deleted.
 */
public class StatusSetListener implements IStatusMembershipListener  { 

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT " +
        "2008. " +
        " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
        "Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    final String CLASS = this.getClass().getName();
    
    private static final long serialVersionUID = 1;
    
    
    private Set<String> ignoreDeleteSet = new HashSet<String>();
    
    
    public StatusSetListener () {
    }
    
    
    /**
     * Ignore the next removal of this ID.
     */
    public void ignoreDelete(String statusEntryID) {
        ignoreDeleteSet.add(statusEntryID);
    }
    
    
    public void memberAdded(StatusEvent statusEvent) {
    }
    
    
    /**
     * Cause a delete in the ESA tables for the
     * removed status entry.
     */
    public void memberRemoved(StatusEvent statusEvent) {

        String methodName = "memberRemoved";

        // Get the USMI status id out of the event.
        String usmiID = statusEvent.getEntry().getEntryId();
        // Without an ID there is nothing to look up, so the event is logged and ignored.
        if (usmiID == null || usmiID.length() == 0)  {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, 
                            "Failed to find usmi ID in member removed listener.");
            }
            return;
        }
        
        // Skip a removal that was flagged to be ignored, once.
        if (ignoreDeleteSet.contains(usmiID)) {
            ignoreDeleteSet.remove(usmiID);
            return;
        }
        
        // Get the managed end point ID and status ID of the removed entry.
        long oid = statusEvent.getEntry().getManagedEndPointID();
        String errorCode = statusEvent.getEntry().getStatusSet().getStatusID();
        // The ESA records are looked up by the converted name, not by the raw status ID.
        errorCode = CfgEncoder.variableToName(errorCode);
        
        // Find all problems with that end point and status ID.
        IProblemEntry[] esaProblems = EsaToUsmiProblemMap.getAllEsaRecords(oid, errorCode);
        // No matching records means nothing to delete; the removal is logged and otherwise
        // ignored.
        if (esaProblems == null || esaProblems.length == 0)  {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, 
                        "Failed to find esa ID in member removed listener.");
            }
            return;
        }
        
        // Look up the transmit manager service to delete the records
        TransmitManagerService transmitManagerService = null;
        BundleContext bundleContext = Activator.getContext();
        // A tracker is opened for each removal and closed in the finally block, so it is released
        // even if the lookup throws.
        ServiceTracker st = new ServiceTracker(bundleContext, TransmitManagerService.class.getName(), null);
        st.open();
        
        try {
            transmitManagerService = (TransmitManagerService) st.getService();
            if (transmitManagerService != null) {
                if (Log.logger.isLoggable(Level.INFO)) {
                    Log.logger.logp(Level.INFO, CLASS, methodName, 
                             "TransmitManagerService object " + transmitManagerService.toString());
                }
            }
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) { 
                Log.logger.logp(Level.WARNING, CLASS, methodName,
                        "Exception finding transmit manager service: ", e);
            }
        } finally {
            st.close();
        }
        // If the service is not available, the matching ESA records are left in place.
        if (transmitManagerService == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, 
                        "Failed to find transmit manager service in member removed listener.");
            }
            return;
        }
        
        // Delete the esa problems.
        for (IProblemEntry esaProblem : esaProblems) {
            transmitManagerService.deleteProblemEntry(esaProblem.getId());
        }       
    }
}
