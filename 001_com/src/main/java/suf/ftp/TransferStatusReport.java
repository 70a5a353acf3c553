/*
 * Prints a one-line transfer counter that redraws itself with backspaces, and when the total size
 * is known, a percentage that is also passed to a GUI. The constructor builds the fixed text and
 * widths, start prints it, each update overwrites the number, and done ends the line. Console text
 * appears only while Ftp.debug is set.
 */
package suf.ftp;

/*
 * object to show a "percent" progress bar
 *  or "bytes so far" bar if percent not applicable...
 */
class TransferStatusReport
{
	String file;
	String baseStr;
	String baseBackStr;
	long totalBytes = 0;
	/**
	 * Shared by all reports, so when another report printed last, update reprints this one's base
	 * text first.
	 */
	static TransferStatusReport lastWriter = null;
	
	String bytesSpace = "";
	boolean doPercent = true;

    private FtpGuiInterface gui = null;  //added to update ProgressMeter
    private boolean doReport = true;
	
	TransferStatusReport(String fileName, boolean isRetr, long inTotalBytes)
	{
		if(doReport){
			file = fileName;
			totalBytes = inTotalBytes; // zero means we don't know!!!
			doPercent = (totalBytes > 0);
		
			int totalBytesLen = 8;
			if (doPercent)
			{
				// figure out how many backspaces needed
				totalBytesLen = (new Long(totalBytes)).toString().length();
			}
		
			// The number field is as wide as the total's digit count, or 8 when the total is
			// unknown; a total of 12345 gives 5.
			bytesSpace = "                   ".substring(0, totalBytesLen);
		
			baseStr = "Bytes transfered during ";
			baseStr += (isRetr ? "get of " : "put of ");
			baseStr += file + ": ";
			baseStr += bytesSpace;
		
			if (doPercent)
				baseStr += " (  0%)";
			
			// Covers the number field plus the 7-character " (  0%)" part, which is 12 backspaces
			// for a total of 12345.
			baseBackStr =
			"\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b"
				.substring(0, totalBytesLen + (doPercent ? 7 : 0));
		}
	}
	
	void done()
	{
		if(doReport)
			System.out.println();
	}
	
    public void resetDoReport() 
	{	
		doReport = false;			
	}
        
	public void setDoReport() 	 
	{		
		doReport = true;		
	}
	  
	  
	public void setGui(FtpGuiInterface GUI) 
	{
		gui = GUI;				
	}	
	
	void start()
	{
		if(doReport){
			if (Ftp.debug)
				System.out.print(baseStr);
			lastWriter = this;
		}
	}
	
	void update(long bytesWritten)
	{
		if(doReport){
			int curLen = 0, spaceLen;
	
			if (lastWriter != this)
				start();
		
			curLen = (new Long(bytesWritten)).toString().length();
			spaceLen = bytesSpace.length() - curLen;
			if (spaceLen < 0) { spaceLen = 0; };
			String curSpace = bytesSpace.substring(0, spaceLen);
		
			if (Ftp.debug)
				System.out.print(baseBackStr + curSpace + bytesWritten);
		
			if (doPercent)
			{
				// For 250 of 1000 bytes this gives 25, shown as " 25"; a count at or past the
				// total shows 100.
				long pct
					= (bytesWritten >= totalBytes
							? 100
							: (bytesWritten * 100) / totalBytes);
	
				// added to update progress meter
				gui.showftpstatus(pct);

				String pctStr;
				if (pct >= 100)
					pctStr = "100";
				else
					pctStr = (pct < 10 ? "  " : " ") + pct;
			
				if (Ftp.debug){
					System.out.print(" (" + pctStr + "%)");
                    System.out.flush();
                }
			}
			else
			{
				// With no known total, the latest count is kept as the total.
				totalBytes = bytesWritten;
			}
		}
	}
}
