/*
 * Pulls version data out of Linux release text: the major number from a Red Hat style "... release
 * X.Y ..." line, and named values from SuSE style "KEY = value" lines. getMajorRedHatVersion hands
 * its version token to getMajorRelease, and the numeric parsers return -1 on text they cannot
 * read.
 */
package com.ibm.esa.director.dsa;

import java.io.BufferedReader;
import java.io.StringReader;

public class ReleaseInfoParser {
  public static final String VERSION = "VERSION";
  public static final String PATCHLEVEL = "PATCHLEVEL";
  public static final String RELEASE = "RELEASE";
  
  private static final String EMPTY_SPACE = " ";
  private static final String EQUALS_SIGN = "=";
  private static final String REDHAT_RELEASE_TOKEN = " release ";
  
  /**
   * Takes the text between the first " release " and the next space, so "Red Hat Enterprise Linux
   * Server release 5.3 (Tikanga)" yields "5.3" and then 5. If the token is missing or no space
   * follows the version, as in "... release 5.3", the result is -1.
   */
  public static final int getMajorRedHatVersion(String releaseInfo) {
    try {
      // first occurance of " release ";
      int releaseStrInd = releaseInfo.indexOf(REDHAT_RELEASE_TOKEN);
      if (releaseStrInd == -1) {
        throw new Exception();
      }
      
      int versionStart = releaseStrInd + REDHAT_RELEASE_TOKEN.length();
      
      int versionEnd = releaseInfo.indexOf(EMPTY_SPACE, versionStart);
      if (versionEnd == -1) {
        throw new Exception();
      }
      
      return getMajorRelease(releaseInfo.substring(versionStart, versionEnd));
            
    } catch (Exception e) {
      return -1;
    }
  }
  
  /**
   * Empty text gives null, because readLine finds no line; the whole text is returned only when
   * reading fails.
   */
  public static final String getFirstLine(String text) {
    BufferedReader br = null;
    try {
      br = new BufferedReader(new StringReader(text));
      return br.readLine();
    } catch (Exception ex) {
      // ignore
    } finally {
      try {
        if (br != null) {
          br.close();
        }
      } catch (Exception ex) {
        // ignore
      }
    }
    return text;
  }
 
  /**
   * Keeps only the digits before the first dot, so "7.2" gives 7 and "10" gives 10; text that is
   * not numeric gives -1.
   */
  public static final int getMajorRelease(String release) {    
    int version = -1;    
    try {
      String rel = release.trim();
      int i = rel.indexOf(".");
      version = (i == -1) ? Integer.parseInt(rel) : 
        Integer.parseInt(rel.substring(0, i));
    } catch (Exception ex) {}
    return version;    
  }
  
  /**
   * Matches a line only when the property is followed by a space or "=", so looking up VERSION
   * skips a line such as "VERSIONX=1". Returns the trimmed text after the first "=", e.g.
   * "PATCHLEVEL = 2" gives "2", or null if no line matches.
   */
  public final static String getSuSEProperty(String suseRelInfo, String property) {
    StringReader sr = new StringReader(suseRelInfo);
    BufferedReader reader = new BufferedReader(sr);
    String line = null;
    String version = null;
    try {
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.startsWith(property + EMPTY_SPACE) || line.startsWith(property + EQUALS_SIGN)) {
          version = line.substring(line.indexOf(EQUALS_SIGN)+1);
          version = version.trim();
          break;
        }
      }
    } catch (Exception ex) {}
    return version;
  }  
}
