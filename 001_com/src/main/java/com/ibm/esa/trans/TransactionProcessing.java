package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * TransactionProcessing
 *
 *  Description:
 *     Runs one transaction. The parameter file is a properties file (name=value lines):
 *     the ibmhes.* names are the properties (folders, server address, trust store, proxies),
 *     all other names (esa.*) are the transaction parameters. The transaction is chosen by
 *     esa.data.type and esa.collection.type. It is built, then sent by FTP and its reply read
 *     (SOFTBEAT: posted over HTTPS instead). The result parameters are printed as name=value
 *     lines and the highest return code (max_rc) is the exit code.
 *
 *     java com.ibm.esa.trans.TransactionProcessing parameterFile
 *
 *     Defaults: ibmhes.data is the working folder, ibmhes.log is ibmhes.data, and ibmhes.dtd is
 *     the folder of the reply DTDs that ship with the code.
 */
public class TransactionProcessing
{
   private static final String pgname = "TransactionProcessing";

   /** Highest return code of the transaction steps. */
   public static int max_rc = 0;

   private static Properties properties = new Properties();
   private static Properties parms = new Properties();
   private static Map results = new TreeMap();

   public static String getPropertyValue(String name)
   {
      return properties.getProperty(name);
   }

   public static String getParmValue(String name)
   {
      return parms.getProperty(name);
   }

   public static void setResParmValue(String name, String value)
   {
      results.put(name, value);
   }

   static String getResParmValue(String name)
   {
      return (String) results.get(name);
   }

   /**
    * Loads the parameter file: ibmhes.* names into the properties, the others into the
    * parameters.
    */
   static void load(String fname) throws Exception
   {
      Properties all = new Properties();
      try (InputStream in = new FileInputStream(fname))
      {
         all.load(in);
      }
      properties = new Properties();
      parms = new Properties();
      results = new TreeMap();
      max_rc = 0;
      for (Iterator it = all.stringPropertyNames().iterator(); it.hasNext();)
      {
         String name = (String) it.next();
         String value = all.getProperty(name).trim();
         (name.startsWith("ibmhes.") ? properties : parms).setProperty(name, value);
      }
      if (getPropertyValue(CONSTANT.PROP_IBMHES_DATA) == null)
         properties.setProperty(CONSTANT.PROP_IBMHES_DATA, new File("").getAbsolutePath());
      if (getPropertyValue("ibmhes.log") == null)
         properties.setProperty("ibmhes.log", getPropertyValue(CONSTANT.PROP_IBMHES_DATA));
      URL dtd = TransactionProcessing.class.getResource("/dtd/" + CONSTANT.SDR_HEADER_ROOT + ".dtd");
      if (getPropertyValue("ibmhes.dtd") == null && dtd != null && "file".equals(dtd.getProtocol()))
         properties.setProperty("ibmhes.dtd", new File(dtd.toURI()).getParent());
   }

   /**
    * The transaction for a data type and collection type, or null.
    */
   static Transaction createTransaction(String dataType, String collectionType)
   {
      if (CONSTANT.DT_PING.equals(dataType)) return new PingTransaction();
      if (CONSTANT.DT_SOFTBEAT.equals(dataType)) return new SoftBeatTransaction();
      if (CONSTANT.DT_VERIFY.equals(dataType)) return new VerifyTransaction();
      if (CONSTANT.DT_ACRENEW.equals(dataType)) return new AccessRenewTransaction();
      if (CONSTANT.DT_ENROLLMENT.equals(dataType))
      {
         if (CONSTANT.CT_UPDATE.equals(collectionType)) return new EnrollmentUpdateTransaction();
         if (CONSTANT.CT_ACRENEW.equals(collectionType)) return new AccessRenewTransaction();
         return new EnrollmentTransaction();
      }
      if (CONSTANT.DT_HARDWARE.equals(dataType)) return new HW390Transaction();
      if (CONSTANT.DT_HIPER.equals(dataType))
      {
         if (CONSTANT.CT_LICENSE.equals(collectionType)) return new HiperEntitlementTransaction();
         if (CONSTANT.CT_REPORT.equals(collectionType)) return new HiperReportTransaction();
         return null;
      }
      if (CONSTANT.DT_PM390.equals(dataType)) return new PM390Transaction();
      if (CONSTANT.DT_SOFTWARE.equals(dataType)) return new SoftwareTransaction();
      if (CONSTANT.DT_EXTERNAL.equals(dataType)) return new SysconfTransaction();
      return null;
   }

   /**
    * Runs the transaction the parameter file describes; returns max_rc.
    */
   public static int process(String fname)
   {
      try
      {
         load(fname);
         String dt = getParmValue(CONSTANT.PARM_DATA_TYPE);
         String ct = getParmValue(CONSTANT.PARM_COLLECTION_TYPE);
         Transaction tr = createTransaction(dt, ct);
         if (tr == null)
         {
            Utility.LOG(System.out, "[ERR0001] No transaction for " + CONSTANT.PARM_DATA_TYPE + "=" + dt +
                        " " + CONSTANT.PARM_COLLECTION_TYPE + "=" + ct);
            max_rc = 12;
            return max_rc;
         }
         int rc = tr.build();
         if (rc > max_rc) max_rc = rc;
         if (max_rc == 0)
         {
            if (tr instanceof SoftBeatTransaction)
               ((SoftBeatTransaction) tr).transmit();
            else
            {
               tr.send();
               tr.receive();
            }
         }
      }
      catch (Exception e)
      {
         Utility.LOG(System.out, "[ERR0003] Transaction failed: ", e);
         if (max_rc < 12) max_rc = 12;
      }
      for (Iterator it = results.entrySet().iterator(); it.hasNext();)
      {
         Map.Entry e = (Map.Entry) it.next();
         System.out.println(e.getKey() + "=" + e.getValue());
      }
      System.out.println("max_rc=" + max_rc);
      return max_rc;
   }

   public static void main(String[] args)
   {
      if (args.length != 1)
      {
         System.out.println("Usage: java com.ibm.esa.trans.TransactionProcessing parameterFile");
         System.exit(12);
      }
      System.exit(process(args[0]));
   }
}
