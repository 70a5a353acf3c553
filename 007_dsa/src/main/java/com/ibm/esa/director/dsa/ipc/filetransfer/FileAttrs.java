package com.ibm.esa.director.dsa.ipc.filetransfer;

/**
 * The attributes of a remote file as the file-transfer agent reports them.
 */
public class FileAttrs {

	public int year;
	public byte month;
	public byte day;
	public byte hours;
	public byte minutes;
	public byte seconds;
	public byte hundredths;
	public int timezone;
	public byte weekday;
	/** size in bytes */
	public long size;
	/** attribute flags: 0x01 read-only, 0x10 directory */
	public long flags;
	/** the file mode, -1 when the agent gives none */
	public int mode = -1;
	public boolean link;
	public String linkName;
}
