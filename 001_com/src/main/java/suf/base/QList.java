package suf.base;

import java.util.Enumeration;

import suf.messages.Message;

/**
 * Optimized pass by reference dynamic queue
 */
public class QList implements SUFCloneable {

public static final String	cr = "(c) Copyright IBM Corp 1998";

/**
 * head is null exactly when nrItems is 0. Positions run from 1 to nrItems.
 */
private Link head;	// reference to first element
private Link tail;	// reference to last element
/**
 * lastAccess and lastAccessIndex are trusted only while listChanged is false. Every structural
 * change sets listChanged.
 */
private Link lastAccess;// reference to last accessed element (cached for performance)
protected int lastAccessIndex;// index corresponding to lastAccess (cached for performance)
protected int nrItems;	// current number of enqueued items (O(1) access)
protected boolean listChanged;// flag set by methods that cause
								// lastAccess to be invalidated by
								// changing the logical structure of list
								// (i.e. add, remove)


/**
 * QList - constructor.
 */
public QList() {
	head = null;
	tail = null;
	lastAccess = null;
	lastAccessIndex = 0;
	nrItems = 0;
	listChanged = true;
}
/**
 * Resurrect a QList that is full of SUFCloneable objects into a new QList.
 * Assumes you have QList's that contain SUFCloneable objects.
 * @param inList               QList to resurrect from
 */
public
QList( QList inList ) throws SUFException {
	// Elements are cloned in order. A non-SUFCloneable element throws with message 6, and a null
	// element throws NullPointerException at getClass().
	for(int ii = 1; ii <= inList.tellLength(); ii++) {
		if( inList.readItem(ii) instanceof SUFCloneable ) {
			add( ((SUFCloneable)(inList.readItem(ii))).sufClone() );
		}
		else {
			throw new SUFException(new Message(6, (inList.readItem(ii)).getClass().getName()) );
		}
	}
	// Points the cache at the same index as the source. readItem sets listChanged to false, so the
	// source's flag is copied back afterwards.
	readItem(inList.lastAccessIndex);
	listChanged = inList.listChanged;
}
/**
 * Adds an object to the end of the resource queue.
 * @param inObj Object to enqueue
 */
public void add( Object inObj )
{
	Link newLink = new Link(inObj, null, null);

	// if head is null, then this is the first item
	if (head == null)
		head = newLink;
	else {
		// otherwise add the link to the tail of the list
		tail.setNext(newLink);
		// A non-empty list always has a tail here, because head and tail are set together on the
		// first add.
		newLink.setPrevious(tail);
	}

	// always set the data into the tail.
	tail = newLink;

	listChanged = true;
	nrItems++;
}
/**
 * Wrapper for List.add(Object) which just calls add() for each
 * object in a queue
 * @param inList               List to add
 */
public
void add( QList inList )
{
	// Elements are added by reference, not cloned.
	for(int ii = 1; ii <= inList.tellLength(); ii++) {
		add(inList.readItem(ii));
	}
}
/**
 * clear - removes all data from the message queue.
 */
public void clear()
{
	head = null;
	tail = null;
	lastAccess = null;
	lastAccessIndex = 0;
	nrItems = 0;

	listChanged = true;
}
/**
 * Return a java.util.Enumeration for this List
 */
public Enumeration elements()
{
	// The enumeration starts at the current head and follows links live.
	return new ListEnumeration( head );
}
/**
 * Inserts an object in a QList.  Inserting at an incorrect location does not
 * cause an error.  You should check to make sure the object is placed in the
 * right location when you are done.
 * @param inObj             New data to insert
 * @param inIndex           index to insert into
 */
public
void insert( Object inObj, int inIndex) {
	int index = inIndex;
	// Valid positions are 1 to nrItems+1. Anything else is ignored silently.
	if (index < 1 || index > nrItems + 1)
		return;
	Link newLink = new Link(inObj, null, null);

	// Only index 1 reaches here on an empty list, and add sets both head and tail.
	if (head == null) { // the list is empty
		add (inObj);
	}
	else if (index == 1) {   // it should go at the head
		newLink.setNext(head);
		head.setPrevious(newLink);
		head = newLink;
		nrItems++;
	}
	else if (index == (nrItems + 1)) {  // it should go at the end
		add (inObj);
	}
	else {  // it should go somewhere in the middle
		// lastAccess is borrowed as the walk pointer. The cache is not reused afterwards, because
		// listChanged is set below.
		lastAccess = head;
		for (int i=1; i < index; i++)
			lastAccess = lastAccess.tellNext();

		newLink.setNext(lastAccess);
		newLink.setPrevious(lastAccess.tellPrevious());
		(lastAccess.tellPrevious()).setNext(newLink);
		lastAccess.setPrevious(newLink);

		nrItems++;
		lastAccessIndex = index;
		lastAccess = newLink;
	}
	listChanged = true;
}
/**
 * Read the <index>th element of the queue. The first element of the queue is
 * element one not zero.
 * @param inIndex    index to read from
 */
public Object readItem( int inIndex )
{
	int index = inIndex;

	// Out-of-range reads return null, the same as a stored null element.
	if (index < 1 || index > nrItems)
		return null;

	// The cache is used only when walking from it is no longer than walking from head. Example:
	// after reading 10, reading 8 walks 2 steps back, while reading 3 restarts at head. Walks
	// never start from tail.
	if (!listChanged && Math.abs(index - lastAccessIndex) <= index) {
		int delta = (index < lastAccessIndex) ? (-1) : (+1);

		for(int i=lastAccessIndex; i!=index && lastAccess != null; i+=delta)
			lastAccess = (delta==1) ? lastAccess.tellNext() :
						lastAccess.tellPrevious();
	}
	else {
		lastAccess = head;

		for (int i = 1;  i < index && lastAccess != null; i++)
			lastAccess = lastAccess.tellNext();
	}

	// After any successful read the cache is valid again.
	listChanged = false;
	lastAccessIndex = index;

	return lastAccess.tellData();
}
/**
 * Remove an object from a QList.
 * @param inIndex           Index to remove
 */
public void remove( int inIndex )
{
	int index = inIndex;
	Link curPtr;
	int ctr;

	// if the index to remove is beyond the current length, just return
	if(index > nrItems || index < 1)
		return;

	// go to the link to remove
	curPtr = head;
	for(ctr=1;ctr<index;ctr++)
		curPtr = curPtr.tellNext();

	// If this is the only element, the list becomes empty
	if(index==1 && index == nrItems) {
		clear();
		return;
	}

	if (index == 1)	{ // check for removing first link
		head = curPtr.tellNext();
		head.setPrevious(null);
	}
	else if (index == nrItems) { // check for removing last link
		tail = curPtr.tellPrevious();
		tail.setNext(null);
	}
	else {  // it's in the middle
		(curPtr.tellPrevious()).setNext(curPtr.tellNext());
		(curPtr.tellNext()).setPrevious(curPtr.tellPrevious());
	}
	// Drops the cache, since the removed link may be the cached one.
	lastAccessIndex = 0;
	lastAccess = null;

	nrItems--;

	listChanged = true;
}
/**
 * Sorts the list in place with a selection sort and requires a class that
 * implements ListElementComparer to compare the elements.
 */
public void sort(boolean ascending, ListElementComparer lec ) throws SUFException {
	// Selection sort that swaps data and leaves links in place, so cached positions stay valid. It
	// makes about n²/2 compare calls. If compare throws, the list is left partly sorted.
	Link curOuter, curInner, curMax;

	curOuter = head;
	while ( curOuter != null ) {
		curInner = curOuter.tellNext();
		curMax = curOuter;

		while(curInner != null) {
			if ( !ascending ) {
				if ( lec.compare( curMax.data, curInner.data ) < 0 )
					curMax = curInner;
			}
			else {
				if ( lec.compare( curMax.data, curInner.data ) > 0 )
					curMax = curInner;
			}
			curInner = curInner.tellNext();
		}

		if (curMax != null) {
			Object botTemp = curMax.data;
			curMax.data = curOuter.data;
			curOuter.data = botTemp;
		}

		curOuter = curOuter.tellNext();
	}

return;
}
/**
 * Creates a clone of this QList.
 */
public
SUFCloneable sufClone() throws SUFException
{
	return new QList( this );
}
/**
 * This method swaps the data of two QList elements.
 * @param item1 integer element to swap
 * @param item2 second interger element to swap
 */
public synchronized void swap( int item1, int item2 ) {

	// Out-of-range or equal positions are ignored silently.
	if ( item1 < 1 || item2 < 1 || item1 > tellLength() || item2 > tellLength() || item1 == item2 )
		return;

	Link firstLink = null;
	Link secondLink = null;
	Link current = head;
	Object temp;
	int i=1;

// walk the list until both links are found
	while (current != null && (firstLink == null || secondLink == null)) {
		// The walk stops once both links are found.
		if (i == item1)
			firstLink = current;
		else if (i == item2)
			secondLink = current;
		current = current.tellNext();
		i++;
	}

	if (firstLink != null && secondLink != null) {
		temp = firstLink.data;
		firstLink.data = secondLink.data;
		secondLink.data = temp;
	}
}
/**
* @return Number of items in the queue
*/
public int tellLength() { return nrItems; }
/**
 * Generate a readable String of the QList (calls toString() on each
 * element)
 * @return a String containing all the elements internal to QList
 */
public String toString() {
	String outString = "";
	for (int ii = 1; ii <= tellLength(); ii++ ) {
		// Sequential readItem calls hit the cache, so this is one pass. A null element throws
		// NullPointerException.
		outString = outString + ( readItem(ii)).toString();
		outString += '\n';
		}
	return outString;
}

}
