package com.ibm.esa.director.dsa.local;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * StreamCollectorThread - This class pulls the output from a stream line by line
 * and stores the output into a buffer, if desired. getOutput returns
 * the text collected so far.
 */
public class StreamCollectorThread extends Thread {
   
    private InputStream is;
    
    /**
     * Appended by this thread and read through getOutput, possibly while the thread is still
     * running. StringBuffer's synchronized methods keep each append whole for that read.
     */
    private StringBuffer buffer;

    /**
     * Reads the stream using the platform default character encoding
     * and gathers its output into a buffer.
     */
    public StreamCollectorThread(InputStream is) {
        this(is, true);
    }
    
    /**
     * Reads the stream using the platform default character encoding.
     * The output is gathered into a buffer only if gather is true.
     */
    public StreamCollectorThread(InputStream is, boolean gather) {
        this(is, gather, null);
    }
    
    /**
     * Reads the stream using the platform default character encoding.
     * The output is gathered into a buffer only if gather is true.
     * The thread gets the given name if it is not null.
     */
    public StreamCollectorThread(InputStream is, boolean gather, String name) {
        this.is = is;
        // With gather false the stream is still read to its end, so the writer never blocks, but
        // getOutput returns null.
        if(gather)
        	buffer = new StringBuffer();
        else
        	buffer = null;
        if (name != null)
        	setName(name);
    }

    /**
     * Overriden from the Thread class to supply the thread function
     */
    @Override
    public void run() {
        BufferedReader br = null;
        // Read errors end collection silently, and whatever was gathered before them is kept.
        try {
            String line = null;
            // Decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(is));
            // The interrupt is only checked between lines. A thread blocked in readLine waits
            // until the stream yields data or closes.
            while ( (line = br.readLine()) != null  && !isInterrupted()) {
                if(buffer != null)
                	buffer.append(line + "\n");
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Returns a string of the collected output so far, if any 
     * 
     * @return String of the accumulated output of the thread, or null if no buffer was created
     */
    public String getOutput() {
    	if(buffer != null)
    		return buffer.toString();
    	else
    		return null;
    }
    

    
}
