package com.ibm.esa.network;

import com.ibm.esa.exceptions.FTPAllocateException;
import com.ibm.esa.exceptions.FTPChdirException;
import com.ibm.esa.exceptions.FTPException;
import com.ibm.esa.exceptions.FTPGetException;
import com.ibm.esa.exceptions.FTPLoginException;
import com.ibm.esa.exceptions.FTPMkdirException;
import com.ibm.esa.exceptions.FTPPutException;
import com.ibm.esa.exceptions.FTPRenameException;
import com.ibm.esa.exceptions.FTPRunJCLException;
import com.ibm.esa.util.Utility;

import java.io.File;
import java.util.Hashtable;

import suf.base.SUFDirExistException;
import suf.base.SUFException;
import suf.ftp.FTPClientAPI;

/**
 * Wraps FTPClientAPI. Every base call gets numTry and retryInt as its retry arguments, and each
 * SUFException becomes an FTP*Exception whose reason is the base exception's message.
 */
public class FTPObject extends FTPClientAPI
{
 private static final String copyr =
   "Licensed Materials - Property of IBM\n" +
   "5655-F17\n" +
   "(c) Copyright IBM Corp. 2001-2004. All rights reserved.\n\n" +
   "US Government Users Restricted Rights - Use,\n" +
   "duplication or disclosure restricted by GSA\n" +
   "ADP Schedule Contract with IBM Corp.\n";

 private static final String pgname = "FTPObject";

 /**
  * public settings
  */
 public int numTry = 3;
 public int retryInt = 5;
 public boolean passive = true;
 public boolean netscapeBrowser = false;
 /**
  * Static, so it is shared by every FTPObject. setDebug on any instance changes it for all of
  * them.
  */
 public static boolean debug = false;

 /**
  * private variables
  */
 private String dest = null;
 private String hostType = null;
 private String userid = null;
 private String password = null;
 private String rdir = null;

 /**
  * Creates an FTPObject
  * Precondition:
  *    All elements of this object has to have a valid value.
  *
  * @param dest String The vm host name
  * @param usid String The userid
  * @param pwd  String The password
  *
  * @exception FTPException
  */
 public FTPObject(String dest, String usid, String pwd, boolean ppassive)
 throws FTPException
 {
   /**
    * Validate all interface parms
    */
   boolean valid =
     (dest == null  ||  dest.trim().length() <= 0)  ||
     (usid == null  ||  usid.trim().length() <= 0)  ||
     (pwd  == null  ||  pwd.trim().length() <= 0);

   // if an invalid argument is supplied, throw an exception
   if (valid)
     throw new FTPException("Failed to create ftpObject");


   // Reached only when dest, usid and pwd are all non-null and not blank after trimming. The
   // values are stored untrimmed.
   this.dest   = dest;
   this.userid = usid;
   this.password = pwd;
   this.passive = ppassive;
   this.netscapeBrowser = false;

 }


 /**
  * Creates an FTPObject
  * Precondition:
  *    All elements of this object has to have a valid value.
  *
  * @param dest String The vm host name
  * @param usid String The userid
  * @param pwd  String The password
  *
  * @exception FTPException
  */
 public FTPObject(String dest, String usid, String pwd, boolean ppassive, int browserType)
 throws FTPException
 {
   /**
    * Validate all interface parms
    */
   boolean valid =
     (dest == null  ||  dest.trim().length() <= 0)  ||
     (usid == null  ||  usid.trim().length() <= 0)  ||
     (pwd  == null  ||  pwd.trim().length() <= 0);

   // if an invalid argument is supplied, throw an exception
   if (valid)
     throw new FTPException("Failed to create ftpObject");


   this.dest   = dest;
   this.userid = usid;
   this.password = pwd;
   this.passive = ppassive;
   // The browser type goes only to the base class. netscapeBrowser is reset to false regardless of
   // it.
   super.setBrowserType(browserType);
   this.netscapeBrowser = false;

   // Passes the static flag back to itself, so the debug setting is unchanged for all instances.
   this.setDebug(debug);
 }




