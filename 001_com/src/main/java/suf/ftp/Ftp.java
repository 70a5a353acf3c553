/*
 * Runs an FTP client session over one control socket. Each public command method formats a command
 * line, writes it with sendCommandToServer, and turns the server's answer into an FtpCommandReply
 * through getReply. LIST, NLST, RETR and STOR first prepare a data channel, either by PASV and
 * connecting to the address the server names or by listening on a local ServerSocket and
 * announcing it with PORT. They then send the command, move data only when the reply is
 * preliminary (1xx), and read the final reply once the data connection is finished. Text transfers
 * may convert line ends and characters, chosen from the type last set through type(String) and
 * from os.name. The debug and statusReport flags are static and shared by all instances, and
 * configureSocks rewrites JVM-wide properties before each socket is made.
 */
package suf.ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import suf.base.SUFFile;

/*
 * This class implements an FTP client with the commands of rfc 959.
 */
public class Ftp
{
   static public final String cr = "(c) Partial Copyright Sample Vendor 1998";

   public  static final int DATA_PORT = 20;
   /**
    * Used when openControlConnection connects directly; data channels never use a fixed port but
    * take theirs from PASV or from a local ServerSocket.
    */
   public  static final int CONTROL_PORT = 21;
   /**
    * Read size of every transfer loop; putFileData1 doubles it for its conversion buffer because
    * each LF it sends may grow into CR LF.
    */
   public  static final int BLOCK_SIZE = 8192; 

   // reply types
   public static final int PRELIM = 1;
   public static final int COMPLETE = 2;
   public static final int CONTINUE = 3;
   public static final int TRANSIENT = 4;
   public static final int ERROR = 5;
   /**
    * Dividing a three-digit reply code by this gives its first digit, which is compared with the
    * reply types above: 150 / 100 = 1 (PRELIM), 226 / 100 = 2 (COMPLETE), 550 / 100 = 5 (ERROR).
    */
   public static final int CODE_SCALE = 100;
                         
   public String hostName;
   /**
    * Stored by user() when the USER command is sent.
    */
   public String user;
   /**
    * Stored by pass() as given, in clear text, for the life of this object.
    */
   public String pass;
   public String wd;

   /**
    * Control connection; null until openControlConnection obtains a socket, and set to null again
    * by quit() and by abor() when the control stream has ended.
    */
   private Socket ftpSocket;
   private Socket dataSocket;

   /**
    * Only one of ftp_is and rawIS is set, chosen by useRawData; ftp_os and rawOS both wrap the
    * same socket output stream, rawOS being used for byte-exact writes such as raw commands and
    * the abort sequence.
    */
   private PrintWriter ftp_os;
   private BufferedReader ftp_is;
   private InputStream rawIS;
   private OutputStream rawOS;

   /**
    * Replaced by every getReply call that reaches a final reply line; a read that ends with null
    * leaves the earlier reply in place.
    */
   public FtpCommandReply lastReply;
   /**
    * Fixed at construction; every transfer method branches on it to choose PASV or PORT.
    */
   private boolean usePasv;
   private boolean useProxy;
   /**
    * Filled by pasv() and read by getPasvSocket, so pasv() has to run right before each passive
    * data connection.
    */
   private InetAddress pasvAddress;
   private int pasvPort;
   /**
    * Set to true when openControlConnection obtains a socket.
    */
   public boolean isConnected;

   /**
    * Started after the greeting has been read; stopped and dropped by dispose() and by quit().
    */
   KeepAliveThread kat;
   /**
    * True while the copy loop of getFileData1, getFileData1ASCII or putFileData1 runs; reset when
    * the loop ends normally and when an IOException leaves it.
    */
   boolean inUse;
   /**
    * Wall-clock milliseconds of the last command line written by sendCommandToServer.
    */
   long lastActionTime;
   
   /**
    * Transfer types are compared with these strings case-sensitively, so a type set as "I" is not
    * seen as binary by list, nlst, retr or stor.
    */
   static final String asciiTransferString = "a";
   static final String binaryTransferString = "i";
   /**
    * Starts as ASCII and changes only through type(String), whatever code the server answers with.
    */
   String dataTransferType = asciiTransferString;
   /**
    * Set in initialize when the platform line separator is not CR LF; then commands are written
    * and reply lines read byte by byte instead of through the PrintWriter and BufferedReader.
    */
   boolean useRawData; 
   /**
    * Set from os.name in initialize; in ASCII mode they decide the conversion that retr and stor
    * apply.
    */
   boolean localHostIsEBCDIC;
   boolean localHostIsAIX;
   boolean localHostIsWin;
   /**
    * Conversion kinds: retr picks asciiToebcdic or aixFromascii, stor picks ebcdicToascii or
    * aixToascii, both only in ASCII mode; every other case uses noConvert.
    */
   final int noConvert = 1;
   final int asciiToebcdic = 2;
   final int aixToascii = 3;
   final int ebcdicToascii = 4;
   final int aixFromascii = 5;
   /**
    * When non-null, configureSocks publishes this host and socksPort as the JVM SOCKS proxy before
    * each socket; both must then be non-null, since Properties rejects null values.
    */
   private String socksServer=null;
   private String socksPort;
   
   //logging utilities
   static boolean debug = false; 
   /**
    * Static, so switching reports on or off affects every Ftp instance at once.
    */
   static boolean statusReport = false;
   /**
    * Shared counter from which each new instance takes its own debugInt.
    */
   private static int statDebugInt = 0;
   int debugInt = 0;

   /**
    * Seconds; multiplied by 1000 for the read timeout on control sockets built from a host name
    * and for the accept timeout on listening sockets, so 120 gives 120000 ms.
    */
   public int sockTimeout = 120;
   private int browserType = 0;
   private boolean NETSCAPE=false;
   /**
    * Handed to TransferStatusReport by getFileData1 and putFileData1 so progress can be shown.
    */
   private FtpGuiInterface gui=null;    

   // static constant
   private static final String pgname = "Ftp";


   /*
    * Creates an FTP connection.
    * @param hostName host name to connect to
    * @param usePasv boolean whether to use Passive mode FTP or not
    */
   public Ftp(String hostName, boolean usePasv, boolean useProxy)
      throws Exception
   {
      // Each instance takes the next counter value, e.g. the third Ftp created logs with the
      // prefix 3, which tells concurrent sessions apart in the output.
      debugInt = ++statDebugInt;
      socksServer= null;

      // initialize throws when no control socket was obtained, so construction only completes with
      // an open control connection.
      initialize( hostName,usePasv, useProxy);
   }

   public Ftp(String hostName, boolean usePasv, boolean useProxy, int btype)
      throws Exception
   {
      debugInt = ++statDebugInt;
      socksServer= null;

      initialize( hostName,usePasv, useProxy);
   }

   public Ftp(String hostName, boolean usePasv, boolean useProxy, String inSocksServer, 
         String inSocksPort)
         throws Exception
   {
      debugInt = ++statDebugInt;
      // A non-null server here makes every socket this instance creates go through that SOCKS
      // proxy.
      socksServer= inSocksServer;
      socksPort  = inSocksPort;
      initialize( hostName,usePasv, useProxy);
   }
   
   public Ftp(String hostName, boolean usePasv, boolean useProxy, String inSocksServer, 
              String inSocksPort, int btype)
      throws Exception
   {
      debugInt = ++statDebugInt;
      socksServer= inSocksServer;
      socksPort  = inSocksPort;
      initialize( hostName,usePasv, useProxy);
   }

   //
   // FTP commands ================ in alphabetical order
   //

   public FtpCommandReply abor()
      throws IOException
   {
      byte[] AbortSequence = new byte[4];
      AbortSequence[0] = (byte) 255;    // IAC
      AbortSequence[1] = (byte)  244;   // IP
      AbortSequence[2] = (byte)  255;   // IAC
      AbortSequence[3] = (byte)  242;   // DM

      // Written on the raw stream so the four bytes go out unchanged by any character encoding,
      // ahead of the ABOR command line.
      rawOS.write( AbortSequence, 0, 4);
      rawOS.flush();

      String command = "ABOR";
      sendCommandToServer(command);
      FtpCommandReply fcr;
      // A null reply means the control stream ended, so the connection is rebuilt: dispose()
      // closes the streams and stops the keep-alive thread, the old socket is closed, and a new
      // socket, greeting and thread follow; null is still returned to the caller.
      fcr = getReply(command);
      if( fcr==null)
      {
         dispose();
         ftpSocket.close();
         ftpSocket = null;
         openControlConnection();
         return fcr;
      }

      // A 2xx answer ends the abort at once; otherwise one more reply is read and returned, e.g.
      // 426 for the broken transfer first and then 226.
      if( (fcr.replyCode / CODE_SCALE) == COMPLETE)
         return fcr;

      return getReply(null);
   }

