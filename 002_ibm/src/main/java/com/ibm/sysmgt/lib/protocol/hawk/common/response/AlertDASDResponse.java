package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * ChileWhip's express DASD test failure alert.
 * 
 * This class represents DASD failure alerts generated from ChileWhip's BIOS/ASM
 */
public class AlertDASDResponse extends HawkCmd
{
    protected int[] dasdExpected;
    protected int dasdExpectedRawBitmask;
    protected int[] dasdInstalled;
    protected int dasdInstalledRawBitmask;
    protected int[] dasdFailed;
    protected int dasdFailedRawBitmask;
    protected int maxNumBackplanes;
    
    public static final int MAX_NUM_DASD_BP = 2;
    
    public AlertDASDResponse(byte[] cmdBytes) throws CmdInvalidException
    {
        super();

        getCmdFromBytes(cmdBytes);
        setResponseType((byte)0);
    }

    /**
     * Extract the HawkCmd's field values from the byte array
     * 
     * @param cmdBytes byte array containing a HawkCmd
     * @exception CmdInvalidException if the byte array is in the wrong format
     */
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
    {
        try
        {
            if(null == cmdBytes || 0 == cmdBytes.length)
            {
                throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()"
                                            + "  Byte Array is null or empty.");
            }

            if(-91 != cmdBytes[1])
            {
                throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()"
                                            + "  Invalid Hawk Command Type");
            }
            
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // Each backplane takes three bytes (expected, installed, failed) after the two header
            // bytes. A length of 8 gives 2 backplanes and a length of 5 gives 1. This depends on
            // the length stored on the line above.
            maxNumBackplanes = (_cmd_length - 2) / 3;
            
            // With two backplanes, the whole-system masks join byte 5, 6 or 7 of the second
            // backplane with byte 2, 3 or 4 of the first into one 16-bit value.
            if (MAX_NUM_DASD_BP == maxNumBackplanes) {
                dasdExpectedRawBitmask = UtilityFormatter.convertShortToUnsignedInt(UtilityFormatter.convertBytesToShort(cmdBytes[5], cmdBytes[2]));
                dasdInstalledRawBitmask = UtilityFormatter.convertShortToUnsignedInt(UtilityFormatter.convertBytesToShort(cmdBytes[6], cmdBytes[3]));
                dasdFailedRawBitmask = UtilityFormatter.convertShortToUnsignedInt(UtilityFormatter.convertBytesToShort(cmdBytes[7], cmdBytes[4]));
            } else {
                dasdExpectedRawBitmask = (cmdBytes[2] & 0xFF);
                dasdInstalledRawBitmask = (cmdBytes[3] & 0xFF);
                dasdFailedRawBitmask = (cmdBytes[4] & 0xFF);
            }
            
            
            
            dasdExpected = new int[maxNumBackplanes];
            dasdInstalled = new int[maxNumBackplanes];
            dasdFailed = new int[maxNumBackplanes];

