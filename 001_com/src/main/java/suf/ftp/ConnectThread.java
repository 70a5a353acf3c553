package suf.ftp;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * <code>ConnectThread.java<code> -- class for the thread used in
 * retrieving a socket.
 *
 */

    /**
     * connect a socket to the ftp port.  return the socket or "null".
     * this is a separate thread that either returns the socket or is
     *   doomed to block forever.
	 */
class ConnectThread extends Thread
{
			private Socket ftpSocket = null;
			private String hostName = null;
			private Ftp parentFtp = null;
			private boolean debug = false;

			/**
				* ConnectThread
				*/
		
			public ConnectThread(String hostName, Ftp inParentFtp)
			{
				this.hostName = hostName;
				this.parentFtp = inParentFtp;
			}

			/**
				* result -- return the socket result
				*/
			public Socket result()
			{
				return ftpSocket;
			}

			/**
				* run -- run method for the thread.
				*   attempt to contact the ftp server and get a socket.
				*   on failure, return and let ftpSocket remain null.
				*   on success, parent finds non-null ftpSocket and takes it.
				*/
			public void run()
			{
				// Up to 5 tries on port 21, with a 2 second pause after each I/O failure. After
				// all of them fail, result() stays null.
				for (int i=0; i<5; i++)
					{
						if (ftpSocket != null)
							break;
						try 
							{
								if (debug)
									System.out.println("ConnectThread(): going to get a socket");

								ftpSocket = parentFtp.getClientSocket(hostName, 21);

								if (debug)
									System.out.println("ConnectThread(): have a socket");
							}
						catch (UnknownHostException e)
		  				{ 
							if (debug)
								System.out.println("ConnectThread(): unknown host...." + hostName);
							// An unknown host will not resolve on retry, so the thread ends at
							// once.
							return;  // don't bother continuing...
						}
						catch (IOException e)
							{
								if (debug)
									e.printStackTrace();
								ftpSocket = null;
								try
									{
										Thread.sleep(2000);
									} catch (Exception e2) {}
							}
					}
			}
		} // ConnectThread
