package com.ibm.esa.director.ui.internal.postalcode;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

/**
 * This class, which is not meant to be instantiated, provides static functions
 *  to interact with the files containing the valid postal code lists.
 */
public class PostalCodeDAO {
    
	/** Copyright notice. */
    public static final String copyright =
        "Licensed Materials - Property of Example Corp, " +
    "5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2008.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, " +
    "Duplication or Disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Corp.";
    
	/** Used for trace and log statements. */
	static final String CLASS = PostalCodeDAO.class.getName();
	
    /** The postal code file search path. */
	private static final String US_ZIPCODE_FILENAME = "ESA-INF/us_zipcodes";
	/** The postal code file search path. */
	private static final String CA_POSTALCODE_FILENAME = "ESA-INF/ca_postalcodes";
	/** The postal code file search path. */
    private static final String US_STATE_FILENAME = "ESA-INF/us_states";
	/** The postal code file search path. */
	private static final String CA_PROVINCE_FILENAME = "ESA-INF/ca_provinces";
	
    /**
     * These functions check to see if the postal code (or state) pairs 
     *  read in from the list files are good.
     */
    
    /**
     * For US: returns whether the postal code and state pair are supported.
     * @param the zip code
     * @param the state abbreviation
     * @return whether this combination is valid
     */
    public static boolean readUSPair(String postalCode, String state) {
        // state must not be null: toUpperCase runs outside the try, so its NullPointerException
        // reaches the caller. The upper-casing uses the default locale.
        final String methodName = "readUSPair";
        
        //Uppercase the state for comparison
        state = state.toUpperCase();
        
        // Open the zip code file
        InputStreamReader sr = null;
        
            // Read the file, catching failures and closing the reader when done
            try {
                // A missing or unreadable file gives a null reader instead of an exception, so the
                // pair is reported invalid. The loop below ends only by returning: true on a
                // match, false at end of file or on any exception.
                sr = openInputStreamReader(US_ZIPCODE_FILENAME);
                if (sr==null) {
                    if (Log.logger.isLoggable(Level.WARNING))
                        Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not open a reader to the US zipcode file.");
                    return false;
                }
                
                // Skip the leading comment, which ends at the first "*"
                char c = skipLeadingComment(sr);
                
                // Read data from reader...
                while (true) {
                    // Skip any whitespace
                    c = skipWhitespace(sr);
                    
                    // Read in a line of data. Does this line have the right number of chars?
                    StringBuffer sb = new StringBuffer(8);
                    // A record is exactly 8 characters, such as "12345,NY", split below into a
                    // 5-character zip and a 2-character state. Reaching end of file partway
                    // through a record ends the search with false.
                    for (int i=0; i<8; i++ ) {
                        // read() returns -1 at end of file, which cast to char is U+FFFF. That is
                        // the value compared here, so a real U+FFFF in the file also ends the
                        // search.
                        if (c!=(char)-1) 
                            sb.append(c); 
                        else 
                            return false;
                        
                        // After the last pass c holds the character following the record, and it
                        // is never examined: the next skipWhitespace reads past it. Each record
                        // must therefore be followed by at least one separator character, or the
                        // next record loses its first character.
                        c=(char)sr.read();
                    }
                    String s = sb.toString();
                    if (s==null) return false;
            
                    // Split the data into our parts. Are there the right number of parts?
                    String[] parts = s.split(",");
                    if (parts.length!=2) {
                        if (Log.logger.isLoggable(Level.WARNING))
                            Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed postal code / state combination in the US data, skipping...");
                    }
                    else { 
                       // Validate the zip code and state
                       if (parts[0]==null || parts[0].length()!=5)
                           if (Log.logger.isLoggable(Level.WARNING))
                               Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed postal code in the US data, skipping...");
                       if (parts[1]==null || parts[1].length()!=2)
                            if (Log.logger.isLoggable(Level.WARNING))
                                Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed state in the US data, skipping...");
                           
                        // Is this a match?
                        if (parts[0].equals(postalCode) && parts[1].equals(state)) {
                            return true;
                        }
                    }
                }
                
            } catch (Exception e) {
                // Any read failure makes the pair invalid; the reader is still closed in finally.
                if (Log.logger.isLoggable(Level.WARNING))
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to read from US zipcode file: ",e);
                return false;
            }
            finally {
               try {
                   // A failure while closing is only logged; it never changes the result already
                   // returned.
                   if (sr!=null) sr.close();
               } catch (Exception e) {
                   if (Log.logger.isLoggable(Level.WARNING))
                       Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to close US zipcode reader: ",e);
               }
            }
    }
    