            // Backplane i starts at index 2 + 3*i. For example, backplane 1 reads indices 5, 6 and
            // 7.
            for( int i = 0; i < maxNumBackplanes; i++) {
                dasdExpected[i] = (cmdBytes[i*3 + 2] & 0xFF);
                dasdInstalled[i] =  (cmdBytes[i*3 + 3] & 0xFF);
                dasdFailed[i] =  (cmdBytes[i*3 + 4] & 0xFF);
            }

        }
        catch(NullPointerException npe)
        {
            throw new CmdInvalidException();
        }
        catch(ArrayIndexOutOfBoundsException aioobe)
        {
            throw new CmdInvalidException();
        }
        catch(NegativeArraySizeException nase)
        {
            throw new CmdInvalidException();
        }
    }

    /**
     * Get the number of DASDs that are expected for the entire system
     * 
     * @return the number of DASDs that are expected for the entire system
     */
    public int getNumExpectedDASDs()
    {
        return UtilityFormatter.getNumSetBits(dasdExpectedRawBitmask);
    }
    
    /**
     * Get the number of DASDs that are expected for the requested backplane
     * 
     * @param backplaneNum The backplane index (0 or 1)
     * @return the number of DASDs that are expected for the input backplane
     */
    public int getNumExpectedDASDs(int backplaneNum) {
        // backplaneNum must be below maxNumBackplanes, or the array index throws.
        return UtilityFormatter.getNumSetBits(dasdExpected[backplaneNum]);
    }
    
    /**
     * Returns a {@code boolean[]} of which drives were expected that overall server 
     * 
     * @return {@code boolean[]} of which drives were expected
     */
    public boolean[] getExpectedDASDs()
    {
        return UtilityFormatter.convertIntToBooleanArray(dasdExpectedRawBitmask, getNumExpectedDASDs());
    }
    
    /**
     * Returns a {@code boolean[]} of which drives were expected for the input backplane
     * 
     * @param backplaneNum The backplane index (0 or 1)
     * @return {@code boolean[]} of which drives were expected
     */
    public boolean[] getExpectedDASDs(int backplaneNum)
    {
        return UtilityFormatter.convertIntToBooleanArray(dasdExpected[backplaneNum], getNumExpectedDASDs(backplaneNum));
    }
    
    /**
    * Returns a {@code boolean[][]} of which drives were expected for all backplanes
     * 
     * @return {@code boolean[][]} of which drives were expected
     */
    public boolean[][] getExpectedDASDsPerBackplane()
    {
       // for each backplane 
       boolean[][] retval = new boolean[maxNumBackplanes][getNumExpectedDASDs()];
       for (int i = 0; i < maxNumBackplanes; ++i) {
           retval[i] = getExpectedDASDs(i);
       }

       return retval;

    }
    
    /**
     * Returns of which drives were installed for the server as a whole
     * 
     * @return {@code boolean[]} of which drives were {@code true} if installed
     */
    public boolean[] getInstalledDASDs()
    {
        // Passes the expected-drive count as the length argument, not the installed count.
        return UtilityFormatter.convertIntToBooleanArray(dasdInstalledRawBitmask, getNumExpectedDASDs());
    }
    
    /**
     * Returns of which drives were installed for the input backplane
     * 
     * @param backplaneNum The backplane index (0 or 1)
     * @return {@code boolean[]} of which drives were {@code true} if installed
     */
    public boolean[] getInstalledDASDs(int backplaneNum)
    {
        return UtilityFormatter.convertIntToBooleanArray(dasdInstalled[backplaneNum], getNumExpectedDASDs(backplaneNum));
    }
    
    /**
     * Returns of which drives failed for the server as a whole
     * 
     * @return {@code boolean[]} of which drives were {@code true} if failed
     */
    public boolean[] getFailedDASDs()
    {
        return UtilityFormatter.convertIntToBooleanArray(dasdFailedRawBitmask, getNumExpectedDASDs());
    }   
    
    /**
     * Returns of which drives failed for the input backplane
     * 
     * @param backplaneNum The backplane index (0 or 1)
     * @return {@code boolean[]} of which drives were {@code true} if failed
     */
    public boolean[] getFailedDASDs(int backplaneNum)
    {
        return UtilityFormatter.convertIntToBooleanArray(dasdFailed[backplaneNum], getNumExpectedDASDs(backplaneNum));
    }
    
    /**
     * Generate the HawkAlertDescriptor for the HawkCmd
     *
     * The HawkAlertDescriptor holds summary information of the HawkCmd.
     *
     * @return HawkAlertDescriptor a summary of information of the HawkCmd
     * @throws CmdUnsupportedException if this HawkCmd is not an Alert one
     */
    public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException
    {
        HawkAlertDescriptor desc = new HawkAlertDescriptor();
        StringBuffer retVal = new StringBuffer();
        StringBuffer logEntryParams = new StringBuffer();
        Object[] formatParams = new Object[2];//One for backplane, one for DASD #'s
        ResourceBundle logEntryResource =
            ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

        int numMissing = 0;
        // numMissing and numFailed keep running totals across backplanes. Each message lists only
        // the drive numbers of its own backplane, and the singular or plural choice follows that
        // backplane's count.
        for( int i = 0; i < this.maxNumBackplanes; i ++) {
            if(this.dasdInstalled[i] != this.dasdExpected[i]) {
                int bpMissing = 0;
                logEntryParams.setLength(0);

                boolean[] dasdExpected = UtilityFormatter.convertIntToBooleanArray(this.dasdExpected[i], 8);
                boolean[] dasdInstalled = UtilityFormatter.convertIntToBooleanArray(this.dasdInstalled[i], 8);
                // Only the low 8 bits are examined because each backplane's mask is one byte.
                // Drive and backplane numbers are reported 1-based. For example, expected 0x0F and
                // installed 0x0B report drive 3 as missing.
                for(int j = 0; j < 8; j++) {
                    if(dasdExpected[j] && !dasdInstalled[j]) {
                        numMissing++;
                        bpMissing++;
                        if (bpMissing > 1) {
                            logEntryParams.append(", ");
                        }
                        logEntryParams.append( j + 1);
                    }
                }
                formatParams[0] = Integer.toString(i+1);
                formatParams[1] = logEntryParams.toString();

                if(bpMissing > 1)
                {
                    desc.setSeverity((byte)69);
                    retVal.append( MessageFormat.format( logEntryResource.getString("MULTIPLE_DASD_MISSING"), formatParams) );
                }
                else
                {
                    desc.setSeverity((byte)69);
                    retVal.append(MessageFormat.format(  logEntryResource.getString("SINGLE_DASD_MISSING"), formatParams ));
                }
                // Each missing-drive and failure message is followed by a space.
                retVal.append(" ");
            }
        }

        int numFailed = 0;
        for( int i = 0; i < this.maxNumBackplanes; i ++) {
            if(this.dasdFailed[i] != 0) {
                int bpFailed = 0;
                logEntryParams.setLength(0);
                boolean[] dasdFailed = UtilityFormatter.convertIntToBooleanArray(this.dasdFailed[i], 8);
                for(int j = 0; j < 8; j++) {
                    if(dasdFailed[j]) {
                        numFailed++;
                        bpFailed++;
                        if (bpFailed > 1) {
                                logEntryParams = logEntryParams.append(", ");
                        }
                        logEntryParams.append( j + 1);
                    }
                }
                formatParams[0] = Integer.toString(i+1);
                formatParams[1] = logEntryParams.toString();

                if(bpFailed > 1)
                {
                    desc.setSeverity((byte)69);
                    retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_DASD_FAILURE"), formatParams ));
                }
                else
                {
                    desc.setSeverity((byte)69);
                    retVal.append(MessageFormat.format( logEntryResource.getString("SINGLE_DASD_FAILURE"),formatParams ));
                }
                retVal.append(" ");
            }
        }



        // Severity 69 is set whenever any drive is missing or failed, and 73 only when none are.
        if(numMissing == 0 && numFailed == 0)
        {
            desc.setSeverity((byte)73);
            retVal.append(logEntryResource.getString("DASD_NORMAL"));
        }

        desc.setDescriptorString(retVal.toString());
        return desc;
    }

    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());

        ASMLog.verbose.println("\tBackplane x\tDASD x\tExp.\tInst.\tFail");
        // Backplane and drive numbers are printed 0-based here, unlike the 1-based numbers in the
        // alert descriptor.
        for(int i = 0; i < this.maxNumBackplanes; ++i)
        {
            boolean[] bExpected = UtilityFormatter.convertIntToBooleanArray(this.dasdExpected[i], 8);
            boolean[] bInstalled = UtilityFormatter.convertIntToBooleanArray(this.dasdInstalled[i], 8);
            boolean[] bFailed = UtilityFormatter.convertIntToBooleanArray(this.dasdFailed[i], 8);

            for(int j = 0; j < 8; ++j)
                ASMLog.verbose.println("\tBackplane " + i + "\tDASD " + j + "\t" + bExpected[j] + "\t" + bInstalled[j] + "\t" + bFailed[j]);
        }
    }
}
