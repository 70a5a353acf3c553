/*
 * Contract for a logging back end: init prepares it and reports success, the getters expose its
 * levels and one stream per level, close releases them, and the two check methods roll files that
 * have grown too large.
 */
package com.ibm.util.debug;

import java.io.PrintStream;

public interface ASMLogImpl {
    public boolean init(); 

    public void close(); 
    
    public boolean getVerboseEnabled(); 
    
    public boolean getInfoEnabled(); 
    
    public boolean getWarningEnabled(); 
    
    public boolean getErrorEnabled(); 
    
    public int getPktTraceLevel(); 
    
    public PrintStream getVerbosePS();
    
    public PrintStream getInfoPS();  
    
    public PrintStream getWarningPS();
    
    public PrintStream getErrorPS(); 
    
    public PrintStream getPktTracePS(); 
    
    public void checkLogLength(); 
    public void checkTraceLength(); 
}