    /**
     * For US: returns whether the specified state is valid.
     * @param the state abbreviation
     * @return whether the state is valid
     */
    public static boolean readUSState(String state) {
        // As in readUSPair, a null state throws before the try.
        final String methodName = "readUSState";
        
        //Uppercase the state for comparison
        state = state.toUpperCase();
        
        // Open the state file
        InputStreamReader sr = null;
        
            // Read the file, catching failures and closing the reader when done
            try {
                sr = openInputStreamReader(US_STATE_FILENAME);
                if (sr==null){
                    if (Log.logger.isLoggable(Level.WARNING))
                        Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not open a reader to the US state file.");
                    return false;
                }
                
                // Skip the leading comment, which ends at the first "*"
                char c = skipLeadingComment(sr);
                
                // Read data from reader...
                while (true) {
                    // Skip any whitespace
                    c = skipWhitespace(sr);
                    
                    // Read in a line of data. Does this line have the right number of chars?
                    StringBuffer sb = new StringBuffer(2);
                    // State records are exactly 2 characters. As in readUSPair, the character
                    // after each record is dropped unread.
                    for (int i=0; i<2; i++ ) {
                        if (c!=(char)-1) sb.append(c); else return false; 
                        c=(char)sr.read();
                    }
                    String s = sb.toString();
                    if (s==null) return false;
                    
                    if (s.length()!=2) {
                        if (Log.logger.isLoggable(Level.WARNING))
                            Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed state in the US state list, skipping...");
                    }
                    else { 
                        // Is this a match?
                        if (s.trim().equals(state.trim())) 
                            return true;
                    }
                }   
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING))
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to read from US state file: ",e);
                return false;
            }
            finally {
               try {
                   if (sr!=null) sr.close();
               } catch (Exception e) {
                   if (Log.logger.isLoggable(Level.WARNING))
                       Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to close US state reader: ",e);
               }
            }
    }
    
    /**
     * For Canada returns whether the postal code and state pair are supported.
     * @param postalCode the postal code; only its first character is compared
     * @param state the state abbreviation
     * @return whether this combination is valid
     */
    public static boolean readCAPair(String postalCode, String state) {
        final String methodName = "readCAPair";
        
        //Uppercase the state for comparison
        state = state.toUpperCase();
        
        // Open the postal code file
        InputStreamReader sr = null;
        
            // Read the file, catching failures and closing the reader when done
            try {
                // Only the first character of postalCode is compared. A null or empty postalCode
                // throws inside the try, so it yields false rather than an exception.
                sr = openInputStreamReader(CA_POSTALCODE_FILENAME);
                if (sr==null) { 
                    if (Log.logger.isLoggable(Level.WARNING))
                        Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not open a reader to the CA postal code file.");
                    return false;
                }
                
                // Skip the leading comment, which ends at the first "*"
                char c = skipLeadingComment(sr);
                
                // Read data from reader...
                while (true) {
                    // Skip any whitespace
                    c = skipWhitespace(sr);
                    
                    // Read in a line of data. Does this line have the right number of chars?
                    StringBuffer sb = new StringBuffer(4);
                    // A Canadian record is exactly 4 characters, such as "A,ON": one postal code
                    // character, a comma and a two-letter province.
                    for (int i=0; i<4; i++ ) {
                        if (c!=(char)-1) 
                            sb.append(c); 
                        else 
                            return false;
                        
                        c=(char)sr.read();
                    }
                    String s = sb.toString();
                    if (s==null) return false;
            
                    // Split the data into our parts. Are there the right number of parts?
                    String[] parts = s.split(",");
                    if (parts.length!=2) {
                        if (Log.logger.isLoggable(Level.WARNING))
                            Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed postal code / province combination in the CA data, skipping...");
                    }
                    else { 
                       // Validate the postal code and state
                        if (parts[0]==null || parts[0].length()!=1)
                           if (Log.logger.isLoggable(Level.WARNING))
                               Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed postal code in the CA data, skipping...");
                        if (parts[1]==null || parts[1].length()!=2)
                            if (Log.logger.isLoggable(Level.WARNING))
                               Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed province in the CA data, skipping...");
                           
                        // Is this a match?
                        if (parts[0].equals(postalCode.substring(0, 1)) && parts[1].equals(state)) 
                            return true;
                    }
                }
                
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING))
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to read from US zipcode file: ",e);
                return false;
            }
            finally {
               try {
                   if (sr!=null) sr.close();
               } catch (Exception e) {
                   if (Log.logger.isLoggable(Level.WARNING))
                       Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to close US zipcode reader: ",e);
               }
            }
    }
    
    /**
     * returns whether the specified province is valid.
     * @param the province abbreviation
     * @return whether the province is valid
     */
    public static boolean readCAProvince(String province) {
        final String methodName = "readCAProvince";
        
        //Uppercase the province for comparison
        province = province.toUpperCase();
        
        // Open the province file
        InputStreamReader sr = null;
        
            // Read the file, catching failures and closing the reader when done
            try {
                sr = openInputStreamReader(CA_PROVINCE_FILENAME);
                if (sr==null){
                    if (Log.logger.isLoggable(Level.WARNING))
                        Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not open a reader to the CA province file.");
                    return false;
                }
                
                // Skip the leading comment, which ends at the first "*"
                char c = skipLeadingComment(sr);
                
                // Read data from reader...
                while (true) {
                    // Skip any whitespace
                    c = skipWhitespace(sr);
                    
                    // Read in a line of data. Does this line have the right number of chars?
                    StringBuffer sb = new StringBuffer(2);
                    // Province records are exactly 2 characters, and the character after each one
                    // is dropped unread.
                    for (int i=0; i<2; i++ ) {
                        if (c!=(char)-1) sb.append(c); else return false; 
                        c=(char)sr.read();
                    }
                    String s = sb.toString();
                    if (s==null) return false;
                    
                    if (s.length()!=2) {
                        if (Log.logger.isLoggable(Level.WARNING))
                            Log.logger.logp(Level.WARNING, CLASS, methodName, "Found a malformed province in the CA province list, skipping...");
                    }
                    else { 
                        // Is this a match?
                        if (s.trim().equals(province.trim())) 
                            return true;
                    }
                }   
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING))
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to read from CA province file: ",e);
                return false;
            }
            finally {
               try {
                   if (sr!=null) sr.close();
               } catch (Exception e) {
                   if (Log.logger.isLoggable(Level.WARNING))
                       Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to close CA province reader: ",e);
               }
            }
    }
    
    /**
     * This function opens an input stream reader.
     * @param the search path to the file that should be opened by the reader
     * @return the InputStreamReader or null if the process of opening it failed.
     */
    private static InputStreamReader openInputStreamReader(String realitivePath) {
        final String methodName = "openInputStreamReader";
        
        try {
            
            URL url = null;
            if (EsaConsoleConstants.isJUNIT()) {
                // Under JUnit, read the file relative to the working directory
                url = new URL("file:"+realitivePath); 
            }
            else {
                // If the bundle has no such entry, url is null and openStream below throws; the
                // catch turns that into a null result.
                url = FileLocator.find(Activator.getContext().getBundle(), 
                    new Path(realitivePath), null);                    
            }
            InputStream in = url.openStream();
            // The reader uses the platform default charset. The caller owns it and must close it.
            InputStreamReader sr = new InputStreamReader(in);
            return sr;
            }
            catch (Exception e) { 
                if (Log.logger.isLoggable(Level.WARNING))
                    Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to open input stream reader: ",e);    
                return null;
            }
    }
    
    /**
     * This function moves the read point past the first close-comment character.
     * @param input stream reader to be parsed
     * @return the last character read
     */
    private static char skipLeadingComment(InputStreamReader sr) {
        final String methodName = "skipLeadingComment";
        
        try {
            // This returns '*' when found. If the file has no '*' it returns U+FFFF, and the first
            // record read then hits end of file, so the lookup returns false.
            char c = (char)sr.read();
            // Skip till we find the end of the leading comment or reach EOF
            while (c!='*' && c!=(char)-1) {
                c=(char)sr.read();
            }
            return c;
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING))
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to skip leading comment: ",e);  
        } 
        
        // On a read failure a space is returned, not the end-of-file marker, so callers keep
        // reading.
        return ' ';
    }
    
    /**
     * This function moves the read point to the first non-whitespace character.
     * @param input stream reader to be parsed
     * @return the first non-whitespace character read
     */
    private static char skipWhitespace(InputStreamReader sr) {
        final String methodName = "skipWhitespace";
        
        try {
            char c = (char)sr.read();
            // Skip past any leading whitespace
            while (Character.isWhitespace(c)) {
                // Character.isWhitespace is false for U+FFFF, so end of file already ends the
                // loop.
                if (c!=(char)-1) c=(char)sr.read(); else return c; // Read next char if we're not at EOF
            }
            return c;
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING))
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Exeption trying to skip whitespace: ",e);  
        } 
        
        // On failure a space comes back, and the calling record loop takes it as the first
        // character of a record.
        return ' ';
    }
}
