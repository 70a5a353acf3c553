package suf.ftp;

import java.io.IOException;

/**
	* class KeepAliveThread.java --------
	*
	* check the ftp connection in the background to make sure it is usable...
	*/
class KeepAliveThread extends Thread
{
	Ftp ftp = null;
	int maxInactivity = 120 * 1000;  // 120 seconds, in milliseconds.
	int nrConsecutiveBad = 0; // reset on every successful ftp comm...
	final int maxConsecutiveBad = 10;

	KeepAliveThread(Ftp ftp)
		{this.ftp = ftp;}

	public void run()
	{
		// Wakes every 120 s and sends a noop only when the connection is idle and unused for more
		// than 120 s. It ends after 10 failed noops in a row; any success resets the count.
		// Interrupts only cut one sleep short.
		while (nrConsecutiveBad < maxConsecutiveBad)
		{
			try
				{sleep(maxInactivity);}
			catch (InterruptedException e) {}
			
			if (Ftp.debug)
				System.out.println("DBG kdat checking noop  " + toString());
				
			if (!(ftp.inUse)
				&& (System.currentTimeMillis() - ftp.lastActionTime) > maxInactivity)
				
				{
					try
					{
						ftp.noop();
						nrConsecutiveBad = 0;
					}
					catch (IOException e)
						{nrConsecutiveBad += 1;}
				}
		}
				System.out.println("KeepAliveThread.run: quitting due to multiple failures. "
										+ toString());
	}
}
