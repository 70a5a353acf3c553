package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.GregorianCalendar;

/**
 * Layout: bytes 0-1 hold the little-endian data length, bytes 2 to 9 a source name of up to 8
 * bytes ended by a zero byte, byte 11 the severity, bytes 12 to 18 the 7 byte time stamp, and byte
 * 19 onward the error data.
 */
public class SPLogEntry
	extends LogEntry{
	
	  /**
	     * Source of postbios event
	     */
	    public static final String LOGGING_SRC_POSTBIOS =
	    	"POSTBIOS";
	    public static final String LOGGING_SRC_SVCPROC =
		    	"SVCPROC";
	    public static final String LOGGING_SRC_SAL_EFI =
		    	"SAL/EFI";

	    public static final int MIN_LENGTH = 20;
	    
	    
	/**
	 * 
	 * @param cmd the raw log entry data
	 * @param c the clock used to decode the time stamp
	 */
	public SPLogEntry( byte[] cmd,
					   SPClock c ) {
		super(cmd);
	    String logPrefix = "LIB - SYS.DC -- SPLogEntry::SPLogEntry";
	    
	    boolean bParsed = false;
	    
	    // Entries of 20 bytes or less, or whose stated length exceeds the buffer or is below the
	    // 19 byte header, are only logged.
	    // They keep the current time as their time stamp.
	    if (cmd.length > MIN_LENGTH) {
			errorDataLength = IntelByteBuffer.ReadUSHORT(cmd, 0);
			
			if(errorDataLength <= cmd.length && errorDataLength >= MIN_LENGTH - 1)
			{
				/* the source is at most 8 bytes, so the loop stays inside the data */
				int strLength = 0;
				for(int i = 2; rawData[i] != '\0' && strLength < 8 && i < errorDataLength; 
					++i, ++strLength); //count the bytes till the null 
	
				try{
					loggingSource = new String(rawData, 2, strLength, "ASCII");
				}catch(Exception e){
					ASMLog.error.println(logPrefix + " caught " + e);
					loggingSource = "";
				}

			    errorDataOffset = 11;
		    	severity = rawData[errorDataOffset++];
	        
			    byte[] timeBytes = new byte[7];
			    System.arraycopy(cmd, errorDataOffset, timeBytes, 0, 7); //get the time bytes
			    time = c.getCalendar(timeBytes);
			    errorDataOffset += 7;                            
	    
			    // POSTBIOS entries are parsed specially first. If that finds no error string, they
			    // fall back to the generic text or binary parse.
			    if (loggingSource.equals(LOGGING_SRC_POSTBIOS)) {
			    	bParsed = parsePostBiosEntry(cmd);
			    }
			    if (!bParsed) {
			    	parseErrorData(cmd);
			    	bParsed = true;
			    }
	        }
	        else{
	        	ASMLog.error.println(logPrefix + " incorrect data length = " + errorDataLength);
	        }
		}
		else{
			ASMLog.error.println(logPrefix + " insufficient data length = " + cmd.length);
        }
	    
		if (!bParsed) {
	    	time = new GregorianCalendar();
		}
	}
	
    protected void parseErrorData(byte[] cmd) {
        int pos = errorDataOffset;
        int nullTerm = -1;
        // nullTerm ends up at the last zero byte in the range, not the first. For example, with
        // the offset at 19, a length of 30 and a zero at 29, the message is 10 bytes.
        for(int i = pos; i < errorDataLength; i++){ //make sure there are no null values. There may be the first of the terminal byte, but no others
            if(cmd[i] == (byte)0x00){
                nullTerm = i;
            }
        }
        int endOfString = nullTerm;
        if(endOfString == -1){
            endOfString = errorDataLength;
        }

        byte[] messageData = new byte[endOfString - pos];
        System.arraycopy(cmd, pos, messageData, 0, endOfString - pos);

        /* 2 marks string data, 3 binary data */
        if (StringHelper.isStringData(messageData)) {
            dataType = DATA_TYPE_STRING;
        } else {
            dataType = DATA_TYPE_BINARY;
        }

        message = StringHelper.toPrintableString(messageData);
    }
	
    /**
     * Returns false when no error string fits after the code, so the caller falls back to
     * parseErrorData().
     */
    protected boolean parsePostBiosEntry(byte[] cmd) {
    	boolean bParsed = false;
    	
        int pos = errorDataOffset;
        /* get the post code (if any)*/
        while (pos < errorDataLength && cmd[pos] != 0) pos++;
        if (pos > errorDataOffset) {
            message = " - Code " + IntelByteBuffer.ReadASCIIZ(cmd, errorDataOffset, pos - errorDataOffset);
        } else {
            message = "";
        }
        
        /* get the post error string (if any)*/
        pos += 5;
        if (pos < errorDataLength) {
        	int end = pos;
            while (end < errorDataLength && cmd[end] != 0) end++;
        	message = IntelByteBuffer.ReadASCIIZ(cmd, pos, end - pos) 
		            + message;
        	bParsed = true;
        }
        
        return bParsed;
    }
}
