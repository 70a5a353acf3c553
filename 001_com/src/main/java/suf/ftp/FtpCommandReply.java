package suf.ftp;

import java.util.Vector;

/**
 * One reply of the FTP server: the command it answers, the three-digit reply code, the reply
 * lines from the control connection and, for listings, the lines read on the data connection.
 */
public class FtpCommandReply
{
   public String commandString;
   public int replyCode;
   public Vector replyMessage;
   public Vector replyData;

   public FtpCommandReply(String command, int replyCode, Vector replyMessage, Vector replyData)
   {
      this.commandString = command;
      this.replyCode = replyCode;
      this.replyMessage = replyMessage;
      this.replyData = replyData;
   }
}