 /**
  * Allocate a mvs dataset at host vm for the source file. This method
  * is private. In can be called from allocateBinary or allocateText
  *
  * Precondition: FTPclient has established the connection to the
  *               host vm.
  *
  * @param src   String
  * @param lrec  String
  * @param bsize String
  * @param recfm String
  */
 private void allocate(String src, String lrec, String bsize, String recfm)
 throws FTPAllocateException
 {
   final String mname = "allocate";

   try
   {

       // Floor for the primary allocation in cylinders. The estimate below can only raise it.
       int size = 10; // just a dummy value
     int sec  =  5; // just a dummy vlue

     // path + file name
     String temp = src;
     // indexOf < 0 means there is no separator. Then the name is prefixed with plwd() and a
     // separator before its size is read.
     if(temp.indexOf(File.separator) < 0)
     {
       StringBuffer buf = new StringBuffer();
       buf.append(plwd());
       buf.append(File.separator);
       buf.append(src);
       temp = buf.toString();
     }
     // end path + file name

     int pri = this.getNumberOfCylinder(temp);
     // E.g. a 10,000,000-byte file gives 10,000,000/712,140 = 14, plus 1 = 15 cylinders, which
     // replaces 10. A 2,000,000-byte file gives 3, so 10 is kept.
     if(pri > size) size = pri;  // only change if estimated bigger

     // allocate space
     if(debug)
     Utility.DEBUG(pgname, mname, "Primary = " + size + " Secondary = " + sec);
     // Builds one SITE command. With recfm FB and no lrec or bsize it reads "site recfm=FB
     // lrecl=1024 blksize=6144 cyl pri=10 sec=5". A null or empty recfm is left out, and a null or
     // empty lrec or bsize falls back to 1024 or 6144.
     String cs = "site";
     if(recfm != null  &&  !recfm.equals(""))
        cs += " recfm="+recfm;
      if(lrec != null  &&  !lrec.equals(""))
        cs += " lrec="+lrec;
      else
        cs += " lrecl=1024";
      if(bsize != null  &&  !bsize.equals(""))
        cs += " blksize="+bsize;
      else
        cs += " blksize=6144";
      cs += " cyl pri="+size + " sec="+sec;
      if(debug)
        Utility.DEBUG(pgname, mname, "cmd = "+cs);

     // Sent raw. It only sets parameters, so it must run before the put that creates the dataset.
     this.quote(cs);

   }
   catch(SUFException e)
   {
     // cannot continue
     throw new FTPAllocateException("FAIL TO ALLOCATE DATASET STORAGE FOR: "+src, e.getMessage());
   }
 }
 /**
  * Allocate a fb mvs dataset on host vm
  *
  * @param src String the source file
  * @param lrecl String the lrecl
  * @param bsize String the Blocksize
  *
  * @exception FTPAllocateException
  */
 private void allocateBinary(String src, String lrecl, String bsize)
 throws FTPAllocateException
 {
   allocate(src, lrecl, bsize, "FB");
 }

 /**
  * Allocate a vb mvs dataset on host vm
  *
  * @param src String the source file
  * @param lrec String the lrecl
  * @param bsize String the Blocksize
  *
  * @exception FTPAllocateException
  */
 private void allocateText(String src, String lrec, String bsize)
 throws FTPAllocateException
 {
   allocate(src, lrec, bsize, "VB");
 }

 /**
  * @param dirname String
  */
 public void cd(String dirname)
 throws FTPChdirException
 {
   final String mname = "cd";
   if(debug)
   Utility.DEBUG(pgname, mname, "remote working directory: "+dirname);

   // rdir is refreshed from the server after the change, so it holds the path the server reports
   // rather than dirname.
   try
   {
     // use base method
     cd(dirname, numTry, retryInt, false);
     // update the remote working dir
     rdir = pwd();
   }
   catch(SUFException e)
   {
     // The base message becomes the reason, and the original exception is not chained.
     throw new FTPChdirException("FAIL TO CHANGE DIRECTORY: "+dirname, e.getMessage());
   }
 }

 /** Delete a file
  * @param src String the file name
  * @exception FTPException
  */
 public void delsrc(String src)
 throws FTPException
 {
   final String mname = "delsrc";
   if(debug)
   Utility.DEBUG(pgname, mname, "delete src = "+src);
   try
   {
     // use base method
     delete(src, numTry, retryInt, false);
   }
   catch(SUFException e)
   {
     // Logged even when debug is off.
     Utility.DEBUG(pgname, mname, e);
     throw new FTPException("FAILED TO DELETE: "+src, e.getMessage());
   }
 }

 /**
  * Rename a file on remote vm
  *
  * @param src String the file name under rdir on remote vm
  * @param tgt String the file name to be worked on
  *
  * @exception FTPRenameException
  */
 public void rename(String src, String tgt)
 throws FTPRenameException
 {
   final String mname = "rename";
   if(debug)
     Utility.DEBUG(pgname, mname, "rename src("+src+") to "+tgt);

   try
   {
     // use base method
     rename(src, tgt, numTry, retryInt, false);
   }
   catch(SUFException e)
   {
     // Written to System.out whether or not debug is on.
     Utility.LOG(System.out, "[FTP0001]FAIL TO FAIL TO RENAME: "+src, e);
     throw new FTPRenameException("FAIL TO RENAME: "+src, e.getMessage());
   }
 }

