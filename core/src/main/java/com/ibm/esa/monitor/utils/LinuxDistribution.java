package com.ibm.esa.monitor.utils;

import com.ibm.esa.utils.HashCodeHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Each constant marks one distribution by a marker file. Only that file's path decides equality,
 * hash and order. Constants are anonymous subclasses because the class is abstract and the
 * constructor private, so no other instances can exist.
 */
public abstract class LinuxDistribution implements Comparable
{
	@SuppressWarnings("unused")
	private static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2008, 2009.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or Disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static LinuxDistribution[] getDistributions()
	{
		// Callers get a copy, so they cannot reorder or replace the entries that
		// currentDistribution() probes.
		LinuxDistribution[] copy = new LinuxDistribution[DISTROS.length];
		System.arraycopy(DISTROS, 0, copy, 0, DISTROS.length);
		return copy;
	}

	/**
	 * Create a LinuxDistro instance with a file and a printName.
	 *
	 */
	private LinuxDistribution(String file, String printName)
	{
		this.file = new File(file);
		this.printName = printName;
	}
	
	public String getPrintName()
	{
		return printName;
	}

	public String getVersion()
	{
		// The lookup runs only while version is null. A found value is kept for later calls; a
		// miss is tried again on the next call.
		if (version == null)
		{
			//more generic solution for different flavours of linux
			//to retrieve version information
	        Properties props = new Properties();

	        FileInputStream in = null;
	        try {
	            in = new FileInputStream(file);
	            props.load(in);
	            // First attempt reads the marker file as key=value properties, e.g. a line
	            // "VERSION = 10" gives "10".
	            version = props.getProperty("VERSION");
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally{
		            if (in != null) {
		                try {
							in.close();
						} catch (IOException e) {
						}
		            }
	        }
	        //the file may have no "VERSION=" entry or a blank one
	        if (version == null || version.trim().equals(""))
		    {	        	
	            //for redhat linux and other distributions which supports the other
	            //patterns for version information
	            BufferedReader br = null;
	            // A missing marker file ends in the catch below and leaves version unset for the
	            // next fallback.
	            try
		        {
	            	new FileInputStream(file).close();
	            	br = new BufferedReader(new FileReader(file));
	            	String tmpLine = br.readLine();            
	            
	            	// Only the first line is scanned, e.g. "Fedora release 10 (Cambridge)" gives
	            	// "10".
	            	version = findVersion(tmpLine);
	            	
		        }catch (FileNotFoundException e) 
	            {
	                e.printStackTrace();
	            } catch (IOException e) 
	            {
	                e.printStackTrace();
	            } finally {
	                if (br != null) {
	                    try {
							br.close();
						} catch (IOException e) {
						}
	                }
	            }
	        
		    }
	        
	        if (version == null || version.trim().equals(""))
		    {	        	
	            //fall back to the version pattern in /etc/issue
	            BufferedReader br = null;
	            try
		        {
	            	new FileInputStream("/etc/issue").close();
	            	// Last fallback applies the same first-line rule to the issue file.
	            	br = new BufferedReader(new FileReader(ISSUE_FILE));
	            	String tmpLine = br.readLine();            
	            
	            	version = findVersion(tmpLine);
	            	
		        }catch (FileNotFoundException e) 
	            {
	                e.printStackTrace();
	            } catch (IOException e) 
	            {
	                e.printStackTrace();
	            } finally {
	                if (br != null) {
	                    try {
							br.close();
						} catch (IOException e) {
						}
	                }
	            }
	        
		    }
		}

		if ( version != null ) {
			// Properties keeps trailing blanks after a value, so the result is trimmed once here.
			version = version.trim();
		}

		return version;
	}
	
	/**
	 * Returns the token right after the first token exactly equal to "release" (case-sensitive).
	 * Returns null for a null line, no such token, or "release" as the last token.
	 */
	private String findVersion(String tmpLine)
	{	
		String BEFORE_VERSION = "release";
        String ret = null;     
	    
        if (tmpLine!=null){
        	StringTokenizer st = new StringTokenizer(tmpLine);
        	while(st.hasMoreTokens()){
        		if(st.nextElement().equals(BEFORE_VERSION)){
        			if(st.hasMoreTokens()){
        				ret = st.nextToken();
        				break;
        			}
        		}
        	}
        }
		return ret;
	}

	
	
	/**
	 *  Checks if the current OS matches what this distribution represents.
	 */
	public boolean isCurrent()
	{
		// Only existence is tested; the file content is not read here.
		return file.exists();
	}

	public int compareTo(Object object)
	{
		if (object == this)
			return 0;
		LinuxDistribution that = (LinuxDistribution)object;
		// Casts without a check, so a non-LinuxDistribution argument throws ClassCastException.
		// Ordering by file keeps this consistent with equals.
		return this.file.compareTo(that.file);
	}

	public boolean equals(Object object)
	{
		if (object == this)
			return true;
		if ( ! (object instanceof LinuxDistribution) )
			return false;
		LinuxDistribution that = (LinuxDistribution)object;
		return this.file.equals(that.file);
	}

	public int hashCode()
	{
		int rc = 0;
		// Hashes only the file, matching equals.
		rc = HashCodeHelper.hashCode(rc, file);
		return rc;
	}

	public String toString()
	{
		return getPrintName();
	}

	/**
	 * Return the LinuxDistro that represents the distro currently running.
	 * It is expected that only one distro will match. If more than one is
	 * found, only the first is returned. The results are stored internally
	 * and will persist even if the environment changes.
	 *
	 * Null is returned if no distro is found.
	 */
	public static synchronized LinuxDistribution currentDistribution()
	{
		// Probing runs once. The "nothing found" outcome is cached too, through the UNKNOWN
		// sentinel, so later calls never re-probe the file system.
		if (currentDistro == null)
		{
			currentDistro = UNKNOWN;
			// First match in DISTROS order wins. A system with both redhat-release and
			// SuSE-release reports REDHAT.
			for (int i = 0; i < DISTROS.length; i++)
			{
				if (DISTROS[i].isCurrent())
				{
					currentDistro = DISTROS[i];
					break;
				}
			}
		}
		// The sentinel is turned into null for callers.
		if (UNKNOWN.equals(currentDistro))
			return null;
		return currentDistro;
	}

	private File file;
	private String printName;
	private String version;

	// a distro that never matches
	private static final LinuxDistribution UNKNOWN = new LinuxDistribution("","Unknown"){};

	// Current locally running distribution or null.
	private static LinuxDistribution currentDistro;

	/*
	 * Constants for available Distributions. This table is not complete.
	 */
	public static final LinuxDistribution REDHAT = new LinuxDistribution("/etc/redhat-release", "Red Hat Linux") {
	};
	public static final LinuxDistribution MANDRAKE = new LinuxDistribution("/etc/mandrake-release", "Mandrake Linux") {
	};
	public static final LinuxDistribution DEBIAN = new LinuxDistribution("/etc/debian_version", "Debian Linux") {
	};
	public static final LinuxDistribution SLACKWARE = new LinuxDistribution("/etc/slackware-version", "Slackware Linux") {
	};
	public static final LinuxDistribution COREL = new LinuxDistribution("/etc/environment.corel", "Corel Linux") {
	};
	public static final LinuxDistribution TURBO = new LinuxDistribution("/etc/turbolinux-release", "Turbo Linux") {
	};
	public static final LinuxDistribution CONECTIVA = new LinuxDistribution("/etc/conectiva-release", "Conectiva Linux") {
	};
	public static final LinuxDistribution LFS = new LinuxDistribution("/etc/lfs-release", "LFS (Linux From Scratch)") {
	};
	public static final LinuxDistribution GENTOO = new LinuxDistribution("/etc/gentoo-release", "Gentoo Linux") {
	};
	public static final LinuxDistribution UNITED = new LinuxDistribution("/etc/UnitedLinux-release", "United Linux") {
	};
	/**
	 * DISTROS must stay after all these constants. Static fields initialize in text order, so an
	 * array built earlier would hold nulls.
	 */
	public static final LinuxDistribution SUSE = new LinuxDistribution("/etc/SuSE-release", "SuSE Linux") {
	};

	// Distributions checked, in order, by currentDistribution().
	private static final LinuxDistribution[] DISTROS = {
			REDHAT, MANDRAKE, DEBIAN, SLACKWARE, COREL, TURBO, CONECTIVA, LFS, GENTOO, UNITED, SUSE
	};

	private static final String ISSUE_FILE = "/etc/issue";
	
	static final long serialVersionUID = 10000L;
}
