package suf.base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import suf.storable.RWBase;
import suf.storable.RWException;
import suf.storable.Storable;

/**
 * SUFDate adds flattening and inflating capabilities to the java.util.Date
 * object.
 */

public class SUFDate extends Date implements Storable
{
	private static final long serialVersionUID = 1L;
	public static final String	cr = "(c) Copyright IBM Corp 1998";

	// System level
	protected static String classID = new String("suf.base.SUFDate");
	/**
	 * flatten writes this member name and inflate matches it, so renaming it breaks reading
	 * existing files.
	 */
	private static final String timeID  = new String("time");

	/*
	 * Constructors
	 ************************************************************************/

	/**
	 * Creates a new SUFDate object with an initial value of now.
	 */
	public
	SUFDate()
	{
		super();
	}

	/**
	 * Creates a new SUFDate object with an initial value of inTime.
	 * @param		inTime	Date object specification.
	*/
	public
	SUFDate(long inTime)
	{
		super(inTime);
	}

	/**
	 * Copy constructor.
	 */
	public
	SUFDate(SUFDate inDate)
	{
		super(inDate.getTime());
	}
	/**
	 * Method flatten
	 *
	 *@param inWriteFile
	 *
	 */
	public
	void flatten( RandomAccessFile inWriteFile)
		throws RWException
	{
		// write a header for SUFDate
	    RWBase.writeStart(classID, inWriteFile);
			// Written as start header, time member, end marker. inflate loops until that end
			// marker.
			RWBase.flatten(this.getTime(), timeID, inWriteFile );
	    RWBase.writeEnd(classID, inWriteFile);
	}

	/**
	 * Method inflate
	 *
	 *@param inReadFile
	 *
	 */
	public
	void inflate( RandomAccessFile inReadFile)
		throws RWException
	{
		// read the header for this object
		RWBase.readStart(classID, inReadFile);

		// Unknown members are skipped with strip, so records with extra members still load. If no
		// time member is found, the existing value is kept.
		try {
			while (true) {

				String curStr = RWBase.readString(inReadFile);

				// time
				if ( curStr.equals( RWBase.makeMemberIDToken(timeID) ) ) {
					long ttime = RWBase.inflateLong(inReadFile);
					this.setTime( ttime );
				}
				else if ( RWBase.isEndString(curStr, classID) )
					break;
				else
					RWBase.strip(inReadFile);
			}
		}
		catch (IOException e) {
			throw (new RWException(true, e));
		}
	}

	/**
	 * Convert a Date object to a readable string in the format:  Dec-5 23:10:02 GMT.
	 * @return String representation of the class
	 */
	public String toFormattedString() {
		// Always GMT with US month names, whatever the default zone and locale. A new formatter is
		// built per call because SimpleDateFormat is not thread-safe.
		DateFormat formatter = new SimpleDateFormat("MMM'-'d HH:mm:ss 'GMT'", Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format( this );
	}

	/**
	 * toString provides a way to dump this object to a readable STRING.
	 */
	public
	String toString(String inIndent)
	{
		// Overload only. The inherited toString() uses the default time zone.
		return new String((new StringBuffer(String.valueOf(inIndent))).append(super.toString()).toString());
	}
}