 /**
  * Check whether a file exists
  *
  * @param dsn String data set name
  * @exception FTPException
  */
 public boolean fileExist(String dsn)
 throws FTPException
 {

   try
   {
     // use base method
     return exists(dsn, true, numTry, retryInt, false);
   }
   catch(SUFException e)
   {
     throw new FTPException("FAILED TO CHECK FILE EXISTENCE FOR: "+dsn, e.getMessage());
   }

 }

 /**
  * Get a binary dataset from z/OS system into source local host
  *
  * @param src String the dataset on z/OS sys
  * @param tgt String the target file name at source
  * @exception FTPGetException
  */
 public void getBinary(String src, String tgt)
 throws FTPGetException
 {
   /**
    * switched file mode
    */
   try
   {
     // The mode must be switched before the transfer. Catching Exception also turns runtime errors
     // from binary() into FTPGetException.
     binary();
   }
   catch(Exception e) // should catch any possible Exceptions
   {
     throw new FTPGetException("FAILED IN SWITCH TRANSFER MODE TO BINARY", e.getMessage());
   }

   getNormal(src, tgt);
 }

 /**
  * Get method developed with the robust mind. The try control
  * is on outer class.
  * @param src String
  * @param tgt String
  * @exception FTPGetException
  */
 private void getNormal(String src, String tgt)
 throws FTPGetException
 {
   final String mname = "getNormal";
   if(debug)
     Utility.DEBUG(pgname, mname, "get src = "+src+" to target = "+tgt);

   try
   {
     // use base method
     get(src, tgt, numTry, retryInt, false);
   }
   catch(SUFException e)
   {
     Utility.DEBUG(pgname, mname, e);
     throw new FTPGetException("FAIL TO GET: "+src, e.getMessage());
   }
 }

 /**
  * Get a file of type text
  *
  * @param src String the dataset name
  * @param tgt String the target file name
  * @exception FTPException
  */
 public void getText(String src, String tgt)
 throws FTPException
 {
   /**
    *  switch to ascii
    */
   try
   {
     // A failure here is thrown as a plain FTPException, not FTPGetException.
     ascii();
   }
   catch(Exception e) //- should catch all possible Exceptions
   {
     throw new FTPException("FAILED IN SWITCH TRANSFER MODE TO ASCII", e.getMessage());
   }

   getNormal(src, tgt);
 }

 /**
  * Return true when the connection is still alive
  */
 public boolean isAlive()
 {
   try
   {
     // Used only as a round trip to the server. Any SUFException means not alive, while runtime
     // exceptions still propagate.
     pwd();
   }
   catch(SUFException e)
   {
     return false;
   }

   return true;
 }

 /**
  * Login to the vmHost
  *
  * @exception FTPLoginException
  */
 public void logon()
 throws FTPLoginException
 {
   // Uses the passive flag from the constructor or from the last logon(boolean).
   logon(passive);
 }

 /**
  * Login to the vmHost
  *
  * @exception FTPLoginException
  */
 public void logon(boolean ppassive)
 throws FTPLoginException
 {
   final String mname = "logon";
   // Stored before the attempt, so it is kept even when the login fails.
   this.passive = ppassive;

   try
   {
     // use base method to do the login
     login(dest, userid, password, ppassive, numTry, retryInt, false);
   }
   catch(SUFException e)
   {
     if(debug)
       Utility.DEBUG(pgname, mname, e);
     throw new FTPLoginException("FAIL TO LOGON TO "+dest, e.getMessage());
   }
 }

 /**
  * @param argv String[]
  */
 public static void main(String argv[])
 {
 try
   {
     // Expects -h, -u, -p and an optional -m. If any of -h, -u or -p is missing, it prints the
     // usage and exits with status 0.
     Hashtable parm = Utility.getOnlineArgs(argv);
     String h;
     String u;
     String p;
     String m;
     h = (String)parm.get("-h");
     u = (String)parm.get("-u");
     p = (String)parm.get("-p");
     m = (String)parm.get("-m");
     boolean ppassive = true;
     if(m != null  &&  m.toUpperCase().charAt(0) != 'P')
       ppassive = false;

     if(h != null  &&  u != null  &&  p != null)
     {
       FTPObject ftp = new FTPObject(h, u, p, ppassive);
       System.out.println("do a ftp login");
       ftp.logon();
       System.out.println("FTP Login success.");

       System.out.println("do a ftp dir");
       String[] result = ftp.dir(3, 3, true);
       System.out.println("result from ftp dir");
       for(int i = 0 ; i < result.length ; i++)
         System.out.println("FTP DIR RESULT: "+result[i]);
       System.out.println("do a ftp logoff");
       ftp.quit();
       System.out.println("ftp logoff success");
     }
     else
     {
       System.out.println("Correct Syntax:");
       System.out.println("   java ftpObject -h <host> -u <userid> -p <password> [-m <p>]");
       System.exit(0);
     }

   }
   catch(Exception e)
   {
     e.printStackTrace();
   }
 }

