/*
 * Gives static access to the English UI message bundle, the locale-to-country-number bundle, image
 * and license resource URLs, and the MDC properties file. Both bundles are loaded when the class
 * initializes, and the JVM exits if either one fails to load. Message lookups substitute "{0}" and
 * "{1}" with plain string replacement. loadMDCProperties merges a properties file into the JVM
 * system properties.
 */
package com.ibm.esa.mdc.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class ResourceManager implements IConstants{

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    final static String resourceFile = "resources/ui_messages";
    final static String locale_to_county_number_file = "resources/locale_to_country_number";
    final static String thisComponent= "ResourceManager";
    
    /**
     * These URLs are resolved through the system class loader when the class loads, and each one
     * is null if its resource is absent.
     */
    public static URL INSTALL_WIZARD_SPLASH_URL = ClassLoader.getSystemClassLoader().getResource("images/mdc_install_wizard_splash.gif");
    public static URL MDC_SPLASH_URL = ClassLoader.getSystemClassLoader().getResource("images/mdc_ui_splash.gif");
    public static URL MDC_URL = ClassLoader.getSystemClassLoader().getResource("images/mdc.gif");
    
    public static URL LOCAL_TO_COUNTRY_NUMBER_URL = ClassLoader.getSystemClassLoader().getResource("resources/locale_to_country_number");
    
    static PropertyResourceBundle resources;
    public static PropertyResourceBundle locale_to_county_number_props;
    
    static {
        try{
            // Both bundles use the "en" locale regardless of the user's locale. A failure exits
            // the JVM with status 1 instead of leaving the fields null.
            resources = (PropertyResourceBundle) ResourceBundle.getBundle(resourceFile,new Locale("en"));
            locale_to_county_number_props = (PropertyResourceBundle) ResourceBundle.getBundle(locale_to_county_number_file,new Locale("en"));
        }catch(Exception e){
            e.printStackTrace();
            System.exit(1);
        }
    }

    public static String getString(String key) {
        return resources.getString(key);
    }
    /**
     * Fills "{0}" with the text of another bundle key. For example, "Cannot open {0}" with a
     * replace_key whose value is "the log" gives "Cannot open the log". String.replace substitutes
     * every occurrence, and no quote handling is applied.
     */
    public static String getString(String key,String replace_key ) {
      String base = resources.getString(key);
      String replace = base.replace("{0}", getString(replace_key));
      return replace;
  }
    
    public static String getStringNonNLSSub(String key,String arg) {
      String base = resources.getString(key);
      String replace = base.replace("{0}", arg);
      return replace;
    }
    
    /**
     * Replaces "{0}" first and "{1}" second, each with the literal argument text.
     */
    public static String getStringNonNLSSub(String key,String arg1, String arg2) {
        String base = resources.getString(key);
        String replace1 = base.replace("{0}", arg1);
        String replace2 = replace1.replace("{1}",arg2);
        return replace2;
      }    
    
    /**
     * Reads the fixed install path unless wizard is set, in which case the file is read from
     * directory/system/config. The new Properties uses the current system properties as defaults,
     * so keys from the file override existing values while all other properties stay visible.
     * Errors are printed and otherwise ignored.
     */
    public static void loadMDCProperties(boolean wizard, String directory){
        String mdc_props = "/opt/ibm/mdc/system/config/mdc.properties";
        if(wizard){
            mdc_props = directory +"/system/config/" + "mdc.properties";
        }
        FileInputStream props = null;
        try {
            props = new FileInputStream(mdc_props);
            Properties p=new Properties(System.getProperties());
            p.load(props);
            System.setProperties(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (props != null) {
                try {
                    props.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static InputStream getLicenseAgreementInputStream(){
        return getInputStream("LA");
    }
    
    public static InputStream getLicenseInformationInputStream(){
        return getInputStream("LI");
    }
    
    /**
     * Builds the name from the first two letters of user.language. For example, "de" gives
     * license_agreements/LA_de.txt, and the English file is used when no matching resource exists.
     * If the stream cannot be opened, the JVM exits with status 1.
     */
    private static InputStream getInputStream(String head) {
        String temp = System.getProperty("user.language");
        String loc = temp.substring(0, 2).toLowerCase();
        URL u = ClassLoader.getSystemClassLoader().getResource("license_agreements/"+head+"_"+loc+".txt");
        if(u==null){
            System.out.println("No Matching Language thus showing english");
            u = ClassLoader.getSystemClassLoader().getResource("license_agreements/"+head+"_"+"en"+".txt");
        }
        InputStream is =null;
        try {
            is = u.openStream();
        } catch (IOException ioe) {
            System.out.println("Unable to find resource file.");
            System.exit(1);
        }
        return is;
    }
    
    public static URL getNonIBMTermsURL(){
          return ClassLoader.getSystemClassLoader().getResource("license_agreements/non_ibm_license.txt");
      }
         
}
