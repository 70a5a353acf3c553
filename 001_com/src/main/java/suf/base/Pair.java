package suf.base;

import java.io.IOException;
import java.io.RandomAccessFile;

import suf.messages.Message;
import suf.storable.RWBase;
import suf.storable.RWException;
import suf.storable.Storable;

/**
 * This class provides a way to combine any two objects to produce a single
 * object. As long as the object stored in the two values do not change.  The
 * class pair will not change.
 */
public class Pair implements SUFCloneable, Storable {
	/**
	 * Both halves are stored by reference; changes to those objects show through the Pair.
	 */
	Object value1;
	Object value2;

	//System level
	private final String classID = "suf.base.Pair";
	/**
	 * These tags are written before each value by flatten1 and checked by inflate1, so changing
	 * them makes files written earlier unreadable.
	 */
	private final int    storableID = 1;
	private final int    stringID = 2;
/**
 * This method creates a default pair with nothing in either part.
 */
public Pair() {
	this.value1 = null;
	this.value2 = null;
}
/**
 * This method creates a pair with inA in the first value and inB in the second
 * value, does not perform a copy on inA or inB.
 */
public Pair( Object inA, Object inB ) {
	this.value1 = inA;
	this.value2 = inB;
}
/**
 * Copy constructor method. Stores copies of inPair's first and second
 * objects into the new pair if they are Strings or SUFCloneables.
 * Otherwise throws SUFException.
 * @param inPair            pair to copy.
 */
public
Pair(Pair inPair) throws SUFException {
	// A null half is not a String or SUFCloneable and fails at getClass() with
	// NullPointerException, not SUFException.
	if ( inPair.value1 instanceof String )
		this.value1 = new String((String)(inPair.value1));
	else {
		if(inPair.value1 instanceof SUFCloneable)
			this.value1 = (Object)(((SUFCloneable)inPair.value1).sufClone());
		else {
			throw new SUFException(new Message(7, inPair.value1.getClass().getName()));
		}
	}
	if ( inPair.value2 instanceof String )
		this.value2 = new String((String)(inPair.value2));
	else {
		if(inPair.value2 instanceof SUFCloneable)
			this.value2 = (Object)(((SUFCloneable)inPair.value2).sufClone());
		else {
			throw new SUFException(new Message(7, inPair.value2.getClass().getName()));
		}
	}
}
/**
 * Compare this Pair to inP, making sure to call .equals() on the objects
 * stored in each half of the pair.
 * @param inP               Pair to compare against 'this'.
 * @return false if the Pairs are not equal
 */
public boolean
equals( Pair inP ) {
	// This overloads rather than overrides Object.equals, so collections still compare Pairs by
	// identity. A null value1 throws NullPointerException.
	if (this.value1.equals(inP.value1) && this.value2.equals(inP.value2)) {
		return true;
	}
	else {
		return false;
	}
}
/**
 * Write this pair object to a random access file.
 * @param inWriteFile       File to use in the write
 * @exception               RWException
 */
public void
 flatten( RandomAccessFile inWriteFile) throws RWException {
		// write a header for this object
		RWBase.writeStart(classID, inWriteFile);

		// No end marker is written, and value1 goes before value2. inflate reads in exactly this
		// order.
		try {
			flatten1(this.value1, inWriteFile);
			flatten1(this.value2, inWriteFile);
		}
		catch (IOException e) {
			throw (new RWException(true, e));
		}
}

private void
flatten1( Object inObj, RandomAccessFile inWriteFile)
		throws RWException, IOException {
		// Only Strings and Storable objects can be written.
		int objType = 0;
		// null is neither type and fails at getClass() with NullPointerException.
		if ( inObj instanceof String ) objType = stringID;
		else if ( inObj instanceof Storable ) objType = storableID;
		else {
			String msg = "Unsupported object type in Pair.flatten: ";
			msg += inObj.getClass().getName();
			throw new RWException(new Message(3, msg));
		}

		// Write out the object type.
		RWBase.write(objType, inWriteFile);

		// Write out the object.
		if (stringID == objType) {
			// Write the data out
			RWBase.write((String)inObj, inWriteFile);
		}
		else {
			// Let the object write itself.
			Storable s = (Storable) inObj;
			// The Storable writes its own record, and inflate1 reads it back through
			// RWBase.inflate.
			s.flatten(inWriteFile);
		}
}
//////////////////////////////////////////////////////////////////////
// inflate - instantiates a copy of this object from a file
//
// Parameter:  inReadFile      in:     read a single Pair
//
// Exception:  RWException, IOExceptions will be
//                              converted to this type.
//////////////////////////////////////////////////////////////////////
public void
inflate( RandomAccessFile inReadFile)
	throws RWException
{
	// read the header for this object
	RWBase.readStart(classID, inReadFile);

	try {
		// Same order as flatten: first value, then second.
		inflate1(true, inReadFile);
		inflate1(false, inReadFile);
	}
	catch (IOException e) {
		throw (new RWException(true, e));
	}
}
//////////////////////////////////////////////////////////////////////
// inflate1 - reads one value of this pair from a file
//
// Parameter:  isA             in:     true for the first value
//             inReadFile      in:     file to read from
//
// Exception:  RWException for an unknown object type, IOException
//////////////////////////////////////////////////////////////////////
public
void inflate1( boolean isA, RandomAccessFile inReadFile)
	throws RWException, IOException

{

	// Read the type.
	int objType = RWBase.readInt(inReadFile);

	// Declare an instance for the read in object.
	Object obj = null;
	// Any other tag means the file is not positioned at a Pair value, and the read stops with
	// message 2.
	if (stringID == objType)
		// Standard types
		obj = RWBase.readString(inReadFile);
	else if (storableID == objType) {
		// Classes with read functions.
		// Ask storable to read and determine the type.
		obj = RWBase.inflate(inReadFile);

	}
	else
		// Unknown object type.
		throw new RWException(new Message(2, "Pair.inflate1 238"));

	if ( isA )
		value1 = obj;
	else
		value2 = obj;
}
public static void main( String[] argv) {
}
/**
 * Set the first value of this pair.
 */
public void setValue1( Object inObj ) {this.value1 = inObj; }
/**
 * Set the second value of this pair.
 */
public void setValue2( Object inObj ) {this.value2 = inObj; }
public SUFCloneable
sufClone() throws SUFException
{
	// Deep copy through the copy constructor. It fails for halves that are neither Strings nor
	// SUFCloneable.
	return new Pair(this);
}
/**
 * Gets the first value stored in the pair.
 */
public Object tellValue1() { return value1; }
/**
 * Gets the second value stored in the pair.
 */
public Object tellValue2() { return value2; }
/**
 * Generates a readable string representation of a pair.
 * @return String              String representation
 */
public String toString() { return toString("");}

/**
 * Generates a readable string representation of a Pair.
 * @param inIndent          String representation
 * @return String              String representation
 */
public String toString(String inIndent) {
		// The "a" label has no indent, the "b" label has one indent, and each value gets the
		// indent twice. With "  ", values start after four spaces. A null half throws
		// NullPointerException.
		StringBuffer sb = new StringBuffer(inIndent);
		sb.append(getClass().getName());
		sb.append("\n");
		sb.append("a");
		sb.append("\n");
		sb.append(inIndent);
		sb.append(inIndent);
		sb.append(value1.toString());
		sb.append("\n");
		sb.append(inIndent);
		sb.append("b");
		sb.append("\n");
		sb.append(inIndent);
		sb.append(inIndent);
		sb.append(value2.toString());

		return sb.toString();
}
}