 /**
  * Create a remote directory
  *
  * @param dirname String The name of the directory
  * @exception FTPMkdirException
  */
 public void mkdir(String dirname)
 throws FTPMkdirException
 {
   final String mname = "mkdir";
   if(debug)
    Utility.DEBUG(pgname, mname, "remote directory: "+dirname);

   try
   {
     // An existing directory counts as success. This catch sits before the general SUFException
     // one.
     makeDir(dirname, numTry, retryInt, false);
   }
   catch(SUFDirExistException e)
   {
     if(debug)
       Utility.DEBUG(pgname, mname, "directory already exist...");
   }
   catch(SUFException e)
   {
     throw new FTPMkdirException("FAIL TO CHANGE DIRECTORY: "+dirname, e.getMessage());
   }
 }

 /**
  * Put a binary file
  * @param src String the source file
  * @param tgt String the target file
  * @exception FTPPutException
  */
 public String putBinary(String src, String tgt)
 throws FTPPutException
 {
   final String mname = "putBinary";

   // switched file mode
   try
   {
     // Only SUFException is caught here. Unlike getBinary, runtime exceptions from binary()
     // propagate.
     binary();
   }
   catch(SUFException e)
   {
     if(debug)
       Utility.DEBUG(pgname, mname, "Fail to switch to binary transfer mode");

     throw new FTPPutException("FAIL TO SWITCH TO BINARY MODE", e.getMessage());
   }

   // Returns tgt on success.
   return putNormal(src, tgt);
 }

 /**
  * Put a file to a mvs dataset in binary mode
  *
  * @param src String
  * @param tgt String
  * @exception FTPPutException
  * @exception FTPAllocateException
  */
 public void putMVSBinary(String src, String tgt)
 throws FTPAllocateException, FTPPutException
 {
   // The allocation must come before the put so the SITE parameters apply to the new dataset. Null
   // lrecl and blksize select 1024 and 6144.
   allocateBinary(src, null, null);
   putBinary(src, tgt);
 }

 /**
  * Put a file to a mvs dataset in binary mode
  *
  * @param src String the source file
  * @param tgt String the target file
  * @param lrecl String the lrecl
  * @param blksize String the blocksize
  * @exception FTPAllocateException
  * @exception FTPException
  */
 public void putMVSBinary(String src, String tgt, String lrecl, String blksize)
 throws FTPAllocateException,FTPException
 {
   // Allocation first, then the binary put. Each step throws its own exception type.
   allocateBinary(src, lrecl, blksize);
   putBinary(src, tgt);
 }

 /**
  * Put a text file to a mvs dataset
  *
  * @param src String
  * @param tgt String
  * @exception FTPPutException
  * @exception FTPAllocateException
  */
 public void putMVSText(String src, String tgt)
 throws FTPAllocateException, FTPPutException
 {
   // The allocation must come before the put. Null lrec and bsize select 1024 and 6144 with recfm
   // VB.
   allocateText(src, null, null);
   putText(src, tgt);
 }

 /**
  * Put an ascii text file to a mvs dataset
  *
  * @param src String the source file
  * @param tgt String the target file
  * @param lrec String the lrecl
  * @param bsize String the blocksize
  * @exception FTPAllocateException
  * @exception FTPPutException
  */
 public void putMVSText(String src, String tgt, String lrec, String bsize)
 throws FTPAllocateException, FTPPutException
 {
   allocateText(src, lrec, bsize);
   putText(src, tgt);
 }

 /**
  * Put whatever files, one way or another
  *
  * @param src String the source file
  * @param tgt String the target file name
  * @exception FTPPutException
  */
 private String putNormal(String src, String tgt)
 throws FTPPutException
 {
   final String mname = "putNormal";

   Exception lastFailure = null;
   /**
    * Single attempt; the base put retries numTry times itself.
    */
   if(numTry > 0)
   {
     if(debug)
       Utility.DEBUG(pgname, mname, "target  ="+tgt);

     /**
      * control return of success or failure
      */
     try
     {
       // Returns only on success. Any exception, runtime ones included, is logged to System.err
       // and rethrown as FTPPutException carrying its message.
       put(src, tgt, numTry, retryInt, false);
       return tgt;
     }
     catch(Exception e)
     {
       Utility.LOG(System.err, "Put file failed ", e);
       lastFailure = e;
     }
   }

   throw new FTPPutException("FAIL TO PUT SOURCE: "+src,
     lastFailure == null ? "NUMBER OF TRIES IS " + numTry : lastFailure.getMessage());
 }

