package suf.base;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import suf.messages.Message;

/**
 * This class stores definitions in a file.  This file may be named whatever
 * the application desires and may use various delimiters if the application
 * desires.
 */
public class DictFile {
/**
 * Lines are split at the first delimiter, so "a==b==c" gives key "a" and data "b==c". Key and data
 * are not trimmed: "K == v" gives key "K " and data " v".
 */
public static final String	cr = "(c) Copyright IBM Corp 1998";

	/**
	 * rcds holds one Pair per record, String key first and String data second, in file order.
	 * Duplicate keys from the file are kept.
	 */
	protected	SUFFile		path;
	protected	QList		rcds;
	protected	String		commentDelimiter;
	protected 	String		delimiter;

/**
 * DictFile constructor - reads in the definitions found in inPath.
 * The default record delimiter is "==".  The comment delimiter is "#".
 * @param inPath				The file to read.
 */
public DictFile(SUFFile inPath) throws SUFException {
	// Same parsing as the three-argument constructor, with "==" as the delimiter and "#" as the
	// comment delimiter.
	this.path = inPath;
	rcds = new QList();
	delimiter = "==";
	commentDelimiter = "#";
	int lineCount = 0;

	// read all the file, checking for the delimiter in each record
	// skip any blank lines or lines beginning with the comment delimiter
	StringList temp = new StringList();
	temp.restore( inPath );
	Enumeration iter = temp.elements();
	while( iter.hasMoreElements() ) {
	    String curS = (String) iter.nextElement();
	    lineCount++;

		// lineCount counts skipped blank and comment lines too, so the number in message 8 is the
		// physical 1-based line. A comment must start at column 0; a leading space makes it an
		// ordinary record.
		if ( curS.length() == 0 ) continue;
		else if ( curS.indexOf(commentDelimiter) == 0 ) continue;

		int index;
		// Any other line without the delimiter aborts the whole load, so no partial dictionary is
		// built.
		if ( (index = curS.indexOf(delimiter)) == -1) throw new SUFException( new Message(8, String.valueOf(lineCount), this.path.toString()) );

		// the record is of the form:   'key , delimiter, data'
		Pair tempPair = new Pair( curS.substring(0, index), curS.substring(index+delimiter.length(), curS.length()) );
		rcds.add(tempPair);
	}
}

/**
 * DictFile constructor - reads in the definitions found in inPath.
 * @param inPath			The file to read.
 * @param inDelimiter		A line delimiter (not a comment delimiter).  In
 *							between the delimiter are key/data pairs.  Example
 *							delimiters are "==", "-", ":", "|", etc.
 * @param inCommentDelimiter Will skip lines that begin with this value.
 */
public DictFile(SUFFile inPath, String inDelimiter, String inCommentDelimiter) throws SUFException {
	this.path = inPath;
	rcds = new QList();
	delimiter = inDelimiter;
	// indexOf("") is 0, so an empty comment delimiter skips every line, and an empty record
	// delimiter makes every key "".
	commentDelimiter = inCommentDelimiter;
	int lineCount = 0;

	// read all the file, checking for the delimiter in each record
	// skip any blank lines or lines beginning with the comment delimiter
	StringList temp = new StringList();
	temp.restore( inPath );
	Enumeration iter = temp.elements();
	while( iter.hasMoreElements() ) {
	    String curS = (String) iter.nextElement();
	    lineCount++;

		if ( curS.length() == 0 ) continue;
		else if ( curS.indexOf(commentDelimiter) == 0 ) continue;

		int index;
		if ( (index = curS.indexOf(delimiter)) == -1) throw new SUFException( new Message(8, String.valueOf(lineCount), this.path.toString()) );

		// the record is of the form:   'key , delimiter, data'
		Pair tempPair = new Pair( curS.substring(0, index), curS.substring(index+delimiter.length(), curS.length()) );
		rcds.add(tempPair);
	}
}

/**
 * Add/replace a new definition to the file.
 * If the key already exists, replace the current value.  You can configure
 * whether the file is saved or not.  Definitions containing a line break
 * are ignored.
 * @param inTerm			The key to be set
 * @param inDefinition		The value to be set
 * @param inSave			Determines whether the dictionary is saved.
 */
public void define(String inTerm, String inDefinition, boolean inSave) throws IOException {
	// Each record must fit on one line of the file, so a definition with CR or LF is dropped
	// without notice and nothing is saved.
	if ( inDefinition.indexOf("\r") != -1 ) return;
	if ( inDefinition.indexOf("\n") != -1 ) return;

	boolean previouslyDefined = false;
	// Every record with this key is updated, not just the first, so duplicates from the file stay
	// in step.
	for ( int i = 1; i <= rcds.tellLength(); i++ ) {
		if ( inTerm.equals( ((Pair) rcds.readItem(i)).tellValue1() ) ) {
			((Pair) rcds.readItem(i)).setValue2(inDefinition);
			previouslyDefined = true;
		}
	}

	if ( !previouslyDefined ) {
		Pair tempPair = new Pair( inTerm, inDefinition );
		rcds.add(tempPair);
	}

	// save rewrites the file from rcds only, so comments and blank lines in the file on disk are
	// not written back.
	if ( inSave ) this.save();
}

/**
 * Check if a particular key is set to something other than "" or 0.
 * For example, if the value is "	", the result will be true.
 * @param inTerm			The key to check.
 * @return	true or false
 */
public boolean isSet(String inTerm) {
	String strVal = lookup(inTerm);
	// An absent key also reads as "", so it counts as not set. Only the exact text "0" is false;
	// "00" or " 0" is true.
	if ( strVal.equals("0") ) return false;
	else if ( strVal.equals("") ) return false;
	else return true;
}

/**
 * Lookup a definition.
 * @param inTerm			The key to check.
 * @return					The value of the key or "" if not defined.
 */
public String lookup(String inTerm) {
	// Returns the first match, the same record define updates first.
	for ( int i = 1; i <= rcds.tellLength(); i++ ) {
		if ( inTerm.equals( ((Pair) rcds.readItem(i)).tellValue1() ) ) {
			return (String) (((Pair) rcds.readItem(i)).tellValue2() );
		}
	}
	// An absent key cannot be told apart from a key defined with empty data.
	return "";
}

/**
 * Driver routine to test functionality.
 */
public static void main( String [] args) {
	try {
		SUFFile tmp = new SUFFile("i:/tmpdata/suf/db/private/sufdb.cfg");
		DictFile df = new DictFile(tmp);

		// obtain some simple values
		String data1 = df.lookup("HORSES");
		String data2 = df.lookup("URL_TEMP_DIR");

		// obtain some values that will test isSet operation
		boolean data3 = df.isSet("HORSES");
		boolean data4 = df.isSet("MAX_LOCK_AGE");

		// print out the values
		System.out.println(data1);
		System.out.println(data2);
		System.out.println(data3);
		System.out.println(data4);

		// set a value and make sure it shows up
		df.define("URL_TEMP_DIR", "nowhere", false);
		// Saving here also writes the URL_TEMP_DIR change made without saving.
		df.define("HORSES", "36", true);

		// obtain some simple values
		data1 = df.lookup("HORSES");
		data2 = df.lookup("URL_TEMP_DIR");

		// print out the results from define
		System.out.println(data1);
		System.out.println(data2);
	} catch ( SUFException e ) {
		System.out.println(e);
	} catch (IOException e) {
		System.out.println(e);
	}
}

/**
 * Save the definitions associated with the file.
 */
private void save() throws IOException{
	File currentFile = this.path;
	currentFile.delete();   // delete the file before saving it

	FileOutputStream fOut = null;

	try {
		fOut = new FileOutputStream( this.path );
	} catch (IOException e) {
		throw e;
	}
	DataOutputStream dataOut = new DataOutputStream( fOut );
	try {

	for (int i = 1; i <= rcds.tellLength(); i++) {
		// Each record is written as key, delimiter, data and '\n', the same layout the
		// constructors parse.
		SUFString.writeString( new StringBuffer(String.valueOf((String)(((Pair) rcds.readItem(i)).tellValue1()))).append(delimiter).append((String)(((Pair) rcds.readItem(i)).tellValue2())).append('\n').toString(), dataOut );
	}
	} finally {
		dataOut.close();
	}
}

/**
 * Gets the file name associated with the dict file.
 * @return					The file name.
 */
public SUFFile tellFileName() {
	return this.path;
}

}
