package com.ibm.esa.director.dsa.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * A filename filter intended to pick SystemX update files based on a regular expression.
 *
 */
public class SystemXUpdateFilenameFilter implements FilenameFilter {
	private Pattern regexPattern;
	private IFileValidator fileValidator;
	
	/**
	 * Constructs a filter using the SystemX filename convention
	 * @param vendor e.g. LNVO
	 * @param type BLD, RLS, etc
	 * @param component e.g. PLATFORM, AGENT, KERNEL, etc, may be null
	 * @param version most SystemX version string
	 * @param os e.g. LINUX
	 * @param cpuArch e.g. X8664
	 * @param ext e.g. zip, ibm
	 */
	public SystemXUpdateFilenameFilter(String vendor, String type, String component, String version, String os, String cpuArch, String ext) {
		this(vendor, type, component, version, os, cpuArch, ext, null);		
	}
	
	/**
	 * Constructs a filter using the SystemX filename convention
	 * @param vendor e.g. LNVO
	 * @param type BLD, RLS, etc
	 * @param component e.g. PLATFORM, AGENT, KERNEL, etc
	 * @param version most SystemX version string
	 * @param os e.g. LINUX
	 * @param cpuArch e.g. X8664
	 * @param ext e.g. zip, ibm
	 * @param fileValidator
	 */
	public SystemXUpdateFilenameFilter(String vendor, String type, String component, String version, String os, String cpuArch, String ext, IFileValidator fileValidator) {
		//if any of the params is null set its expression to relatively inclusive value
		if (vendor == null) {
			// ".*" can already match nothing, so the repeat counts do not bound length. Each
			// default accepts any text, underscores and the empty string included.
			vendor = ".*{2,5}";
		}
		if (type == null) {
			type = ".*{2,3}";
		}
		if (component == null) {
			component = ".*{2,7}";
		}
		if (version == null) {
			version = ".*{3,16}";
		}
		if (os == null) {
			os = ".*{3,15}";
		}
		if (cpuArch == null) {
			cpuArch = ".*{3,7}";
		}
		if (ext == null) {
			ext = ".*{3,4}";
		}
		// Arguments are inserted as regex, not quoted. A "." inside them, or before ext, matches
		// any character. accept requires the whole name to match.
		regexPattern = Pattern.compile(vendor + "_" + type + "_" + component + "_" + version + "_" + os + "_" + cpuArch + "." + ext);
		this.fileValidator = fileValidator;
	}
	
	/**
	 * accept will check to see if the filename matches the generated regular expression.   If true and
	 * an IFileValidator has been given, then we will also make sure the IFileValidator determines the file is valid.
	 * @param dir the directory in which the file SystemXUpdateFile was found.
 	 * @param name the name of the file.
	 */
	public boolean accept(File dir, String name) {
		//first we make sure the filename at least matches our expression...
		if (!regexPattern.matcher(name).matches()) {
			return false; //there is something about the filename that doesn't match our expression
		}
		// The validator is consulted only for names that already match, and gets the full File
		// built from dir and name.
		if (fileValidator != null) {
			//check for any addition criteria 
			return fileValidator.isValid(new File(dir, name));
		}
		return true; //we at least passed the filename check test
	}

	public IFileValidator getFileValidator() {
		return fileValidator;
	}

	/**
	 * Replaces the validator after construction. null turns the extra check off.
	 */
	public void setFileValidator(IFileValidator fileValidator) {
		this.fileValidator = fileValidator;
	}
}