 /**
  * Put a text file
  *
  * @param src String the source file
  * @param tgt String the target file
  * @exception FTPPutException
  */
 public void putText(String src, String tgt)
 throws FTPPutException
 {
   //- switch to ascii
   try
   {
     ascii();
   }
   catch(SUFException e)
   {
     throw new FTPPutException("FAIL TO SWITCH TO ASCII TRANSFER MODE", e.getMessage());
   }

   // The target name that putNormal returns is discarded here.
   putNormal(src, tgt);
 }

 /**
  * Run a jcl job
  *
  * @param src String The source JCL Job File to be run
  *
  * @exception FTPRunJCLException
  */
 public void runJCL(String src)
 throws FTPRunJCLException
 {

   new File(src);
   try
   {
     int tries = 0;
     // tries is always 0 at this point, so the block runs once whenever numTry is positive.
     if(tries<numTry)
     {
       if(debug)
         Utility.DEBUG(pgname, "runJcl", "try #:"+tries);

       // The order matters: ascii mode, then filetype=jes, then the put. With filetype=jes, the
       // put submits src to JES as a job.
       ascii();  // may just need to switch to ascii mode
       setMVSJesMode();
       // Fixed at 3 tries, not numTry. The session stays in JES mode afterwards, so call
       // setMVSSeqMode before later dataset transfers.
       put(src, "job", 3, this.retryInt, false);

     }

   }
   catch(Exception e)
   {
     // Any exception, including those from ascii() and setMVSJesMode(), is reported as
     // FTPRunJCLException.
     throw new FTPRunJCLException("FAIL TO RUN A JCL JOB", e.getMessage());
   }

 }

 /**
  * to set debug on and off
  *
  * @param dd    boolean
  */
 public void setDebug(boolean dd)
 {
   // debug is static, so this changes logging for every FTPObject.
   this.debug = dd;
 }
 /**
  * Set jes mode of mvs file transfer
  *
  * @exception FTPException
  */
 public void setMVSJesMode()
 throws FTPException
 {
   try
   {
     quote("site filetype=jes");
   }
   catch(SUFException e)
   {
     // The SUFException message is dropped, so the thrown exception has no reason.
     throw new FTPException("FAIL TO SET JES MODE");
   }
 }

 /**
  * Set seq mode of mvs file transfer
  *
  * @exception FTPException
  */
 public void setMVSSeqMode()
 throws FTPException
 {
   try
   {
     quote("site filetype=seq");
   }
   catch(SUFException e)
   {
     // The SUFException message is dropped, so the thrown exception has no reason.
     throw new FTPException("FAIL TO SET SEQ MODE");
   }
 }

 /**
  * Set the number of tries when doing upload and download files.
  *
  * @param tries int The number of tries when doing upload and download files.
  */
 public void setNumTry(int tries)
 {
   // Used as the retry count by every base call here except the put in runJCL, which always uses
   // 3.
   this.numTry = tries;
 }

 /**
  * Generate another name for file according to the input name
  *
  * @param name String the file name
  */
 private String tryAnotherName(String name)
 {
   final int bound = 100;
   // Math.random() is in [0,1), so suffix ranges from 0 to 99. E.g. "A.B" becomes "A.B.v42", and
   // the same name can come up twice.
   int suffix = (int)(bound * Math.random());
   StringBuffer buf = new StringBuffer();
   buf.append(name);
   buf.append(".v");
   buf.append(suffix);

   return buf.toString();
 }

 /**
  * Retrieve the number of cylinder of the file
  *
  * @param src   java.lang.String
  */
 public static int getNumberOfCylinder(String src)
 {
   final String methodName = "getNumberOfCylinder";
   int NumberofCylinder = 0;
   final long bytesPerCylinder = 712140L;

   File a = new File(src);
   // Integer division plus one never gives less than 1. 712,139 bytes gives 1, exactly 712,140
   // gives 2, and a missing or empty file gives 1 because File.length() returns 0.
   NumberofCylinder = (int) ((a.length() / bytesPerCylinder) + 1L);


   return NumberofCylinder;
  }
}
