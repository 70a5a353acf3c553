/*
 * Keeps an ordered list of strings in a QList, addressed by 1-based index. The list is filled by
 * splitting a delimited string, by copying another list, by reading a text file line by line, or
 * by reading the marked binary form that flatten writes. flatten and inflate share one order:
 * start marker, item count, each item, end marker. Output forms join the items with a delimiter,
 * with ", ", or one per line.
 */
package suf.base;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Enumeration;

import suf.messages.Message;
import suf.storable.RWBase;
import suf.storable.RWException;
import suf.storable.Storable;

public class StringList implements Cloneable, Storable, Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String cr = "(c) Copyright Sample Corp 1998";
	
	QList list;
	/**
	 * Counts the delimiters found by the splitting constructor; the other constructors leave it
	 * zero.
	 */
	int nrToks;
	
	private final String classID = "suf.base.StringList";
	
public StringList()
	{list = new QList();}

/**
 * Empty pieces between adjacent delimiters are kept as "", but nothing is added after a trailing
 * delimiter: "a,,b" with "," gives "a", "", "b" and nrToks 2, while "a," gives just "a" and nrToks
 * 1.
 */
public StringList(String inStr, String inDelimiter)
{
	this();
	String lastStr;
	int i = 0, oldI = 0;
	nrToks = 0;
	
	do
	{
		i = inStr.indexOf(inDelimiter, i);
		if (i != -1)
		{
			if (oldI != i)
				add(inStr.substring(oldI, i));
			else
				add(new String(""));
			
			i += inDelimiter.length();
			oldI = i;
			nrToks += 1;
		}
		else
		{
			lastStr = new String(inStr.substring(oldI));
			if (lastStr.length() > 0)
				add(lastStr);
		}
	} while (i != -1);
}

public StringList(StringList inList)
{
	this();
	for (int i = 1; i <= inList.tellLength(); i++)
		add(inList.readItem(i));
}

public void add(String inStr)
	{list.add(inStr);}

public void add(StringList inStringList)
	{list.add(inStringList);}
	
public void clear()
	{list.clear();}
	
public Object clone()
	{return new StringList(this);}

public boolean contains(String inString)
{
	Enumeration iter = list.elements();
	while (iter.hasMoreElements())
	{
		if (inString.equals(((String) iter.nextElement())))
			return true;
	}
	return false;
}

public Enumeration elements()
	{return list.elements();}
	
/**
 * Returns the 1-based position of the first equal item, or 0 when none matches.
 */
public int find(String inString)
{
	for (int i = 1; i <= tellLength(); i++)
		if (inString.equals(readItem(i)))
			return i;

	return 0;
}

public void flatten(RandomAccessFile inWriteFile) throws RWException
{
	RWBase.writeStart(classID, inWriteFile);
	try
	{
		RWBase.write(tellLength(), inWriteFile);
	}
	catch (IOException e)
	{
		throw new RWException(new Message(3, e.getMessage()));
	}

	for (int i = 1; i <= tellLength(); i++)
	{
		try
		{	RWBase.write(readItem(i), inWriteFile);		}
		catch (IOException e)
		{	throw new RWException(new Message(1, e.getMessage()));	}
	}
	RWBase.writeEnd(classID, inWriteFile);
}

/**
 * Appends to the current items without clearing them. Null strings read back are skipped, and a
 * wrong end marker raises an RWException.
 */
public void inflate(RandomAccessFile inReadFile) throws RWException
{
	int nrItems;
	String s;
	String end;
	
	RWBase.readStart(classID, inReadFile);
	try
	{
		nrItems = RWBase.readInt(inReadFile);
	
		for (int i = 1; i <= nrItems; i++)
		{
			s = RWBase.readString(inReadFile);
			if (s != null)
				add(s);
		}
		end = RWBase.readString(inReadFile);
		if (!RWBase.isEndString(end, classID))
			throw new RWException(
				new Message(0, RWBase.makeEndString(classID), end));
	}
	catch (IOException e)
	{	throw new RWException(new Message(1, e.getMessage()));	}
}

public void insert(String inStr, int inIndex)
	{list.insert(inStr, inIndex);}
	
public static void main(String[] args)
{
	StringList sl;
	try
	{
		sl = new StringList();
		sl.restore(new SUFFile(args[0]));
		System.out.println(sl.tellLength());
	
	}
	catch(Exception e){System.out.println("excep: "+e.getMessage());}
}
	
public String readItem(int inIndex)
	{return (String) list.readItem(inIndex);}
	
public void remove(int inIndex)
	{list.remove(inIndex);}

// read stringlist from text file...
public void restore(SUFFile fileName) throws SUFException
{
	try
	{
		FileInputStream fIn = new FileInputStream(fileName);
		BufferedReader dataIn =	new BufferedReader(new InputStreamReader(fIn));
	
		String currentLine;
		// Runs only after the file has opened, so a file that cannot be opened leaves the list as
		// it was.
		clear();

		try
		{
			while ((currentLine = dataIn.readLine()) != null)
			{
				// Skips lines whose first character is 0x1a; the same character elsewhere in a
				// line does not drop the line.
				if (currentLine.indexOf(0x1a) != 0)
					add(currentLine);
			}
		}
		finally
		{
			fIn.close();
		}
	}
	catch (IOException e)
	{	
		throw new SUFException(
			new Message(29, fileName.toString(), e.getMessage()));
	}
}

public void sort(boolean ascending)
{
	class SListElementComparer implements ListElementComparer
		{
			public int compare(Object o1, Object o2) throws SUFException
			{
				if (!(o1 instanceof String)
					|| (!(o2 instanceof String)))
				
					throw new SUFException(
						new Message(36, "slist 216"));
					
				return ((String) o1).compareTo((String) o2);
			}
	}; // end nested class...
	
	ListElementComparer slec = new SListElementComparer();

	try
	{
		// Comparer errors are printed here rather than thrown, so callers of this overload never
		// see them.
		list.sort(ascending, slec);
	}
	catch (SUFException e)
		{System.out.println("DBG slist 225 excep "+e);}

}

public void sort(boolean ascending, ListElementComparer lec) throws SUFException
	{list.sort(ascending, lec);}

public void swap(int item1, int item2)
	{list.swap(item1, item2);}
	
public int tellLength()
	{return list.tellLength();}

public int tellNrToks()
	{return nrToks;}
	
/* produce a single string of all items, separated by inDelimiter.
 */

public String toDelimitedString(String inDelimiter)
{
	StringBuffer sb = new StringBuffer();
	for (int i = 1; i <= tellLength(); i++)
	{
		// The delimiter is added only once some text is present, so leading empty items add no
		// delimiter: items "" and "a" joined with "," give "a".
		if (sb.length() > 0)
			sb.append(inDelimiter);
		
		sb.append(readItem(i));
	}
	return sb.toString();
}

public String toShortString()
{
	StringBuffer sb = new StringBuffer();
	for (int i = 1; i <= tellLength(); i++)
	{
		sb.append(readItem(i));
		if (i < tellLength())
			sb.append(", ");
	}
	return sb.toString();
}

public String toString()
	{return toString("");}

/**
 * Puts each item on its own line after inIndent, ending with a newline; an empty list gives "".
 */
public String toString(String inIndent)
{
	StringBuffer sb = new StringBuffer();
	
	for (int i = 1; i <= tellLength(); i++)
	{
		sb.append(inIndent);
		sb.append(readItem(i));
		sb.append("\n");
	}
	return sb.toString();
}


}