   /**
    * ACCT
    * @param account_information account information string
    */
   public FtpCommandReply acct(String account_information)
      throws IOException
   {
      // Sends e.g. "ACCT dept7"; the reply code tells whether the account was accepted.
      String command =
            new StringBuffer("ACCT ").append(account_information).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * Appends every element of v2 to the end of v1 in place and returns v1; v2 is left unchanged.
    */
   private Vector addVector(Vector v1, Vector v2)
   {
      int size = v2.size();
      for (int i = 0; i < size; i++)
      {
         v1.addElement( v2.elementAt(i) );
      }
      return v1;
   }

   /**
    * ALLO (allocate)
    * @param decimal_integer bytes to allocate value (as a string to preserve precision)
    */
   public FtpCommandReply allo(String decimal_integer)
      throws IOException
   {
      String command =
            new StringBuffer("ALLO ").append(decimal_integer).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * ALLO (allocate)
    * @param decimal_integer1 bytes to allocate value (as a string to preserve precision)
    * @param decimal_integer2 estimated max number of amount of <record-size> rec's
    */
   public FtpCommandReply allo(String decimal_integer1,
         String decimal_integer2)
         throws IOException
   {
      // For allo("1000", "80") this builds "ALLO 1000 R 80".
      String command =
            new StringBuffer("ALLO ")
                  .append(decimal_integer1)
                  .append(" R ")
                  .append(decimal_integer2).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * APPE (append)
    * @param pathname pathname to append to
    */
   public FtpCommandReply appe(String pathname)
      throws IOException
   {
      String command =
            new StringBuffer("APPE ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * CDUP (change to parent directory of the current working directory)
    */
   public FtpCommandReply cdup()
      throws IOException
   {
      String command = "CDUP";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * Rewrites the JVM-wide SOCKS properties that default sockets consult, so the instance that
    * creates a socket last decides the proxy for all sockets opened after it, in this class or
    * elsewhere in the JVM.
    */
   private void configureSocks()
   {
      Properties p = System.getProperties();
      String s = "socksProxyHost";
      String s1 = "socksProxyPort";
      if( socksServer!=null)
      {      
         p.put( s,socksServer);
         p.put( s1,socksPort);
      }
      else
      {
         // Removing the keys when this instance has no proxy keeps one set earlier by another
         // instance from applying here.
         p.remove( s);
         p.remove( s1);
      }
      System.setProperties(p);
      if (debug)
         System.out.println("leaving configure Socks");
      return;
   }

   /** CWD (change working directory)
    *  @param pathname path to the new working directory
    */
   public FtpCommandReply cwd(String pathname)
      throws IOException
   {
      if (debug)
         LOG("DBG ftp.cd 1");

      String command =
            new StringBuffer("CWD ").append(pathname).toString();

      if (debug)
         LOG(new StringBuffer("DBG ftp.cd: ").append(pathname).toString());

      sendCommandToServer(command);
      return getReply(command);
   }

   /*
    * Write a debugging message with a stacktrace
    */
   void debug(Exception e)
   {
      // The message goes through LOG and so appears only with debug on, but the stack trace is
      // printed whatever the debug flag says.
      LOG(new StringBuffer("DBG ")
            .append(pgname)
            .append(".debug excep:\n")
            .append(e.getMessage())
            .append("\n")
            .toString());
      e.printStackTrace();
   }
   
   /**
    * DELE (delete)
    * @param pathname file to delete
    */
   public FtpCommandReply dele(String pathname)
      throws IOException
   {
      String command =
            new StringBuffer("DELE ").append(pathname).toString();
      if (debug)
         LOG(new StringBuffer("DBG ftp.dele: ").append(pathname).toString());

      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * closes the control connection's I/O streams
    * and stops the keep alive thread
    */
   public void dispose()
   {
      // Closes the streams and stops the keep-alive thread but leaves ftpSocket itself open; an
      // exception from any step is swallowed and skips the steps after it.
      try
      {
         if (ftp_os != null)
            ftp_os.close();
         if (ftp_is != null)
            ftp_is.close();
         if( rawIS!= null)
            rawIS.close();
         if (kat != null)
         {
            kat.stop();
            kat = null;
         }
      }
      catch (Exception e)
      {
      }
   }

   public void ftpStatusReportOff()
   {
      // statusReport is static, so this turns reports off for every instance.
      statusReport = false;
      return;
   }
   
   public void ftpStatusReportOn()
   {
      // Turns progress reports on for every instance; setGui calls this too.
      statusReport = true;
      return;
   }
   
   protected Socket getClientSocket(String hostName, int portNr)
         throws IOException
   {
      // The proxy properties must be in place before the Socket constructor connects, since the
      // socket settles on its proxy then.
      configureSocks();

      if (debug)
         LOG(new StringBuffer("getClientSocket.....a1: hostname = ")
               .append(hostName)
               .toString());
      Socket s = new Socket(hostName, portNr);
      if (debug)
         LOG("getClienetSocket..... socket created....");

      // A blocked read on this socket ends with SocketTimeoutException after sockTimeout seconds.
      s.setSoTimeout(sockTimeout * 1000);
      return s;
   }

   /**
    * returns the client socket
    * @return the client socket
    */
   protected Socket getClientSocket(InetAddress hostName, int portNr)
         throws IOException
   {
      if (debug)
         System.out.println(
               new StringBuffer("DBG getClientSocket 1 ")
               .append(hostName.toString())
               .append(" ")
               .append(portNr)
               .toString());
      // Used for the passive data connection to the address and port that pasv() parsed.
      configureSocks();

      if (debug)
         System.out.println("DBG getClientSocket 2");
      return  new Socket(hostName, portNr);
   }

   private Socket getClientSocket(ServerSocket serverSocket)
         throws IOException
   {
      // Blocks until the server connects to the port announced with PORT, or until the accept
      // timeout set in getServerSocket ends it with SocketTimeoutException.
      return serverSocket.accept();
   }

   private FtpCommandReply getFileData(File file,
         ServerSocket serverSocket,
         int size,
         int convertType )
         throws IOException
   {
      // Active mode: waits for the server's data connection, then copies the file from it.
      Socket clientSocket = getClientSocket(serverSocket);

      FtpCommandReply fcr;
      try
      {
         fcr = getFileData1(file, clientSocket, size, convertType);
      }
      finally
      {
         // The accepted socket is closed even when the copy fails; the listening socket stays open
         // for retr to close.
         clientSocket.close();
      }
      return fcr;
   }

   /**
    * get the data for a file
    * @param file the local file to store the retrieved data
    * @param socket the socket for getting the file
    * @param size the expected file size
    * @param convertType the conversion to apply to the data
    */
   private FtpCommandReply getFileData(File file, Socket socket, int size,
         int convertType)
      throws IOException
   {
      // Passive mode: the socket was connected before RETR was sent, and retr closes it
      // afterwards.
      FtpCommandReply fcr = getFileData1(file, socket, size, convertType);
      return fcr;
   }

   private FtpCommandReply getFileData1(File file, Socket socket,
         int size, int convertType)
      throws IOException
   {
      try
      {
         // Deleting first matters because RandomAccessFile in rw mode does not truncate, so a
         // longer old file would keep stale bytes after the new data.
         file.delete();
      }
      catch (Exception e)
      {
      }

      // Any conversion takes the character path; only noConvert copies the bytes unchanged.
      if (noConvert!= convertType)
      {
         return getFileData1ASCII( file,socket,size,convertType);
      }

      InputStream is = null;
      RandomAccessFile outfile = null;
      try
      {
         if (debug)
            LOG("gfd1 1");

         is = socket.getInputStream();

         if (debug)
            LOG("gfd1 2");

         byte[] b = new byte[BLOCK_SIZE + 1];

         if (debug)
            LOG("gfd1 3");

         int amount = 0;
         int count = 0;

         outfile = new RandomAccessFile(file, "rw");

         if (debug)
            LOG("gfd1 4");

         inUse = true;
         TransferStatusReport tsr = null;
         
         if (statusReport)
         {
            tsr = new TransferStatusReport( 
               (new SUFFile( file)).lastComponent(true).toString(),
               true,
               size);
            tsr.setGui( gui);
            tsr.setDoReport();
            tsr.start();
         }

         // Reads until the server closes the data connection, which marks end of file in stream
         // mode.
         while ((amount = is.read(b)) != -1)
         {
            if (debug)
               LOG("gfd1 2");

            // Running total of bytes received, passed to the progress report after each block.
            count += amount;
            outfile.write(b, 0, amount);
            
            if (statusReport)
            {
               tsr.update(count);
            }
         }

         if (statusReport)
            tsr.done();
         tsr = null;
         inUse = false;

         outfile.close();
         is.close();
         b = (byte[])null;
      }
      catch (IOException e)
      {
         inUse = false;
         try
         {
            if (outfile != null)
               outfile.close();
            if (is != null)
               is.close();
         }
         catch (IOException e2)
         {
         }
         throw e;
      }

      // The final reply (e.g. 226) is read only after the data stream is drained and closed; null
      // comes back when the control stream has ended.
      return getReply(null);
   }


   /**
    * Copies the data as characters, dropping NUL bytes for every conversion and also turning CR LF
    * into LF for asciiToebcdic and aixFromascii; a CR that ends a block is held back until the
    * next block shows whether an LF follows it.
    */
   private FtpCommandReply getFileData1ASCII(File file, Socket socket,
         int size, int convertType)
      throws IOException
   {
      FileWriter outfile = null;
      try
      {
         InputStream is = socket.getInputStream();
         byte[] b = new byte[BLOCK_SIZE];
         char[] c = new char[BLOCK_SIZE];

         int amount = 0;
         int count = 0;

         if (debug)
            LOG(new StringBuffer("gfd1ASCII 1 ")
                  .append(convertType)
                  .toString());

         try
         {
            file.delete();
         }
         catch (Exception e)
         {
         }

         // FileWriter encodes the chars with the platform default charset. Each received byte has
         // been cast to a char as an unsigned value.
         outfile = new FileWriter(file);
         // Carries a held-back CR from one block to the next, while prevWasCR only tracks a CR
         // inside the current block.
         boolean prevLastCharWasCR = false;
         inUse = true;
         TransferStatusReport tsr = null;
         
         if (statusReport)
         {
            tsr = new TransferStatusReport( 
                  (new SUFFile( file)).lastComponent(true).toString(),
                  true,
                  size);
            tsr.setDoReport();
            tsr.start();
         }

         while ((amount = is.read(b)) != -1)
         {
            // count the bytes received
            count += amount;
            // Index of the next free slot in c; it can fall behind i because NUL bytes are dropped
            // and CR LF pairs shrink to one char.
            int charsKept = 0;
            boolean prevWasCR = false;
            
            // handle previous last char appropriately
            int i=0;
            // Only these two conversions collapse CR LF; other conversion kinds just drop NUL
            // bytes.
            if ((asciiToebcdic == convertType) || (aixFromascii == convertType))
            {
               if (debug)
                  LOG("gfd1ASCII 1a");

               // if previous last char was a carriage return, then
               // check to see if first character was a newline.  If so,
               // add the newline chracter to the start of the retrieved character 
               // buffer and remove a character from the list of characters to send
               // to the end user.
               if (prevLastCharWasCR)
               {
                  if ( '\n'==b[0])
                  {
                     if (debug) LOG("gfd1ASCII 2");
                     c[charsKept++] = '\n';
                     i++;
                  }
                  else
                  {
                     c[charsKept++] = '\r';
                  }
               }

               // if the last char of the stream is a carriage return,
               // then deal with it later (when the next stream is read).
               if ( '\r' == b[amount-1])
               {
                  if (debug) LOG("gfd1ASCII 3");
                  prevLastCharWasCR = true;
                  // read returns at least one byte here, so b[amount-1] exists; a block holding
                  // only a CR leaves amount 0 and nothing more to write from it.
                  amount--;
               }
               else
               {
                  prevLastCharWasCR = false;
               }
            }
            
            for( ;i < amount;i++)
            {
               // Masking gives the unsigned value, e.g. byte -61 becomes char 195, and that char
               // is what FileWriter encodes.
               char cb= (char)(b[i] & 0xff);
               boolean outputCurChar = true;

               // if the newline follows a carriage return
               if ((asciiToebcdic == convertType) || (aixFromascii == convertType))
               {
                  // Trace for a CR LF b: a goes to c[0], CR goes to c[1] and sets prevWasCR, LF
                  // then overwrites c[1] instead of being appended, b goes to c[2], so a LF b is
                  // written.
                  if (prevWasCR && ('\n'== cb))
                  {
                     c[charsKept-1] = cb;
                     outputCurChar = false;
                  }

                  // determine if the current char is a carriage return
                  prevWasCR = ('\r'== (char)b[i]);
               }
               
               if (outputCurChar)
               {
                  // null chars are not written
                  if (cb != '\0')
                     c[charsKept++] = cb;
               }
            }

            if (statusReport)
            {
               tsr.update(count);
            }

            // Only the charsKept chars filled in this round are written; the rest of c holds
            // leftovers from earlier blocks.
            outfile.write(c, 0, charsKept);
         }
         
         if (statusReport)
            tsr.done();
         tsr = null;
         // A CR held back from the last block has no LF after it, so it is written as it came.
         if (prevLastCharWasCR)
            outfile.write('\r');

         inUse = false;

         outfile.close();
         outfile = null;
         is.close();
         b = (byte[])null;
         c = (char[])null;
      }
      catch (IOException e)
      {
         inUse = false;
         try
         {
            if (outfile != null)
               outfile.close();
         }
         catch (IOException e2)
         {
         }
         throw e;
      }

      // Reads the server's completion reply after the data is stored, as getFileData1 does.
      return getReply(null);
   }

   private Socket getPasvSocket()
      throws IOException
   {
      Socket pasvSocket = null;

      // pasv() must have been called just before, because this connects to the address and port it
      // stored.
      LOG("DBG ftp.getPasvSocket 1");
      pasvSocket = getClientSocket(pasvAddress, pasvPort);
      LOG("DBG ftp.getPasvSocket 2");

      return pasvSocket;
   }

   /*
    * Reads a reply from the control connection.
    * Returns null if the connection delivered no line.
    */
   private FtpCommandReply getReply(String command)
      throws IOException
   {
      String line=null;
      Vector message = new Vector();
      boolean containsReplyCode = false;

      try
      {
         // Keeps reading until a line starts with three digits and a space; e.g. "230-Welcome"
         // then "230 Login ok" gives code 230 with both lines in the message, and a line of
         // exactly three digits is not long enough to end the reply.
         do
         {
            if (debug)
               LOG("DBG in Ftp.getReply 1");

            line = readLineFromControlConnection();

            if (debug)
               LOG("DBG in Ftp.getReply 2");

            // End of stream before a final reply line gives null, not an exception; pasv, list,
            // nlst, retr and stor throw an IOException for it.
            if (line == null)
               return null;

            // Every line of a multi-line reply is kept, not only the final one.
            message.addElement(line);

            if (debug)
               LOG(new StringBuffer("DBG in Ftp.getReply 3 ***")
                     .append(line)
                     .append("***")
                     .toString());

            // the last line of a reply starts with a 3 digit reply code
            // followed by a space
            // ex: 202 Command not implemented, superfluous at this site.
            if( (line.length() > 3) &&
               Character.isDigit( line.charAt( 0)) &&
               Character.isDigit( line.charAt( 1)) &&
               Character.isDigit( line.charAt( 2)) &&
               (line.charAt( 3) == ' '))
               containsReplyCode = true;
         }
         while (!containsReplyCode);

      }
      catch (IOException e)
      {
         LOG(new StringBuffer("Ftp.getReply excep: ")
               .append( e.getMessage())
               .toString());
         throw e;
      }

      if( debug)
         LOG("DBG in Ftp.getReply 4");

      // The code comes from the first three characters of the final line, which were checked to be
      // digits; command is null for replies read after a data transfer.
      lastReply = new FtpCommandReply( command,
                                       Integer.parseInt(line.substring(0, 3)),
                                       message,
                                       null);

      return lastReply;
   }

   private FtpCommandReply getScreenData(ServerSocket serverSocket)
         throws IOException
   {
      // Active mode: waits for the server's data connection, reads the listing, then closes the
      // accepted socket, ignoring errors on close.
      Socket clientSocket = getClientSocket(serverSocket);
      FtpCommandReply fcr = getScreenData1(clientSocket);
      try
      {
         clientSocket.close();
      }
      catch (IOException e)
      {
      }
      return fcr;

   }

   private FtpCommandReply getScreenData(Socket socket)
         throws IOException
   {
      // Passive mode: the socket was connected before the command was sent.
      return getScreenData1(socket);
   }

   /**
    * Splits the data stream into lines at LF bytes, joining a line that spans two reads, and
    * attaches the lines as reply data to the final reply read afterwards.
    */
   private FtpCommandReply getScreenData1(Socket socket)
         throws IOException
   {
      Vector replyData = new Vector();

      try
      {
         InputStream is = socket.getInputStream();

         byte[] b = new byte[BLOCK_SIZE];

         // partial line left over from the previous block
         String crumbs = null;

         int amount = 0;
         while ((amount = is.read(b)) != -1)
         {
            int i = 0;
            int count = 0;

            // Search for line feeds
            String line = null;

            // A LF at the start of a block ends the partial line left over from the previous block.
            if ((crumbs != null) && ('\n' == b[0]))
            {
               replyData.addElement(crumbs);
               crumbs = null;
            }

            // Trace for a block "ab LF cd LF": at i=2 count is 2 and the line is taken from 0 with
            // length 2, "ab"; count restarts at 1, counting that LF, so at i=5 the window starts
            // at the LF and "cd" is taken from 3 with length 2.
            while (i < amount)
            {
               // A line ends at a LF, but only if at least one byte was counted since the last
               // line start. A LF at the very start of a block is handled before this loop.
               if ( ( ( (char)b[i]) == '\n') && (0 != count))
               {
                  line = null;

                  // Careful to deal with newline at start
                  if ( '\n' == b[i - count])
                  {
                     // Skips the LF that ended the previous line, which count includes; only LF
                     // ends a line, so a CR before it stays at the end of the line text.
                     line = makeStringFromInput(b, i - count + 1, count - 1);
                  }
                  else
                  {
                     line = makeStringFromInput(b, i - count, count);
                  }

                  LOG(new StringBuffer("DBG ftp.gsd1 read ***")
                        .append(line)
                        .append("***")
                        .toString());

                  // A partial line from the previous block is joined to the first line completed
                  // in this block.
                  if (crumbs != null)
                  {
                     replyData.addElement((new StringBuffer(crumbs)).append(line).toString());
                     crumbs = null;
                  }
                  else
                  {
                     replyData.addElement(line);
                  }
                  count = 0;
               }
               i++;
               count++;
            }

            // Bytes after the last LF of the block become crumbs, to be joined with the first line
            // of the next block.
            if (count > 0)
            {
               if ( '\n' == b[i - count])
               {
                  crumbs = makeStringFromInput(b, i - count + 1, count - 1);
               }
               else
               {
                  crumbs = makeStringFromInput(b, i - count, count);
               }
            }
         }
         is.close();
         socket.close();
         b = (byte[])null;
      }
      catch (IOException e)
      {
         debug(e);
         throw e;
      }

      // With the data connection closed, the final reply for the command is read; its code and
      // message replace the 1xx reply and the collected lines go in as reply data.
      FtpCommandReply finish = getReply(null);
      if (finish == null)
         throw new IOException("Ftp.getScreenData failed");
      return new FtpCommandReply(null, finish.replyCode, finish.replyMessage, replyData);
   }

   private ServerSocket getServerSocket()
         throws IOException
   {
      // Port 0 lets the operating system choose a free port, which port() then announces to the
      // server.
      return getServerSocket(0);
   }

   protected ServerSocket getServerSocket(int port)

         throws IOException
   {
      configureSocks();
      ServerSocket ss = new ServerSocket(port);
      // accept() on this socket gives up after sockTimeout seconds with SocketTimeoutException.
      ss.setSoTimeout(sockTimeout * 1000);
      return ss;
   }

   /**
    * HELP (help)
    */
   public FtpCommandReply help()
      throws IOException
   {
      // Without an argument the server lists the commands it supports in a multi-line reply.
      String command = "HELP";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * HELP (help)
    * @param string string to request help on
    */
   public FtpCommandReply help(String string)
         throws IOException
   {
      String command =
            new StringBuffer("HELP ").append(string).toString();
      sendCommandToServer(command);
      return getReply(command);
   }
   private void initialize( String hostName, boolean usePasv, boolean useProxy)
         throws Exception
   {
      boolean od = debug;   // save orig value
      this.hostName = hostName;
      this.usePasv = usePasv;
      this.useProxy = useProxy;
      // os.name decides the conversion flags set below.
      String hostType = System.getProperty("os.name");

      if (debug)  LOG(new StringBuffer("DBG ftp.ctor hostType ")
                     .append(hostType)
                     .toString());

      // use the raw streams when the local line separator is not CRLF
      if( !System.getProperty("line.separator").equals("\r\n"))
      {
         // ftp_os.println ends lines with the platform separator, while FTP needs CR LF, so on a
         // platform that uses LF alone commands are written byte by byte with an explicit CR LF.
         useRawData = true;
      }

      // Only these os.name values are recognised; any other host, Windows included, keeps both
      // flags false and transfers without conversion.
      if ("OS/390".equals(hostType) || "z/OS".equals(hostType))
         localHostIsEBCDIC = true;
      else if ("AIX".equals(hostType) || "Linux".equals(hostType))
         localHostIsAIX = true;
      else if( "VM".equals(hostType))
         throw new Exception( "TODO ftp.ctor VM host not implemented");

      if (debug)
         System.out.println("calling openControlConnection....");

      openControlConnection();

      // openControlConnection returns without error when no socket was obtained, so this check
      // turns that into a failed construction.
      if (ftpSocket == null)
      {
         String msg = new String( new StringBuffer(
               "Could not connect to ")
               .append(hostName)
               .toString());         
         throw new Exception( msg);
      }      
      debug = od;  // return to previous value
   }

   /**
    * LIST (LIST) -- returns list from current directory
    */
   public FtpCommandReply list()
      throws IOException
   {
      Socket pasvSocket = null;
      ServerSocket serverSocket = null;

      // The data channel is prepared before LIST: in passive mode the client connects first, in
      // active mode it listens and sends PORT and the server connects once LIST is accepted.
      if (usePasv)
      {
         if (debug)
            LOG("DBG ftp.list 1");

         pasv();
         pasvSocket = getPasvSocket();
      }
      else
      {
         if (debug)
            LOG("DBG ftp.list 2");

         serverSocket = getServerSocket();
         port(serverSocket);
      }

      FtpCommandReply list_fcr = null;
      // Listings are read as text, so a binary type is switched to ASCII for the command and
      // switched back in the finally block.
      boolean transferTypeWasBinary = dataTransferType.equals(binaryTransferString);

      if (debug)
         LOG("DBG ftp.list 3");

      // the listing is transferred in ascii
      if (transferTypeWasBinary)
      {
         if (debug)
            LOG("DBG ftp.list 4");

         type(asciiTransferString);
      }

      String command = "LIST";

      sendCommandToServer(command);
      list_fcr = getReply(command);
      if (list_fcr == null)
         throw new IOException("Ftp.list failed");
      // Only a 1xx reply means data follows; any other code, e.g. 550 for a missing directory, is
      // returned as it is and the data socket is just closed.
      if ((list_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         if (debug)
            LOG("DBG ftp.list 5");

         if (usePasv)
            list_fcr = getScreenData(pasvSocket);
         else
            list_fcr = getScreenData(serverSocket);

         if (debug)
            LOG("DBG ftp.list 6");
      }

      try
      {
         if (usePasv)
            pasvSocket.close();
         else
         {
            serverSocket.close();
         }
      }
      catch (IOException e)
      {
      }
      finally
      {
         if (debug)
            LOG("DBG ftp.list 7");

         // Restoring binary here sends a TYPE command on the control connection, so its reply is
         // read before the listing is handed back.
         if (transferTypeWasBinary)
         {
            if (debug)
               LOG("DBG ftp.list 8");

            type(binaryTransferString);
         }
      }
      if (debug)
         LOG("DBG leave ftp.list");
      
      return list_fcr;
   }

   /**
    * LIST (list)
    * @param pathname pathname to list
    */
   public FtpCommandReply list(String pathname)
         throws IOException
   {
      Socket pasvSocket = null;
      ServerSocket serverSocket = null;

      // Same sequence as list(), with the path appended to the LIST command.
      if (usePasv)
      {
         pasv();
         pasvSocket = getPasvSocket();
      }
      else
      {
         serverSocket = getServerSocket();
         port(serverSocket);
      }

      FtpCommandReply list_fcr = null;
      boolean transferTypeWasBinary = dataTransferType.equals(binaryTransferString);

      if (transferTypeWasBinary)
         type(asciiTransferString);

      String command =
            new StringBuffer("LIST ").append(pathname).toString();
      sendCommandToServer(command);
      list_fcr = getReply(command);
      if (list_fcr == null)
         throw new IOException("Ftp.list failed");

      // Without a 1xx reply no data connection is read and the reply is returned unchanged.
      if ( (list_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         if (usePasv)
            list_fcr = getScreenData(pasvSocket);
         else
            list_fcr = getScreenData(serverSocket);
      }

      try
      {
         if (usePasv)
            pasvSocket.close();
         else
            serverSocket.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
         if (transferTypeWasBinary)
         {
            type(binaryTransferString);
         }
      }
      return list_fcr;
   }

   /**
    * Prints only with debug on, prefixed by this instance's number; synchronized on the instance
    * so each message is printed whole.
    */
   synchronized void LOG( String s)
   {
      if( debug)
         System.out.println( new StringBuffer(String.valueOf(debugInt))
               .append(" ")
               .append(s)
               .toString());
   }

   /**
    * In raw mode each byte becomes one char with no charset involved; otherwise the platform
    * default charset decodes the bytes.
    */
   private String makeStringFromInput(byte[] b, int start, int nrChars)
   {
      String line = null;

      if (useRawData)
      {
         StringBuffer sb = new StringBuffer(nrChars);
         for (int j = 0; j < nrChars; j++)
         {
            sb.append( (char)b[start + j]);
         }
         line = sb.toString();
         sb = null;
         return line;
      }
      line = new String(b, start, nrChars);
      return line;
   }

   /**
    * MKD (make directory)
    * @param pathname name of directory to make
    */
   public FtpCommandReply mkd(String pathname)
      throws IOException
   {
      // Sends e.g. "MKD reports"; a 257 reply usually carries the created path in its text.
      String command =
            new StringBuffer("MKD ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * MODE (transfer mode)
    * @param mode_code mode code: stream, compressed or block mode
    */
   public FtpCommandReply mode(String mode_code)
      throws IOException
   {
      // The mode code is sent as given, e.g. "MODE S" for stream mode.
      String command =
            new StringBuffer("MODE ").append(mode_code).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * NLST (name list)
    */
   public FtpCommandReply nlst()
      throws IOException
   {
      // Follows the same steps as list(), sending NLST; its LOG calls print only when debug is on,
      // since LOG checks the flag itself.
      Socket pasvSocket = null;

      ServerSocket serverSocket = null;

      if (usePasv)
      {
         LOG("DBG ftp.nlst 1");

         pasv();
         pasvSocket = getPasvSocket();
      }
      else
      {
         LOG("DBG ftp.nlst 2");

         serverSocket = getServerSocket();
         port(serverSocket);
      }

      FtpCommandReply nlst_fcr = null;
      boolean transferTypeWasBinary = dataTransferType.equals(binaryTransferString);

      if (transferTypeWasBinary)
      {
         LOG("DBG ftp.nlst 3");

         type(asciiTransferString);
      }

      String command = "NLST";
      LOG("DBG ftp.nlst 4");
      sendCommandToServer(command);

      LOG("DBG ftp.nlst 5");
      nlst_fcr = getReply(command);
      if (nlst_fcr == null)
         throw new IOException("Ftp.nlst failed");

      LOG("DBG ftp.nlst 6");
      if ( (nlst_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         LOG("DBG ftp.nlst 7");

         if (usePasv)
            nlst_fcr = getScreenData(pasvSocket);
         else
            nlst_fcr = getScreenData(serverSocket);
      }

      try
      {
         if (usePasv)
            pasvSocket.close();
         else
            serverSocket.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
         LOG("DBG ftp.nlst 9");

         if (transferTypeWasBinary)
            type(binaryTransferString);
      }
      return nlst_fcr;
   }

   /**
    * NLST (name list)
    * @param pathname path name
    */
   public FtpCommandReply nlst(String pathname)
         throws IOException
   {
      // Same as nlst() with the path appended to the command.
      Socket pasvSocket = null;
      ServerSocket serverSocket = null;

      if (usePasv)
      {
         pasv();
         pasvSocket = getPasvSocket();
      }
      else
      {
         serverSocket = getServerSocket();
         port(serverSocket);
      }

      FtpCommandReply nlst_fcr = null;
      boolean transferTypeWasBinary = dataTransferType.equals(binaryTransferString);
      if (transferTypeWasBinary)
         type(asciiTransferString);

      String command =
            new StringBuffer("NLST ").append(pathname).toString();
      sendCommandToServer(command);
      nlst_fcr = getReply(command);
      if (nlst_fcr == null)
         throw new IOException("Ftp.nlst failed");
      if ( (nlst_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         if (usePasv)
            nlst_fcr = getScreenData(pasvSocket);
         else
            nlst_fcr = getScreenData(serverSocket);
      }

      try
      {
         if (usePasv)
            pasvSocket.close();
         else
            serverSocket.close();
      }
      catch (IOException e)
      {
      }
      finally
      {
         if (transferTypeWasBinary)
            type(binaryTransferString);
      }
      return nlst_fcr;
   }

   /*
    * No operation.
    * Often used as a keep alive, or to let the server know you are still around.
    * 
    */
   public FtpCommandReply noop()
      throws IOException
   {
      String command = "NOOP";
      // debug is static, so logging is muted for every instance while the command is written; the
      // reply is still logged by getReply.
      boolean od = debug;
      debug = false;
      sendCommandToServer(command);
      debug = od;
      return getReply(command);
   }

   /**
    * Open the control connection
    */
   private void openControlConnection() throws IOException
   {
      // With NETSCAPE set, up to five direct connects are tried 2 s apart; an unknown host stops
      // the attempts at once, while other IOExceptions lead to a retry.
      if( NETSCAPE)
      {
         for (int i = 0; (i < 5) && (ftpSocket == null); i++)
         {
            try
            {
               ftpSocket = getClientSocket(hostName, CONTROL_PORT);
            }
            catch (UnknownHostException e)
            {
               if (debug)
                  LOG(new StringBuffer("openControlConnection(): unknown host....")
                     .append(hostName)
                     .toString());
               throw e;
            }
            catch (IOException e)
            {
              // flag as a problem but keep trying
              ftpSocket = null;
              try { Thread.sleep(2000L); } catch (Exception sle) {}
            }
         }
      }
      else
      {
         // Otherwise a ConnectThread makes the connection and the caller waits at most 300000 ms
         // (five minutes); ftpSocket takes whatever ct.result() yields after the wait.
         ConnectThread ct = new ConnectThread( hostName, this);
         ct.start();

         try {
           // wait for 5 minutes
           ct.join(300000);
         } catch(InterruptedException ie) {}
         ftpSocket = ct.result();
      }

      // Without a socket the method returns quietly and initialize reports the failure.
      if (ftpSocket != null)
      {
         isConnected = true;
         try
         {
            if( useRawData)
            {
               rawIS = ftpSocket.getInputStream();
            }
            else
            {
               ftp_is =
                     new BufferedReader(
                           new InputStreamReader(
                                 ftpSocket.getInputStream()));
            }
            rawOS = ftpSocket.getOutputStream();

            ftp_os = new PrintWriter(ftpSocket.getOutputStream(),true);
         }
         catch (IOException e)
         {
            e.printStackTrace();
            throw e;
         }

         LOG("DBG in Ftp openControlConnection 4");
         // The server speaks first (e.g. 220), and reading that greeting here keeps it from being
         // taken as the reply to the next command.
         getReply(null); // clear initial reply

         kat = new KeepAliveThread(this);
         LOG( new StringBuffer("DBG kat id ")
                .append(kat.toString())
                .toString());
         kat.start();
      }
      if (debug)
         System.out.println("leaving openControlConnection...");

      return;
   }

   /**
    * PASS
    * @param password password string
    */
   public FtpCommandReply pass(String password)
         throws IOException
   {
      // The password is kept in the public field pass as given.
      pass = password;
      String command =
            new StringBuffer("PASS ").append(password).toString();
      // keep the password out of the debug log
      boolean od = debug;
      debug = false;
      sendCommandToServer(command);
      debug = od;
      // The reply records a placeholder instead of the real command, so lastReply does not hold
      // the password.
      return getReply("PASS <hidden>");
   }

   /**
    * PASV (Passive) causes the server-DTP to "listen" on a non-default data port
    */
   public FtpCommandReply pasv()
      throws IOException
   {
      if (debug)
         LOG("DBG pasv 1");

      String command = "PASV";
      sendCommandToServer(command);

      if (debug)
         LOG("DBG pasv 2");

      FtpCommandReply pasv_fcr = null;
      pasv_fcr = getReply(command);

      if (pasv_fcr == null)
         throw new IOException("Ftp.pasv failed");

      // Only the first reply line is parsed, e.g. "227 Entering Passive Mode (10,0,0,7,19,137)".
      String message =
            (String)pasv_fcr.replyMessage.elementAt(0);

      if (debug)
         LOG(new StringBuffer("DBG in ftp.pasv message: ***")
               .append(message)
               .append("***")
               .toString());

      // look for opening bracket
      int beginIndex = message.indexOf('(');
      StringTokenizer address_port_tokens = null;
      boolean formatGood = true;

      if (debug)
         LOG("DBG pasv 3");

      // Without a parenthesis the text after the last space is taken, e.g. "227 Passive
      // 10,0,0,7,19,137" gives "10,0,0,7,19,137".
      if( beginIndex<0)
      {
         if( debug)
            LOG("DBG pasv 4");
         // assume there is a space bewteen reply and ip info
         beginIndex = message.lastIndexOf(" ");

         if( beginIndex >=0)
         {
            if( debug)
               LOG("DBG pasv 5");
            address_port_tokens =
                   new StringTokenizer(message.substring(beginIndex + 1), ",");
         }
         else
         {
            formatGood = false;
         }
      }
      else
      {
         if( debug)
            LOG("DBG pasv 6");

         // look for closing bracket
         int endIndex = message.indexOf(')');

         address_port_tokens =
               new StringTokenizer(
                     message.substring(beginIndex + 1, endIndex), ",");
      }
      // Six comma-separated numbers are needed, four address bytes and two port bytes; further
      // tokens are ignored.
      if ( (address_port_tokens == null) ||
          (address_port_tokens.countTokens() < 6))
      {
         if( debug)
            LOG("DBG pasv 7");
         formatGood = false;
         if (debug)
            LOG("DBG pasv bad format ");
      }

      if (formatGood)
      {
         try
         {
            if (debug)
               LOG("DBG pasv 8");

            pasvAddress =
                  InetAddress.getByName(
                        new StringBuffer(
                              address_port_tokens.nextToken())
                        .append(".")
                        .append(address_port_tokens.nextToken())
                        .append(".")
                        .append(address_port_tokens.nextToken())
                        .append(".")
                        .append(address_port_tokens.nextToken())
                        .toString());
         }
         catch (UnknownHostException e)
         {
            if (debug)
               LOG(new StringBuffer("DBG pasv uhe ")
                     .append(e.getMessage())
                     .toString());
            formatGood = false;
         }
      }

      if (formatGood)
      {
         try
         {
            if (debug)
               LOG("DBG pasv 9");
            // The port is the high byte times 256 plus the low byte: 19 << 8 is 4864, plus 137
            // gives 5001; a token that is not a number leads to the bad-format IOException.
            pasvPort =
                  Integer.parseInt(address_port_tokens.nextToken()) << 8;
            pasvPort += Integer.parseInt(address_port_tokens.nextToken());
         }
         catch (Exception e)
         {
            formatGood = false;
            if (debug)
               LOG("DBG pasv bad port format ");
         }

      }
      if (!formatGood)
      {
         if( debug)
            LOG("DBG pasv 10");
         throw new IOException("pasv rcvd bad format string");

      }
      if (debug)
         LOG(new StringBuffer("DBG leave pasv ")
               .append(pasvPort)
               .append(" ")
               .append(pasvAddress)
               .toString());

      return pasv_fcr;
   }

   /**
    * PORT (data port)
    */
   public FtpCommandReply port(ServerSocket serverSocket)
      throws IOException
   {

      byte[] addrbytes = null;
      try
      {
         // The address sent is the one InetAddress.getLocalHost reports, and only its first four
         // bytes are used.
         addrbytes = InetAddress.getLocalHost().getAddress();
      }
      catch (java.net.UnknownHostException e)
      {
         throw new IOException("Unknown host in Ftp.port");
      }

      // Host IP Address in unsigned form
      short[] addrshorts = new short[4];

      // Java bytes are signed, so 192 arrives as -64 and adding 256 restores 192.
      for (int i = 0; i <= 3; i++)
      {
         addrshorts[i] = (short)addrbytes[i];

         if (addrshorts[i] < 0)
            addrshorts[i] += 256;

      }

      // The port is split into high and low bytes: 5001 gives 19 and 137, sent as e.g. "PORT
      // 10,0,0,7,19,137".
      int localport = serverSocket.getLocalPort();

      String command =
            new StringBuffer("PORT ")
            .append(addrshorts[0])
            .append(",")
            .append(addrshorts[1])
            .append(",")
            .append(addrshorts[2])
            .append(",")
            .append(addrshorts[3])
            .append(",")
            .append( (localport & 0x0000ff00) >> 8)
            .append(",")
            .append(localport & 0x000000ff)
            .toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   // Client puts a file to the server
   private FtpCommandReply putFileData( String pathname,
      ServerSocket serverSocket, 
      int size, int convertType)
      throws IOException
   {
      // Active mode: waits for the server to connect, sends the file, then closes the accepted
      // socket and ignores errors on close.
      Socket clientSocket = getClientSocket(serverSocket);
      FtpCommandReply fcr = putFileData1( pathname, clientSocket, size, convertType);
      try
      {
         clientSocket.close();
      }
      catch (IOException e)
      {
      }
      return fcr;
   }

   private FtpCommandReply putFileData( String pathname, Socket socket, 
      int size, int convertType)
         throws IOException
   {
      // Passive mode: the socket was connected before STOR was sent.
      return putFileData1( pathname, socket, size, convertType );
   }

   private FtpCommandReply putFileData1( String pathname, Socket socket,
      int size, int convertType)
         throws IOException
   {
      // Marks the transfer as running before any stream is opened.
      inUse = true;
      OutputStream outdataport = null;
      RandomAccessFile infile = null;
      try
      {
         if (debug)
            LOG("DBG pfd1 1");

         outdataport = socket.getOutputStream();
         byte[] b = new byte[BLOCK_SIZE];
         byte[] b2 = (byte[])null;

         // Only the two to-ASCII conversions need the second buffer, twice BLOCK_SIZE so that a
         // block made wholly of LF bytes (8192 in, 16384 out) still fits.
         if( (ebcdicToascii ==convertType) || (aixToascii == convertType))
         {
            b2 = new byte[2*BLOCK_SIZE];
         }   

         infile = new RandomAccessFile(pathname, "r");

         int amount = 0;
         int count = 0;
         TransferStatusReport tsr = null;
         
         if (statusReport)
         {
            // Without a size the report uses the local file length, cast to int.
            if( size<=0)
            {
               size = (int)(new File( pathname)).length();
            }
            
            tsr = new TransferStatusReport( 
                  (new SUFFile( pathname)).lastComponent(true).toString(),
                  false,
                  size);
            tsr.setGui( gui);
            tsr.setDoReport();
            tsr.start();
         }

         // Stops when read returns -1 at end of file.
         while ((amount = infile.read(b)) > 0)
         {
            count += amount;

            if (debug)
               LOG("DBG pfd1 1x");

            if( (ebcdicToascii ==convertType) || (aixToascii == convertType))
            {
               new EBCDICtoASCII();
               int charsAdded = 0 ;

               if (debug)
                  LOG("DBG pfd1 2");

               // Trace for a, NUL, b, LF: a goes to b2[0], NUL sets charsAdded to -1, b lands in
               // b2[1], LF becomes CR at b2[2] and LF at b2[3], so 4 + 0 = 4 bytes are written.
               for( int i = 0 ; i <amount ;i++)
               {
                  if( b[i] != 0)
                  {
                     if( ebcdicToascii == convertType)
                     {
                        // The LF test that follows sees the converted byte, so for ebcdicToascii
                        // it is the ASCII 0x0a that gets the CR in front.
                        b2[i+charsAdded] = (byte)EBCDICtoASCII.etoa(b[i]); 
                     }
                     else if( aixToascii==convertType)
                     {
                        b2[i+charsAdded] = b[i]; 
                     }
                     else 
                     {
                       b[999999] = (byte)'x';   
                     }
                     // expand LF to CRLF
                     if( (byte)0x0a == b2[i+charsAdded])
                     {
                        if (debug)
                           LOG("DBG pfd1 2c16");

                        b2[i+charsAdded] = (byte)0x0d;
                        charsAdded++;
                        b2[i+charsAdded] = (byte)0x0a;
                     }
                  }
                  else
                  {
                     // a zero byte is not sent, so later output moves back one place
                     charsAdded--;
                  }
               }

               if (debug)
                  LOG("DBG pfd1 2");

               // amount + charsAdded is the real output length: charsAdded grows by one for each
               // LF and shrinks by one for each NUL.
               outdataport.write(b2, 0, amount + charsAdded);               
            }  
            else
            {
               if (debug)
                  LOG("DBG pfd1 3");
               // Without conversion the block is sent exactly as read.
               outdataport.write(b, 0, amount);
            }
            
            if (statusReport)
               tsr.update(count);

            if (debug)
               LOG("DBG pfd1 4");
         }

         if (statusReport)
            tsr.done();
         tsr = null;

         if (debug)
            LOG("DBG pfd1 5");

         try
         {
            infile.close();
            // Closing the data stream marks end of file for the server in stream mode, and that
            // must happen before the completion reply can arrive.
            outdataport.close();
         }
         catch (IOException e)
         {
         }

         b = (byte[])null;
         b2 = (byte[])null;
      }
      catch (IOException e)
      {
         debug(e);

         inUse = false;
         try
         {
            if (infile != null)
               infile.close();
            if (outdataport != null)
               outdataport.close();
         }
         catch (IOException e2)
         {
         }
         throw e;
      }

      inUse = false;
      // Reads the server's completion reply (e.g. 226) once the data connection is closed.
      return getReply(null);
   }

   /**
    * PWD (print working directory)
    */
   public FtpCommandReply pwd()
      throws IOException
   {
      String command = "PWD";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * QUIT (This command terminates a USER)
    */
   public FtpCommandReply quit()
         throws IOException
   {
      // Failure to send QUIT or read its reply is logged and not thrown, so the connection is
      // still torn down; null is then returned.
      FtpCommandReply reply = null;
      try {
         String command = "QUIT";
         sendCommandToServer(command);
         reply = getReply(command);
      } catch (IOException e) {
          LOG(new StringBuffer("quit excep ").append(e.getMessage()).toString());
          debug(e);
      }
      try {
         if (ftp_os != null)
            ftp_os.close();
         ftp_os = null;

         if (ftp_is != null)
            ftp_is.close();
         ftp_is = null;

         if( rawIS!= null)
            rawIS.close();
         rawIS = null;

         // Closing the socket also closes rawOS and the stream under ftp_os.
         ftpSocket.close();
         ftpSocket = null;

         if( kat != null)
            kat.stop();
         kat = null;
      } catch (IOException e) {
          LOG(new StringBuffer("quit excep ").append(e.getMessage()).toString());
          debug(e);
      }
      return reply;
   }


   /**
    * QUOTE (send a command)
    * @param    quoteCmd   The Command to be sent to the server.
    */
   public FtpCommandReply quote(String quoteCmd)
   throws IOException
   {
      // Sends the string exactly as given as one command line; the reply is recorded under that
      // same text.
      sendCommandToServer(quoteCmd);
      return getReply(quoteCmd);
   }

   /**
    * Synchronized on the instance, as sendCommandToServer is, so no two of these calls on one
    * instance run at the same time.
    */
   synchronized private String readLineFromControlConnection()
         throws IOException
   {
      long freeMemPriorToGC = Runtime.getRuntime().freeMemory();
      // Runs a full garbage collection before every reply line read.
      Runtime.getRuntime().gc();
      long freeMemAfterGC = Runtime.getRuntime().freeMemory();

      String line=null;

      // Raw mode reads one byte at a time and maps each to a char with no charset.
      if (useRawData)
      {
         StringBuffer sb = new StringBuffer(100);
         boolean seenEndOfLine = false;
         boolean atStartOfLine = true;

         while (!seenEndOfLine)
         {
            char c = (char)0;
            int ch = rawIS.read();

            // end of stream
            if (ch < 0)
               break;
            c = (char)ch;

            // Leading CR and LF bytes are skipped, so the LF left from the previous line's CR LF
            // is dropped; the first CR or LF after some text ends the line.
            if (atStartOfLine)
            {
               if ( ( '\n' != c) && ( '\r' != c))
               {
                  sb.append(c);
                  atStartOfLine = false;
               }
            }
            else if ( ( '\n' != c) && ( '\r' != c))
            {
               sb.append(c);
            }
            else
            {
               seenEndOfLine = true;
            }
         }

         // If nothing was read before end of stream the result is null, which getReply treats as a
         // lost connection; text cut short by end of stream comes back as a line.
         if (sb.length() > 0)
         {
            line = sb.toString();
         }
         sb = null;

         return line;
      }

      // In reader mode an IOException is reported and thrown on, as a failed read in raw mode is.
      try {
         // BufferedReader.readLine accepts LF, CR or CR LF as the line end and returns null at end
         // of stream.
         line= ftp_is.readLine();
      } catch (IOException e) {
         LOG( new StringBuffer("ftp.rlfcc excep: ")
               .append( e.getMessage())
               .toString());
         System.out.println(new StringBuffer("ftp.rlfcc excep: ")
               .append( e.getMessage())
               .toString());
         System.err.println(new StringBuffer("ftp.rlfcc excep: ")
               .append( e.getMessage())
               .toString());         
         throw e;
      }
      return line;
   }

   /**
    * REIN (reinitialize connection)
    */
   public FtpCommandReply rein()
      throws IOException
   {
      String command = "REIN";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * REST (restart copy of file from <marker>
    * @param marker decimal integer
    */
   public FtpCommandReply rest(String marker)
         throws IOException
   {
      // The marker is sent as text; on the server it applies to the next transfer command on this
      // connection.
      String command =
            new StringBuffer("REST ").append(marker).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * RETR
    * @param pathname pathname to retrieve
    * @param file the local file to store the retrieved data
    */
   public FtpCommandReply retr(String pathname, File file, int size)
         throws IOException
   {
      LOG("DBG retr 1");

      ServerSocket serverSocket = null;
      Socket pasvSocket = null;
      // As in list(), the data channel is prepared before RETR is sent.
      if (usePasv)
      {
         pasv();
         pasvSocket = getPasvSocket();
      }
      else
      {
         serverSocket = getServerSocket();
         port(serverSocket);
      }

      String command = new StringBuffer( "RETR ")
                              .append( pathname)
                              .toString();

      sendCommandToServer( command);
      FtpCommandReply retr_fcr = getReply( command);
      if (retr_fcr == null)
         throw new IOException("Ftp.retr failed");

      // if no size was passed in, take it from the reply text
      if (size <= 0)
      {
         // E.g. "150 Opening BINARY mode data connection for f (1234 bytes)": the text after the
         // last parenthesis splits into "1234" and "bytes)", and the first token gives size 1234;
         // a token that is not a number leaves size as passed.
         if (retr_fcr.replyMessage.size() > 0)
         {
            String s = (retr_fcr.replyMessage.elementAt(0)).toString();
            int i = s.lastIndexOf("(");
            if (debug)
               LOG(new StringBuffer("DBG retr 4b i:")
                  .append(i)
                  .append(" ***")
                  .append(s)
                  .append("***")
                  .toString());
            if (i >= 0)
            {
               StringTokenizer st = new StringTokenizer(s.substring(i + 1));
               if (st.countTokens() > 0)
               {
                  try
                  {
                     i = Integer.parseInt( st.nextToken());
                     size = i;
                  }
                  catch (Exception e)
                  {
                  }
               }
            }
         }
      }

      // default to no conversion
      int convertType = noConvert; 

      // Conversion applies only in ASCII mode and only on EBCDIC or AIX/Linux hosts; binary
      // transfers and other hosts copy bytes unchanged.
      if( dataTransferType.equals(asciiTransferString))
      {
         if( localHostIsEBCDIC)
         { 
            convertType = asciiToebcdic;
         }
         else if( localHostIsAIX)
         {
            convertType = aixFromascii;
         }
      }

      // Only a 1xx reply starts the data transfer; any other reply, e.g. 550 for a missing file,
      // is returned without touching the local file.
      if ( (retr_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         if (usePasv)
         {
            LOG("DBG retr 7");
            retr_fcr = getFileData(file, pasvSocket, size, convertType);
         }
         else
         {
            LOG("DBG retr 8");
            // In active mode a failed transfer still closes the listening socket before the
            // exception is passed on.
            try
            {
               retr_fcr = getFileData(file, serverSocket, size, convertType);
            }
            catch (IOException e)
            {
               try
               {
                  serverSocket.close();
               }
               catch (IOException e2)
               {
               }
               throw e;
            }
         }
      }

      try
      {
         LOG("DBG retr 9");
         if (usePasv)
            pasvSocket.close();
         else
            serverSocket.close();
      }
      catch (IOException e)
      {
      }
      return retr_fcr;
   }

   /**
    * RMD (remove directory)
    * @param pathname pathname to remove
    */
   public FtpCommandReply rmd(String pathname)
         throws IOException
   {
      String command =
             new StringBuffer("RMD ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * RNFR (rename from)
    * @param pathname pathname to rename
    */
   public FtpCommandReply rnfr(String pathname)
      throws IOException
   {
      // The server expects RNTO next, so rnfr and rnto are called in that order on this
      // connection.
      String command =
            new StringBuffer("RNFR ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * RNTO (rename to)
    * @param pathname new pathname
    */
   public FtpCommandReply rnto(String pathname)
         throws IOException
   {
      String command =
          new StringBuffer("RNTO ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * Synchronized on the instance, so command lines written from different threads do not mix on
    * the control connection.
    */
   public synchronized void sendCommandToServer(String command)
         throws IOException
   {
      if (debug)
         LOG(new StringBuffer("DBG in Ftp.sCTS: \"")
               .append(command)
               .toString());

      // In raw mode each char is written as one byte; OutputStream.write keeps only the low eight
      // bits. The command ends with CR and LF.
      if (useRawData)
      {
         int i = 0;
         while (i < command.length())
         {
            try
            {
                // Each char is written on its own, and a failure after some chars leaves a partial
                // command on the connection.
                rawOS.write( command.charAt(i));
                i++;
            }
            catch (IOException e)
            {
               if( debug)
                  LOG(new StringBuffer("DBG in Ftp.sCTS excep ")
                        .append(e.getMessage())
                        .toString());
               throw e;
            }
         }

         try
         {
            rawOS.write('\r');
            rawOS.write('\n');
         }
         catch (IOException e)
         {
            if (debug)
               LOG(new StringBuffer("DBG in Ftp.sCTS excep 2 ")
                     .append(e.getMessage())
                     .toString());
            throw e;
         }
      }
      else
      {
         // println ends the line with the platform separator, which is CR LF whenever this branch
         // runs, and the PrintWriter flushes on println.
         ftp_os.println(command);
      }

      // Updated only after the whole command line has been written.
      lastActionTime = System.currentTimeMillis();
      if (debug)
         LOG("DBG leave Ftp.sCTS");
   }

   /*
    * Set the gui object for status message reporting
    */
   public void setGui( FtpGuiInterface guiInterface)
   {
      // Setting a GUI also turns progress reports on, and statusReport is static, so every
      // instance then reports.
      gui = guiInterface;
      ftpStatusReportOn();
   }
   
   /**
    * SITE (site parameters)
    * @param string string
    */
   public FtpCommandReply site(String string)
      throws IOException
   {
    // The string goes to the server as given, e.g. "SITE CHMOD 644 f".
    String command =
       new StringBuffer("SITE ").append(string).toString();
    sendCommandToServer(command);
    return getReply(command);
   }

   /**
    * SMNT (structure mount)
    * @param pathname pathname
    */
   public FtpCommandReply smnt(String pathname)
   throws IOException
   {
    String command =
       new StringBuffer("SMNT ").append(pathname).toString();
    sendCommandToServer(command);
    return getReply(command);
   }
   
   /**
    * STAT (status)
    */
   public FtpCommandReply stat()
         throws IOException
   {
      // Without an argument the server reports the state of this session, usually in a multi-line
      // reply.
      String command = "STAT";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * STAT (status)
    * @param pathname pathname 
    */
   public FtpCommandReply stat(String pathname)
         throws IOException
   {
      String command =
            new StringBuffer("STAT ").append(pathname).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * STOR (store file at server)
    * @param pathname local file to send
    * @param destName name of the file at the server
    * @param size size of the file
    */
   public FtpCommandReply stor( String  pathname, 
                                String  destName,  
                                int size) 
         throws IOException
   {
      if (debug)
         LOG(new StringBuffer("DBG in ftp.stor 1 typeStr ")
               .append(dataTransferType)
               .toString());

      ServerSocket serverSocket = null;
      Socket pasvSocket = null;

      // As in retr, the data channel is prepared before STOR is sent.
      if (usePasv)
      {
         if (debug)
            LOG("DBG in ftp.stor 1a");

         pasv();

         if (debug)
            LOG("DBG in ftp.stor 1aa");

         pasvSocket = getPasvSocket();
      }
      else
      {
         if (debug)
            LOG("DBG in ftp.stor 1b");

         serverSocket = getServerSocket();
         if (debug)
            LOG("DBG in ftp.stor 1bb");

         port(serverSocket);
      }

      if (debug)
         LOG("DBG in ftp.stor 2");

      pathname.lastIndexOf( File.separatorChar);

      // Only destName is sent to the server; pathname names the local file that putFileData reads.
      String command = new StringBuffer("STOR ")
                           .append( destName)
                           .toString();

      sendCommandToServer( command);
      FtpCommandReply stor_fcr = getReply( command);
      if (stor_fcr == null)
         throw new IOException("Ftp.stor failed");

      if ((stor_fcr.replyCode / CODE_SCALE) == PRELIM)
      {
         int convertType = noConvert;

         // ASCII uploads convert on EBCDIC hosts and on AIX/Linux hosts, both expanding LF to CR
         // LF; binary uploads send the bytes unchanged.
         if( dataTransferType.equals( asciiTransferString))
         {
            if( localHostIsEBCDIC)
            {
               convertType = ebcdicToascii; 
            }
            else if( localHostIsAIX)
            {
               convertType = aixToascii;
            }
         }

         if (usePasv)
         {
            if (debug)
               LOG("DBG in ftp.stor 5a");
            stor_fcr = putFileData(pathname, pasvSocket, size, convertType);
         }
         else
         {
            if (debug)
               LOG("DBG in ftp.stor 5b");
            stor_fcr = putFileData(pathname, serverSocket, size, convertType);
         }
      }

      if (debug)
         LOG("DBG in ftp.stor 6");

      // The socket is closed whether or not data was sent.
      try
      {
         if (usePasv)
            pasvSocket.close();
         else
            serverSocket.close();
      }
      catch (IOException e)
      {
      }

      if (debug)
         LOG(new StringBuffer("DBG in ftp.stor 7 ")
               .append(stor_fcr.replyCode)
               .append(" ")
               .append(stor_fcr.commandString)
               .toString());
      return stor_fcr;
   }

   /**
    * STOU (store unique)
    */
   public FtpCommandReply stou()
         throws IOException
   {
      // Sent with no data channel prepared, so only the server's reply is returned.
      String command = "STOU";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * STRU (file structure)
    * @param structure_code the structure code: file, record or page structure
    */
   public FtpCommandReply stru(String structure_code)
         throws IOException
   {
      // The structure code is sent as given, e.g. "STRU F" for file structure.
      String command =
            new StringBuffer("STRU ").append(structure_code).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * SYST (system)
    */
   public FtpCommandReply syst()
      throws IOException
   {
      // The reply names the server's operating system, e.g. "215 UNIX Type: L8".
      String command = "SYST";
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * TYPE (representation type)
    * @param type_code the type code: ASCII, EBCDIC, Image or Local byte size
    * (local bytesize only applies for local type_code)
    */
   public FtpCommandReply type(String type_code)
         throws IOException
   {
      String command =
            new StringBuffer("TYPE ").append(type_code).toString();

      sendCommandToServer(command);
      FtpCommandReply fcr = null;
      fcr = getReply(command);
      // Recorded whatever the reply code, and exactly as given, so later transfers compare it with
      // "a" and "i".
      dataTransferType = type_code;
      return fcr;
   }

   /**
    * TYPE (representation type)
    * @param type_code the type code: ASCII, EBCDIC, Image or Local byte size
    * @param byte_size    If TYPE is specified as "Local" byte size
    */
   public FtpCommandReply type(String type_code, Integer byte_size)
         throws IOException
   {
      String command =
            new StringBuffer("TYPE ")
                  .append(type_code)
                  .append(" ")
                  .append(byte_size).toString();
      // Unlike type(String), dataTransferType is left as it was, so list, nlst, retr and stor keep
      // their earlier text or binary choice.
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * TYPE (representation type)
    * @param type_code the type code: ASCII, EBCDIC, Image or Local byte size
    * @param form_code    Format specification for type_code: Non-print, Telnet format or Carriage Control
    */
   public FtpCommandReply type(String type_code, String form_code)
         throws IOException
   {
      String command =
            new StringBuffer("TYPE ")
                  .append(type_code)
                  .append(" ")
                  .append(form_code).toString();
      // Also leaves dataTransferType unchanged, so conversions keep following the last
      // type(String) call.
      sendCommandToServer(command);
      return getReply(command);
   }

   /**
    * USER
    * @param username the username
    */
   public FtpCommandReply user(String username)
         throws IOException
   {
      // The user name is kept in the public field user; the server usually answers 331 to ask for
      // pass().
      user = username;
      String command =
            new StringBuffer("USER ").append(username).toString();
      sendCommandToServer(command);
      return getReply(command);
   }

}
