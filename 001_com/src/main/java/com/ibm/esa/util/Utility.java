package com.ibm.esa.util;

import com.ibm.esa.trans.CONSTANT;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Trace and log output, file removal, the HTTP post header and the command line options shared
 * by the FTP layer and the transactions.
 */
public class Utility
{
   private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

   private static String stamp()
   {
      synchronized (STAMP)
      {
         return STAMP.format(new Date());
      }
   }

   /**
    * Writes a trace line naming the program and method to standard output.
    */
   public static void DEBUG(String pgname, String mname, String msg)
   {
      System.out.println(stamp() + " " + pgname + "." + mname + ": " + msg);
   }

   public static void DEBUG(String pgname, String mname, Throwable e)
   {
      DEBUG(pgname, mname, String.valueOf(e));
   }

   public static void LOG(PrintStream out, String msg)
   {
      out.println(stamp() + " " + msg);
   }

   public static void LOG(PrintStream out, String msg, Throwable e)
   {
      LOG(out, msg + " " + e);
   }

   /**
    * Deletes the file if it exists; returns true when no file is left under that name.
    */
   public static boolean fileRemove(String fname)
   {
      File f = new File(fname);
      return !f.exists() || f.delete();
   }

   /**
    * Appends the SDR post header lines, the last one carrying the content length, each ended by
    * eol, and returns the header text.
    */
   public static String buildHttpHeader(StringBuffer sb, long contentLength, String eol)
   {
      sb.append(CONSTANT.HTTP_HL1).append(eol);
      sb.append(CONSTANT.HTTP_HL2).append(eol);
      sb.append(CONSTANT.HTTP_HL3).append(eol);
      sb.append(CONSTANT.HTTP_HL4).append(eol);
      sb.append(CONSTANT.HTTP_HL5).append(contentLength).append(eol);
      return sb.toString();
   }

   /**
    * Turns "-x value" pairs of the command line into a table keyed by the option ("-x").
    * An option without a value maps to an empty string.
    */
   public static Hashtable getOnlineArgs(String[] args)
   {
      Hashtable parms = new Hashtable();
      for (int i = 0; i < args.length; i++)
      {
         if (args[i].startsWith("-"))
         {
            if (i + 1 < args.length && !args[i + 1].startsWith("-"))
               parms.put(args[i], args[++i]);
            else
               parms.put(args[i], "");
         }
      }
      return parms;
   }
}
