package suf.base;

import java.io.File;
import java.util.Date;
import java.util.Random;

import suf.messages.Message;

/**
 * This SUFFile class adds path building, listing and directory tree
 * deletion to java.io.File.
 */

public class SUFFile extends File implements SUFCloneable {
	private static final long serialVersionUID = 1L;
	public static final String	cr = "(c) Copyright IBM Corp 1998";

	/**
	 * Shared across instances and created lazily by getNewFileName, seeded with the current time.
	 */
	static Random random = null;

/**
 * Creates a <code>SUFFile</code> instance from a java.io.File instance .
 * @param	path - the file.
 */
 public SUFFile(File path) { this(path.toString()); }
	
/**
 * Creates a <code>SUFFile</code> instance from a pathname.
 * @param	path - the fully qualified pathname.
 */
public SUFFile(String path) { super(path); }
	

/**
 * Creates a <code>SUFFile</code> instance from a SUFFile.
 * @param	path - the pathname.
 */
public SUFFile(SUFFile path) { super(path.toString());}

/**
 * This method adds a lower level component to 'this' path (and returns it as
 * a new SUFFile instance).
 * @param inComponent	Object containing the path to add
 * @return SUFFile containing the path 'this' + inComponent
 */	
public
SUFFile add( File inComponent )
{
	return( add( inComponent.toString() ) );
}

/**
 * This method adds a lower level component to 'this' path (and returns it as
 * a new SUFFile instance).
 * @param inComponent	Object containing the path to add
 * @return SUFFile containing the path 'this' inComponent
 */	
public
SUFFile add( String inComponent )
{
	String path = toString();
	path = path + File.separator + inComponent;
	// Always returns a new object; this path is unchanged.
	return( new SUFFile( path ) );
}

/**
 * This method adds a lower level component to 'this' path (and returns it as
 * a new SUFFile instance).
 * @param inComponent	Object containing the path to add
 * @return SUFFile containing the path 'this' inComponent
 */	
public
SUFFile add( SUFFile inComponent )
{
	return( add( inComponent.toString() ) );
}

/**
 * Deletes the file if it was modified longer ago than inMaxAge.
 * @param      inMaxAge max time, in minutes, that the file is allowed to sit on the disk.
 */
public
void deleteFileIfObsolete(int inMaxAge)
{
	// Directories are never deleted here.
	if(isDirectory()){
		return;
	}
	Date	tempDT = new Date();
	long			curDT = tempDT.getTime(); // in milliseconds
	long			fileDT = lastModified();

	// lastModified is 0 for a missing file, so nothing is deleted in that case.
	if(fileDT > 0){
		// Integer division truncates, and deletion needs strictly more minutes: with inMaxAge 10,
		// an age of 10 min 59 s counts as 10 and the file stays.
		long timeDiff = (curDT - fileDT)/1000/60; // in minutes
		if(inMaxAge < timeDiff){
			delete();
		}
	}
}

/**
 * Deletes a directory and recursively deletes any files or directories
 * contained beneath that directory.  Will delete the root directory if that
 * parameter is set, otherwise it will keep it but all contents will be lost.
 * Also, if the expire age is > 0, only delete objects that are older than
 * the expire age.
 * @param inRecurse			Whether all recursive dirs should be cleaned
 * @param inDelRootDir		Whether or not the inital dir should be deleted.
 * @param inExpires			Age in MINUTES for expiration
 * @return					Whether the dir was cleared successfully without errors
 */
public boolean eraseDir( boolean inRecurse, boolean inDelRootDir, long inExpires ) {
	if ( this.isDirectory() == false ) return false;
	boolean rc = true;

	// Subdirectories are listed only when recursing, so without recursion only files at this level
	// are considered.
	QList files = list( true, false, true, inRecurse, null );
	for ( int i = 1; i <= files.tellLength(); i++ ) {
		SUFFile curFile = (SUFFile) files.readItem(i);

		if ( curFile.isDirectory() ) {
			// remove subdirs
			if ( inRecurse )
			if ( curFile.eraseDir( inRecurse, true, inExpires ) == false )
					rc = false;
		}
		else {
			// remove files (at this level in the dir tree)
			try {
				boolean deleteIt = true;

				// expire age is in MINUTES
				if ( inExpires > 0 ) {
					// Both times are truncated to minutes before subtracting. With inExpires 30, a
					// file 29 minutes old is kept.
					long lastMod = curFile.lastModified() / 60000;
					long curTime = (new Date()).getTime() / 60000;
					if ( (inExpires > (curTime - lastMod)) ) deleteIt = false;
				}

				if ( deleteIt )
				if ( curFile.delete() == false ) rc = false;
			} catch ( SecurityException e ) {
				rc = false;
			}
		}
	}

	// this directory should now be empty
	if ( inDelRootDir ) rc = delete();
	return rc;
}

/**
 * Generate a unique name in 'this' directory.  Uses a random number generator.
 * Not guaranteed to generate a unique file name, although hopefully it will
 * (since the odds are quite good that it does generate one).
 * @param   inFileNameOnly         Return just the filename w/o the path?
 * @param   inExtension            Extension to add to the filename
 * @return     SUFFile containing the path to the file
 */
 public
 SUFFile getNewFileName( boolean inFileNameOnly, String inExtension) throws SUFException {

	// Fails with message 26 when this is not an existing directory.
	if ( this.isDirectory() == false )
 		throw new SUFException( new Message( 26, this.toString() ) );

	if ( random == null )
		random = new Random( (new Date()).getTime() );

	SUFFile f = null;
	String name = null;
	do {
		// abs of the remainder is 0 to 99,999,999, at most eight digits with no leading zeros.
		// inExtension is appended as given, so it must include any dot.
		name = (new Integer( Math.abs(random.nextInt() % 100000000) )).toString() + inExtension;
		f = this.add( name );
	} while ( f.exists() );

	// With inFileNameOnly set, the result is a relative SUFFile holding only the name.
	return (inFileNameOnly) ? new SUFFile( name ) : f;
}

/**
 * Takes the last component of 'this' File and returns it as a new File
 * instance. For example, if the current file is /usr/docs/filename.htm,
 * lastComponent will return filename.htm (or filename if inExtension is false).
 * @param  inExtension - determines if 'this' file extension are attached
 *							to the text returned.
 * @return     SUFFile containing the path to the file
 */
public SUFFile lastComponent( boolean inExtension ) {
	int i;
	String s = this.toString();

	// With no separator, i is -1 and the one-character separator makes the substring start at 0,
	// giving the whole string.
	i = s.lastIndexOf( File.separator );
	s = s.substring( i+File.separator.length(), s.length() );

	if ( inExtension == false ) {
		// The name is cut at the first dot: "a.tar.gz" gives "a", and ".profile" gives "".
		i = s.indexOf( "." );
		if ( i > -1 ) s = s.substring( 0, i );
	}

	return new SUFFile( s );
}

/**
 * Returns a list of files within 'this' file which match the mask passed in.  Wildcards are
 * allowed (see SUFString.matches() for details).
 * @param inFullPath			Whether to return full paths of objects found.
 * @return		A list of SUFFiles that match the passed in criteria.
 */
public
QList list( boolean inFullPath, boolean inRecurse, boolean inFiles, boolean inDirs, String inWildCard ) {
	// Returns null for a non-directory or a missing path, and an empty list for an empty
	// directory.
	if ( this.isDirectory() == false ) return null;

	QList outList = new QList();
	String [] array = super.list();
	if ( array == null ) return outList;
	boolean noWildCard = (inWildCard == null) ? true : false;

	for ( int i = 0; i < array.length; i++ ) {
		SUFFile curF = this.add( array[i] );
		// The wildcard is matched against the last component only, never the full path.
		SUFString componentString = new SUFString( curF.lastComponent( true ).toString() );

		if ( curF.isDirectory() ) {
			if ( (inDirs)
			&& ( noWildCard || componentString.matches( inWildCard, false ) ) )
				outList.add( (inFullPath) ? (Object)curF : (Object)curF.lastComponent( true ) );

			// Recursion happens whether or not the directory matched. Its contents follow its own
			// entry, and without full paths they lose their directory part.
			if ( inRecurse )
				outList.add( curF.list(inFullPath, inRecurse, inFiles, inDirs, inWildCard) );
		}
		else {
			if ( (inFiles)
			&& ( noWildCard || componentString.matches(inWildCard, false)) )
				outList.add( (inFullPath) ? (Object)curF : (Object) curF.lastComponent( true ) );
		}
	}

	return outList;
}

/**
 * This method returns the 'path' component of 'this' File. For example,
 * if the current file is /usr/filename.ext. The path will be
 * /usr.
 * @return a SUFFile object
 */	
public
SUFFile path()
{
	String s = this.toString();
	// A path with no separator makes substring(0, -1) throw StringIndexOutOfBoundsException.
	int i = s.lastIndexOf( File.separator );
	return new SUFFile( s.substring( 0, i ) );
}

public SUFCloneable sufClone() throws SUFException {
	// Copies the path only; nothing on disk is touched.
	return new SUFFile( this );
}
/**
 * Most likely used in debug mode only.
 */
static
void test( SUFFile inFile, boolean fullPath, boolean recurse, boolean file, boolean dir, String mask )
{
	QList list = inFile.list( fullPath, recurse, file, dir, mask );
	if ( list == null ) return;

	System.out.print(  "\nfullPath: " +  new String((fullPath) ? "true" : "false") );
	System.out.print(  "   recurse: " +  new String((recurse) ? "true" : "false") );
	System.out.print(  "   files: " +  new String((file) ? "true" : "false") );
	System.out.println("   dirs: " + new String((dir) ? "true" : "false") );
	System.out.println("   mask: " + mask );
	for ( int i = 1; i <= list.tellLength(); i++ )
		System.out.println( "" + i + " " + ((SUFFile) list.readItem(i)).toString() );
}

}
