package com.ibm.esa.update.internal;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.DataPortPreference;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.Transport;
import com.ibm.ecc.protocol.updateorder.DeliveryPreference;
import com.ibm.ecc.updateservice.UpdateOrderContext;
import com.ibm.ecc.updateservice.UpdatePackage;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGi bundle activator that also registers itself as an Equinox console command provider. Each
 * public method named with a leading underscore is exposed as a console command, named without the
 * underscore.
 */
public class CLIProvider implements BundleActivator, CommandProvider {
    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private ServiceRegistration reg;
    private boolean alive;
    private ServiceRegistration registration;
    static final long serialVersionUID = 10000L;

    public void start(BundleContext context) throws Exception {
        // Registered with an empty property table. The registration is kept so that stop can
        // withdraw the commands.
        reg = context.registerService(CommandProvider.class.getName(),
                this, new Hashtable());
    }

    public void stop(BundleContext context) throws Exception {
        // reg is null if start never ran or registerService failed.
        if (reg != null) reg.unregister();
    }

    /**
     * Standalone entry point that runs outside the OSGi framework. The root data directory is set
     * first, before any update order objects are built, and it is a fixed Windows path.
     */
    public static void main(String[] args) throws ECCException {
        // Set the root data directory
        String str = "C:\\Program Files\\IBM\\Electronic Service Agent\\ecc\\data";
        Config.setRootDataDirectory(new File(str));
        // Create an update order context
        UpdateOrderContext ctxt = new UpdateOrderContext();

        // Identify the product by setting the subject of the update order contex
        Identity id = new Identity();
        id.setProduct("ibm/Rational/IBM Electronic Service Agent");
        ctxt.setSubject(id);

        // Set the submitter as the recipient identity
        Identity submitter = new Identity();
        submitter.setName("Electronic Service Agent");
        ctxt.setSubmitter(submitter);

        // Update ids to update
        String[] updateIds = {"ptf/STG-CoreSrv-win-update"};
        // Requests the Windows core services update id directly, whatever OS this runs on.
        ctxt.setUpdateIds(updateIds);

        // Set delivery preference
        DataPortPreference dpp = new DataPortPreference();
        // Both transports are offered, with DDP listed before HTTP.
        Transport[] tps = {Transport.DDP, Transport.HTTP};
        dpp.setTransport(tps);
        DeliveryPreference fedex = new DeliveryPreference();
        fedex.setDataPortPreference(dpp);
        DeliveryPreference[] dpArray = {fedex};
        ctxt.setDeliveryPreference(dpArray);

        // Set other properties on context
        ctxt.setDownloadPathname(new File("."));
        ctxt.setIncludeData(true);
        ctxt.setIncludeMetaData(true);
        ctxt.setIncludeUpdateIdExpansionDetail(false);
        ctxt.setIncludeSupersedes(true);

        // Invoke the update order
        try {
            // orderUpdates must run before getUpdatePackages. A null array means the order
            // returned nothing for these ids.
            ctxt.orderUpdates();

            UpdatePackage[] packages = ctxt.getUpdatePackages();
            if (packages != null) {
                for (int i = 0; i < packages.length; i++) {
                    System.out.println("Update package id           : " + packages[i].getUpdateId()); //$NON-NLS-1$
                    System.out.println("Update package description  : " + packages[i].getDescription()); //$NON-NLS-1$
                    System.out.println("Update packages file name   : " + packages[i].getDownloadFilename()); //$NON-NLS-1$
                    File file = packages[i].getDownloadFilename();
                    System.out.println("Downloaded: "+file.getAbsolutePath());
                }
            } else {
                System.out.println("No packages returned for specified ids."); //$NON-NLS-1$
            }
        } catch (ECCException ece) {
            System.out.println(ece.getMessage());
        }
    }
    /**
    *
    * This method tests the functionality of the update
    * operation for ESA
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _downloadUpdateESA(CommandInterpreter ci) throws Exception {

       // check(null) passes no filters, so any available ESA update counts.
       printHeader("_downloadUpdateESA");

       // Create an update object
       Update esaUpdate = new ESAUpdate();

       // check if there are any updates available
       if (esaUpdate.check(null)){

           String[] files = esaUpdate.download();

           // download may return null or an empty array, and then nothing is printed. When several
           // files come back, only the first name is shown.
           if(files != null && files.length > 0) {

               System.out.println("The fix file is " + files[0]);
           }
       }
       printFooter();
   }

   /**
    *
    * This method tests the functionality of the update
    * operation for Core Services
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _downloadCoreServices(CommandInterpreter ci) throws Exception {

       // Downloads only and never applies. CoreServicesUpdate.check returns false when core
       // services is already installed, so nothing is downloaded in that case.
       printHeader("_downloadCoreServices");

       // Create an update object
       CoreServicesUpdate coreSrvcsUpdate = new CoreServicesUpdate();

       // check if there are any updates available
       if (coreSrvcsUpdate.check(null)){

           String[] files = coreSrvcsUpdate.download();

           if(files != null && files.length > 0) {

               System.out.println("The fix file is " + files[0]);
           }
       }
       printFooter();
   }

   public void _listUpdates(CommandInterpreter ci) throws Exception {
	   // Create an update order context
       UpdateOrderContext ctxt = new UpdateOrderContext();
       // Identify the product by setting the subject of the update order contex
       Identity id = new Identity();
       // The first console argument chooses the product and defaults to "ESA" when missing or
       // empty. Any value other than "Policy" or "ESA" leaves the subject with no product set.
       String prdName = ci.nextArgument();
	   if (prdName == null || prdName.length() == 0)
		   prdName = "ESA";
       if(prdName.equals("Policy"))
    	   id.setProduct("ibm/Other software/Policy Director");
       else if(prdName.equals("ESA"))
    	   id.setProduct("ibm/Other software/Electronic Service Agent");
       // The second argument is an optional update id prefix. It must be read after the product
       // argument because nextArgument consumes arguments in order.
       String filterString = ci.nextArgument();
       ctxt.setSubject(id);

       // Set the submitter as the recipient identity
       Identity submitter = new Identity();
       submitter.setName("Electronic Service Agent");
       ctxt.setSubmitter(submitter);

       // Update ids to update
       String[] updateIds = {"all"};
       // "all" asks for every update of the subject instead of named ids.
       ctxt.setUpdateIds(updateIds);

       // Set delivery preference
       DataPortPreference dpp = new DataPortPreference();
       Transport[] tps = {Transport.DDP, Transport.HTTP};
       dpp.setTransport(tps);
       DeliveryPreference fedex = new DeliveryPreference();
       fedex.setDataPortPreference(dpp);
       DeliveryPreference[] dpArray = {fedex};
       ctxt.setDeliveryPreference(dpArray);

       // Set other properties on context
       ctxt.setDownloadPathname(new File("."));
       ctxt.setIncludeData(true);
       ctxt.setIncludeMetaData(true);
       ctxt.setIncludeUpdateIdExpansionDetail(false);
       ctxt.setIncludeSupersedes(true);

       // Invoke the update order
       try {
           ctxt.orderUpdates();

           UpdatePackage[] packages = ctxt.getUpdatePackages();
           if (packages != null) {
               for (int i = 0; i < packages.length; i++) {
                   String updateId = packages[i].getUpdateId();
            	   // Case-sensitive prefix match. With no filter argument every package is listed.
            	   if(filterString == null || updateId.startsWith(filterString)){
    	        	   System.out.println("Update package id           : " + packages[i].getUpdateId()); //$NON-NLS-1$
    		           System.out.println("Update package description  : " + packages[i].getDescription()); //$NON-NLS-1$
    		           System.out.println("Update packages file name   : " + packages[i].getDownloadFilename()); //$NON-NLS-1$
            	   }
               }
           } else {
               System.out.println("No packages returned for specified ids."); //$NON-NLS-1$
           }
       } catch (ECCException ece) {
           System.out.println(ece.getMessage());
       }
   }


   /**
    *
    * This method tests the functionality of the update
    * operation for ESA
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _performUpdateESA(CommandInterpreter ci) throws Exception {

       printHeader("_performUpdateESA");

       String file = ci.nextArgument();
       // Requires a name of at least two characters, so a missing or one-character argument does
       // nothing.
       if(file != null && file.length() > 1) {
           Update esaUpdate = new ESAUpdate();
           esaUpdate.apply(new String[] {file});
       }
       printFooter();
   }

   /**
    *
    * This method tests the functionality of the update
    * operation for ESA
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _updateESA(CommandInterpreter ci) throws Exception {

       printHeader("_updateESA");

       // Create an update object
       Update esaUpdate = new ESAUpdate();

       // check if there are any updates available
       if (esaUpdate.check(null)){

           String[] files = esaUpdate.download();

           // Unlike the download commands, every returned file is passed to apply. An empty array
           // is still applied here.
           if(files != null)
               esaUpdate.apply(files);
       }
       printFooter();
   }

   /**
    *
    * This method tests the functionality of the update
    * operation for LWI
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _updateLWI(CommandInterpreter ci) throws Exception {

       printHeader("_updateLWI");

       // Create an update object
       Update lwiUpdate = new  LWIUpdate();

       // check if there are any updates available
       if (lwiUpdate.check(null)){

           // download may return null
           String[] files = lwiUpdate.download();

           if(files != null)
               lwiUpdate.apply(files);
       }
       printFooter();
   }

   /**
    *
    * This method tests the functionality of the update
    * operation for DSA
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _updateDSA(CommandInterpreter ci) throws Exception {

       printHeader("_updateDSA");

       //  Create an update object
       Update dsaUpdate = new DSAUpdate();

       //  check if there are any updates available
       if (dsaUpdate.check(null)){
           String[] files = dsaUpdate.download();
           // Both null and empty results skip apply.
           if(files != null && files.length > 0)
           dsaUpdate.apply(files);
       }
       printFooter();
   }

   /**
    *
    * This method tests the functionality of the update
    * operation for platform agent
    *
    * @param ci Command Interpreter
    * @exception Exception Exception
    */
   public void _updatePFA(CommandInterpreter ci) throws Exception {

       printHeader("_updatePFA");

       // Create an update object
       Update pfaUpdate = new PlatformAgentUpdate();

       // check if there are any updates available
       if (pfaUpdate.check(null)){
           String[] files = pfaUpdate.download();
           if(files != null)
               pfaUpdate.apply(files);
       }
       printFooter();
   }

   /**
    * This method Prints the header for any test method
    *
    * @param methodName Name of the method being tested
    */
   protected void printHeader(String methodName) {
       System.out.println(
           "--------------------------------------------------------------"
                );
       System.out.println(
           "Method Invoked: " + methodName
       );
   }

   /**
    * This method prints the footer for any test method
    */
   protected void printFooter() {
       System.out.println(
           "--------------------------------------------------------------"
       );
   }

   /**
    * Text returned to the console help command.
    */
   public String getHelp() {
      return
          "\tESA\n" +
          "\tlistUpdates\n";
   }

   private static Log logger = LogFactory.getLog(CLIProvider.class);
}
