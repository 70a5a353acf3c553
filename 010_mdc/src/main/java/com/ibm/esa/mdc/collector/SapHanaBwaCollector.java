/*
 * Drives collection for one SAP HANA / BWA system: it creates a folder named by the system id
 * under a fixed temp path, and runs component collectors that write into it. On the first pass it
 * runs the system X collectors and then the blade center collectors, passing the blade-task and
 * MTMS flags forward between them. On every pass it runs the SAN switch and SMCLI collectors with
 * the healthCheck and secondTime flags. Each collect and updateMTMS ends by setting the target's
 * serial from hashes of its ids.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;

import java.io.File;
import java.util.List;

/**
 * The collector that controls collection for the SapHanaBwa components
 *
 */
public class SapHanaBwaCollector extends Collector implements IConstants
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
    private static String thisComponent = "SapHanaBwaCollector";

    private boolean healthCheck = false;
    private SapHanaBwaTarget sapHanaBwaTarget = null;
    private boolean secondTime = false;
    private String smcliPrereqLocation;
    
    /**
     * The sapHanaBwaTarget instance to be collected
     * 
     * @param sapHanaBwaTarget instance
     * @param smcliPrereqLocation location of prereq file for smcli
     * @param healthCheck whether to do a health check
     * @param secondTime whether this is the second pass of the collection
     */
    public SapHanaBwaCollector(SapHanaBwaTarget sapHanaBwaTarget, String smcliPrereqLocation, boolean healthCheck, boolean secondTime)
    {
        this.sapHanaBwaTarget = sapHanaBwaTarget;
        this.smcliPrereqLocation = smcliPrereqLocation;
        this.healthCheck = healthCheck;
        this.secondTime = secondTime;
    }
    /**
     * collect data for the SapHanaBwa target instance
     * 
     * @return 0
     */
    @Override
    public int collect()
    {
        File sapHanaBwaTmpDir = new File("/opt/ibm/mdc/tmp/sapHanaBwa");
        // mkdir creates only this last folder, so /opt/ibm/mdc/tmp/sapHanaBwa must already exist;
        // its result is not checked.
        File sapHanaBwaInstanceDir = new File(sapHanaBwaTmpDir, sapHanaBwaTarget.getSystemId());

        sapHanaBwaInstanceDir.mkdir();
        
        System.out.println("Collecting for SAP HANA / BWA System with sid " + sapHanaBwaTarget.getSystemId());
        Logger.info(thisComponent, "Collecting for SAP HANA / BWA System with sid " + sapHanaBwaTarget.getSystemId());

        boolean bladeCenterMtmsFound = false;
        
        // only run blade center collectors and systemx collectors the first time through
        if(!secondTime)
        {
            List<SystemXTarget> systemxAssociation = sapHanaBwaTarget.getSystemxAssociation();

            // Each system X collector gets true until one reports a successful blade task; every
            // later one gets false. With three targets where the second succeeds, the first two
            // get true and the third gets false.
            boolean executeBladeTasks = true;
            for(SystemXTarget systemXTarget : systemxAssociation)
            {
                SapHanaBwaSystemXCollector sapHanaBwaSystemXCollector = new SapHanaBwaSystemXCollector(sapHanaBwaTarget, systemXTarget, executeBladeTasks, sapHanaBwaInstanceDir);
                sapHanaBwaSystemXCollector.collect();
                if(executeBladeTasks && sapHanaBwaSystemXCollector.isBladeTaskSuccessful())
                    executeBladeTasks = false;
            }

            List<BladeCenterTarget> baldeCenterAssociation = sapHanaBwaTarget.getBaldeCenterAssociation();

            for(BladeCenterTarget bladeCenterTarget : baldeCenterAssociation)
            {
                // A chassis is asked for the marker file only while no earlier chassis in this
                // loop has produced one.
                SapHanaBwaBladeCenterCollector sapHanaBwaBladeCenterCollector = new SapHanaBwaBladeCenterCollector(sapHanaBwaTarget, bladeCenterTarget, sapHanaBwaInstanceDir, !bladeCenterMtmsFound);
                sapHanaBwaBladeCenterCollector.collect();
                
                // only generate the MTMS file until one bladecenter has produced it
                if(!bladeCenterMtmsFound )
                    bladeCenterMtmsFound = sapHanaBwaBladeCenterCollector.isMTMGenerated();
            }
        }

        List<SANSwitchTarget> sanswitchAssociation = sapHanaBwaTarget.getSanswitchAssociation();

        for(SANSwitchTarget sanSwitchTarget : sanswitchAssociation)
        {
            SapHanaBwaSANSwitchCollector sapHanaBwaSANSwitchCollector = new SapHanaBwaSANSwitchCollector(sapHanaBwaTarget, sanSwitchTarget, sapHanaBwaInstanceDir, healthCheck, secondTime);
            sapHanaBwaSANSwitchCollector.collect();
        }

        List<SMCLITarget> smcliAssociation = sapHanaBwaTarget.getSmcliAssociation();

        for(SMCLITarget smcliTarget : smcliAssociation)
        {
            SapHanaBwaSMCLICollector sapHanaBwaSMCLICollector = new SapHanaBwaSMCLICollector(sapHanaBwaTarget, smcliTarget, sapHanaBwaInstanceDir, healthCheck, secondTime);
            sapHanaBwaSMCLICollector.setPrereqLocation(smcliPrereqLocation);
            sapHanaBwaSMCLICollector.collect();
        }

        // Only the first pass reports a missing MTMS, since blade centers are skipped on the
        // second pass.
        if(!secondTime && !bladeCenterMtmsFound)
        {
            String message = "No Bladecenter MTMS was found for SAP HANA / BWA System with systemid " + sapHanaBwaTarget.getSystemId();
            Logger.error(thisComponent, message);
            System.out.println(message);
        }
        
        System.out.println("Collection for SAP HANA / BWA System with sid " + sapHanaBwaTarget.getSystemId() + " ended");
        
        Logger.info(thisComponent, "Collection for SAP HANA / BWA System with sid " + sapHanaBwaTarget.getSystemId() + " ended");

        setFalseSerial();
        
        return 0;
    }
    
    /**
     * Sets the serial
     * 
     * @return 0
     */
    @Override
    public int updateMTMS()
    {
        setFalseSerial();
        return 0;
    }
    
    /**
     * Builds "FakeS" + systemId hash % 100 + instanceId hash % 100 + "H" for type hana (any case)
     * or "B" otherwise. Java's % keeps the sign, so hashes of 1234 and -507 with type HANA give
     * "FakeS34-7H". Results of 0 to 9 add one digit, so the length varies.
     */
    private void setFalseSerial()
    {
        StringBuilder serial = new StringBuilder("FakeS");

        serial.append(sapHanaBwaTarget.getSystemId().hashCode() % 100);
        serial.append(sapHanaBwaTarget.getInstanceId().hashCode() % 100);
        serial.append(sapHanaBwaTarget.getType().equalsIgnoreCase("hana") ? "H": "B");
        
        sapHanaBwaTarget.setSerial(serial.toString());
    }
}
