package com.ibm.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/*
 * Class to log data into the asm log per defined policies An extension of
 * PrintStream which allows for timestamping all output as well as timestamp
 * formats and rolling log windows
 *  
 */
public class LoggingPrintStream extends PrintStream {
    /**
     * Bytes per dump line; the hex line holds three characters per byte.
     */
    private static final int DUMP_LINE_LENGTH = 16;
    private static final char[] hexChar = { '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
	protected int maxSize;

	protected boolean formatTimeStamp = true; // use formatted timestamp = true

	// else
	// simple timestamp

	protected static DateFormat df = DateFormat.getDateTimeInstance(
			DateFormat.LONG, DateFormat.LONG);

    /**
     * The counters compare with 250 before incrementing, so a size check runs on the 252nd call
     * and then every 252 calls.
     */
    private int logWrites = 0;
    private int trcWrites = 0;


    public LoggingPrintStream(OutputStream os) {
		super(os);
	}

	/**
	 * The header is the long date and time or, with formatTimeStamp false, epoch milliseconds,
	 * followed by " --- ".
	 */
	private StringBuffer fmtHeader() {
		StringBuffer sb = null;
		if (formatTimeStamp) {
			sb = new StringBuffer(df.format(new Date()));
		} else {
			sb = new StringBuffer().append(System.currentTimeMillis());
		}
		sb.append(" --- ");
		return sb;
	}

	public void println(String s) {
        StringBuffer sb = fmtHeader();
        sb.append(s);
		super.println(sb);
        // Needs ASMLog initialized, since impl is used without a null check. A rollover closes
        // this stream and puts a new one into ASMLog.
        if (logWrites++ > 250) {
            logWrites = 0;
            ASMLogImpl impl = ASMLog.getASMLogImpl();
            impl.checkLogLength();
        }
	}

	/**
	 * o must be non-null.
	 */
	public void println(Object o) {
        StringBuffer sb = fmtHeader();
        sb.append(o.toString());
		super.println(sb);
        if (logWrites++ > 250) {
            logWrites = 0;
            ASMLogImpl impl = ASMLog.getASMLogImpl();
            impl.checkLogLength();
        }
	}

	/**
	 * Pretty-prints a byte array into the packet trace.
	 * 
	 * @param tx true for a transmitted packet ("Tx"), false for a received one ("Rx")
	 * @param proto is the type of packet that follows (IP, ESP, UDP, etc)
	 * @param packet
	 *            is the data to format as a hex dump.
	 */
	public void rawPacketDump(boolean tx, String proto, byte[] packet) {
        // packet must be non-null; trcWrites counts whole dumps, not lines.
        StringBuffer sb = fmtHeader();
        
        if (tx) sb.append("Tx");
        else sb.append("Rx");
        sb.append(" "); sb.append(proto);
        sb.append(" raw packet dump");

        super.println(sb);


		int mx = packet.length;
		char[] chrLine = new char[DUMP_LINE_LENGTH];
		char[] hexLine = new char[3*DUMP_LINE_LENGTH];
		int ix;
		for (int bx=0; bx < mx; bx++) {
			ix = bx % DUMP_LINE_LENGTH;
			if (ix == 0) { // time to print a line
				// A line is printed only when the next one starts; the final line is printed after
				// the loop.
				if (bx != 0) {
					super.print(hexLine);
					super.print("    ");
					super.print(chrLine);
					super.println();
				}
                
                super.print("    (");
                // The offset is right-aligned to four characters, e.g. 16 prints "  16".
                if (bx < 10) super.print("   " + bx);
                else if (bx < 100) super.print("  " + bx);
                else if (bx < 1000) super.print(" " + bx);
                else super.print("" + bx);
                super.print(")   ");
			}
			byte val = packet[bx];
			// Only printable ASCII 32 to 126 is shown; bytes 0x80 and above are negative here and
			// print as '.'.
			if ((val > 31) && (val < 127)) chrLine[ix] = (char)val;
			else chrLine[ix] = '.';
			ix *= 3;
			hexLine[ix] = ' ';
			// The mask drops sign extension: 0xA5 is -91, shifted gives -6, masked gives 10, so
			// 'A'.
			hexLine[ix + 1] = hexChar[(val >> 4) & 0xF];
			hexLine[ix + 2] = hexChar[val & 0xF];
		}
		// Blank the unused slots so bytes from the previous line are not printed again; 20 bytes
		// leave slots 4 to 15 blank.
		ix = mx % DUMP_LINE_LENGTH;
		if (ix != 0) { // pad the last line
			for (;ix < DUMP_LINE_LENGTH; ix++) {
				chrLine[ix] = ' ';
				int tmp = (ix*3);
				hexLine[tmp] = ' ';
				hexLine[tmp + 1] = ' ';
				hexLine[tmp + 2] = ' ';
			}
		}
		super.print(hexLine);
		super.print("    ");
		super.print(chrLine);
		super.println();
        if (trcWrites++ > 250) {
            trcWrites = 0;
            ASMLogImpl impl = ASMLog.getASMLogImpl();
            impl.checkTraceLength();
        }
	}


}
