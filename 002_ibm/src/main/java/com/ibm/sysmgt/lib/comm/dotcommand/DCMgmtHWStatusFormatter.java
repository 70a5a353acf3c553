/*
 * Builds and reads a status reply laid out as follows: byte 0 is 0x01, byte 1 is the overall
 * status, byte 2 is the data length (1 plus one byte per SP), byte 3 is the SP count, and one
 * status byte per SP follows from offset 4. The static helpers build and grow raw arrays, while
 * the instance getters read through the superclass's status array offset by start.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.MgmtHWStatusFormatter;
import com.ibm.util.debug.ASMLog;

public class DCMgmtHWStatusFormatter extends MgmtHWStatusFormatter{

        protected static final int SP_DATA_LENGTH = 1;

        public static final int RESPONSE_SET_MIN_LENGTH = 4;

        public static final int HW_STATUS_SET_OFFSET_COUNT = 3;

        public DCMgmtHWStatusFormatter(byte[] _status){
                super(_status, (byte) SP_DATA_LENGTH);
        }

        public int getCount(){
                // The byte is signed and widened to int, so a count written for 200 SPs reads back
                // as -56.
                int index = start +HW_STATUS_SET_OFFSET_COUNT;
                return status[index];
        }

        public byte getCommStatus(int spIndex){
                // With start 0 and spIndex 2, this reads status[4 + 2], which is status[6].
                int index = start + RESPONSE_SET_MIN_LENGTH + (spIndex * SP_DATA_LENGTH);
                return status[index];
        }

        public static byte[] getDefaultResponse(){
                byte[] status = new byte[RESPONSE_SET_MIN_LENGTH];

                // the version types
                status[0] = 0x01;
                status[1] = 0x00;
                status[2] = 0x01;
                // sp count
                status[3] = 0x00;

                return status;
        }

        public static byte[] getDCMgmtHWStatus(byte overall, byte[] individual){
                int numSPs = 0;
                if(individual != null){
                        numSPs = individual.length;
                }
                // With overall 0x02 and three SP bytes a, b, c, the result is {0x01, 0x02, 0x04,
                // 0x03, a, b, c}. A null or empty array gives a 4-byte reply with count 0 and
                // length byte 1.
                byte[] status = new byte[RESPONSE_SET_MIN_LENGTH + numSPs];

                // the version types
                status[0] = 0x01;
                status[1] = overall;
                status[2] = (byte) (0x01 + (numSPs * SP_DATA_LENGTH));
                // sp count
                status[3] = (byte) numSPs;

                if(numSPs != 0){
                        System.arraycopy(individual, 0, status, 4, individual.length);
                }
                return status;
        }

        public static void setSPStatus(byte[] status, int spIndex, byte spStatus){
                // Indexes from the array's first byte, not from a formatter start offset; an
                // spIndex past the SP bytes throws ArrayIndexOutOfBoundsException, and
                // readSPStatus below does the same.
                status[RESPONSE_SET_MIN_LENGTH + spIndex] = spStatus;
        }

        public static byte readSPStatus(byte[] status, int spIndex){
                return status[RESPONSE_SET_MIN_LENGTH + spIndex];
        }

        public static byte[] addSPStatus(byte[] oldStatus, byte spStatus){
        String str = "DCMgmtHWStatusFormatter.addSPStatus() ";
        // Shorter input, including an empty array, is replaced by the default reply; a null array
        // throws NullPointerException here.
        if(oldStatus.length < RESPONSE_SET_MIN_LENGTH){
            ASMLog.verbose.println(str+" need to create new default response.");
            oldStatus = getDefaultResponse();
        }

                byte[] newStatus = new byte[oldStatus.length + SP_DATA_LENGTH];

        ASMLog.verbose.println(str+" Old Status array length = "+oldStatus.length);
        ASMLog.verbose.println(str+" new status array length = "+newStatus.length);

                System.arraycopy(oldStatus, 0, newStatus, 0, oldStatus.length);

                // data length byte
                newStatus[HW_STATUS_SET_OFFSET_COUNT - 1]++;

                byte spCount = newStatus[HW_STATUS_SET_OFFSET_COUNT];
                newStatus[HW_STATUS_SET_OFFSET_COUNT] = (byte) (spCount+1);

                // The new byte goes at 4 plus the old count, which is the end of the array only
                // when the array holds exactly count SP bytes. For example, the default {01 00 01
                // 00} plus s gives {01 00 02 01 s}.
                int index = RESPONSE_SET_MIN_LENGTH + (spCount * SP_DATA_LENGTH);

                newStatus[index] = spStatus;

                return newStatus;
        }
}
