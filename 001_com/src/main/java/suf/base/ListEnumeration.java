package suf.base;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Iterator over the logical structure represented by QList.
 */

public class ListEnumeration implements Enumeration {
	private Link cursor;

/**
 * To be constructed from the head of list, an instances of Link
 */
public ListEnumeration( Link l ) {
	// A null start gives an empty enumeration. Links are read as they are reached, so list changes
	// made during enumeration show up.
	cursor = l;
}

/**
 * Indicate whether the enumeration has more elements
 */
public boolean	hasMoreElements()
{
	if ( cursor != null )
		return true;
	return false;
}

/**
 * Return the next element if available (Throw NoSuchElementException if not)
 */
public Object	nextElement() {
	if ( cursor == null )
		throw new NoSuchElementException();

	Object element = cursor.data;
	// The cursor advances before returning, so the element is returned even when it is the last
	// one.
	cursor = cursor.next;
	return element;
}

}
