/*
 * Extracts handler URLs from a text listing in which each relevant line starts with "Destination"
 * and carries the URL after the first equals sign. parseHandlerURLs walks the text line by line
 * and hands each such line to parseDestination, keeping only the URLs that parse. main reads a
 * local text file through readFileAsString and prints the resulting list.
 */
package com.ibm.esa.impl.wbem.diragent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CimSubscribeHelper {

    private static final String DESTINATION_PREFIX = "Destination";
    private static final String EQUAL_SIGN = "=";

    public static void main (String[] args) throws Exception {
        String out = readFileAsString("C:\\development\\standalone2011\\cimSubscribeHandlers.txt");
        System.out.println(parseHandlerURLs(out));
    }
    
    
    /**
     * Reads the whole file in 1024-char chunks; only the first numRead chars of each chunk are
     * appended, so a short final read adds no leftover characters.
     */
    private static String readFileAsString(String filePath) throws IOException{
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(
                new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
            buf = new char[1024];
        }
        reader.close();
        return fileData.toString();
    }
        
    public static List<URL> parseHandlerURLs(String cimSubscribeHabdlersList) throws Exception {
        
        BufferedReader sr = null;

        try {

            ArrayList<URL> destinations = new ArrayList<URL>();
            String line = null;
            sr = new BufferedReader(new StringReader(cimSubscribeHabdlersList));

            // check lines
            while ((line = sr.readLine()) != null) {
                if (line.startsWith(DESTINATION_PREFIX)) { // handler URL line
                    URL url = parseDestination(line);
                    if (url != null) {
                        destinations.add(url);
                    }
                }
            }

            return destinations;

        } finally { // close reader
            try {
                if (sr != null) {
                    sr.close();
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when the line has no "=" or when the text after the first "=" is not a
     * well-formed URL, so parseHandlerURLs simply skips such lines.
     */
    private final static URL parseDestination(String line) {

        try {
            int equalIndex = line.indexOf(EQUAL_SIGN);
            if (equalIndex == -1) {
                return null;
            }

            String destination = line.substring(equalIndex + 1);
            return new URL(destination);
        }
        catch (Exception e) {
        }

        return null;
    }
}
