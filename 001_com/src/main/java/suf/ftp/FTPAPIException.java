/*
 * An SUFException that carries the remote host and the action being tried, and appends both to its
 * message after the base text as "  Action: ... (remote host: ...)".
 */
package suf.ftp;

import suf.base.SUFException;

/**
	* FTP API exception class
	*/

public class FTPAPIException extends SUFException
	{
		private static final long serialVersionUID = 1L;
		private String host;
		private String action;
		
		public FTPAPIException(String inMsg, String inHost, String inAction)
		{
			super(inMsg);
			host = inHost;
			action = inAction;
		}
		
		public String getMessage()
		{
			String msg= new String(super.getMessage());
			msg += "  Action: "+ action + " (remote host: " + host + ")";
			return msg;
		}
		
		public String tellAction()
			{return action;}

		public String tellHost()
			{return host;}        
	}
