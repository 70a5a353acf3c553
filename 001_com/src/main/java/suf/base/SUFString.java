/*
 * Wraps one string with wildcard matching and substring replacement. Static helpers write strings
 * as raw default-charset bytes to a DataOutputStream, optionally padded or cut to a field width,
 * and the padded form delegates to the plain writer.
 */
package suf.base;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class SUFString
{
	public static final String cr = "(c) Copyright Sample Corp 1998";
	
	private String string;

public SUFString(String s)
	{string = new String(s);}

/**
 * Splits the mask on '*' and finds each piece in order, searching from just past the previous hit;
 * a mask with no pieces, such as "*", matches anything. For "a*c" against "abc", "a" is found at 0
 * and "c" at 2, and the prefix and suffix checks pass.
 */
public boolean matches(String mask, boolean ignoreCase)
{
	int curPos = 1, curLoc = 0, i, tokNr = 1;
	String curTok, s = "*";
	if (ignoreCase)
	{
		// Lowercases the held string itself, so later calls see the lowercased text.
		string = string.toLowerCase();
		mask = mask.toLowerCase();
	}
	StringTokenizer st = new StringTokenizer(mask, "*");
	i = st.countTokens();
	while (i > 0)
	{
		
		curTok = st.nextToken();
		if ((curLoc = string.indexOf(curTok, curLoc)) < 0)
			return false;
		curLoc += curTok.length();
			
		if ((1) == tokNr)
		{
			if (!mask.startsWith("*"))
			{
				if (!string.startsWith(curTok))
					return false;
			}
		}
		
		if ((1) == i)
		{
			if (!mask.endsWith("*"))
			{
				if (!string.endsWith(curTok))
					return false;
			}
		}
		
		i -= 1;
		tokNr += 1;
		curPos += 1;
	}
	return true;
}

/**
 * Replaces non-overlapping occurrences left to right: "aXbX" with "X" to "-" gives "a-b-".
 */
public SUFString substitute(String before, String after)
{
	int i, last = 0;
	StringBuffer sb = new StringBuffer();
	
	while (true)
	{
		if (-1 == (i = string.indexOf(before, last)))
			break;

		sb.append(string.substring(last, i));
		sb.append(after);
		last = i + before.length();
	}

	// Adds the tail after the last match; last stays zero only when nothing matched.
	if (0 != last)
		sb.append(string.substring((last), string.length()));

	return new SUFString(0 == last ? string : sb.toString());
}

public String toString()
{
	return string;
}

// static utilities

public static void writeString(String inString, DataOutputStream outStream)
{
	// Every byte of the default-charset encoding is written. A null stream writes
	// nothing, and an IOException is printed per byte and the loop goes on.
	byte[] outByteString = inString.getBytes();
	if (outStream != null)
	{
		for (int i = 0; i < (outByteString.length); i++)
		{
			try{
				outStream.writeByte(outByteString[i]);
			}catch(IOException e){System.out.println("Error: "+e);}
		}
	}
}

public static void writeString(String inString, DataOutputStream outStream, int fieldWidth, boolean padLeft)
{
	char[] b;
	
	// Shorter text is padded with spaces to exactly fieldWidth, before or after it; longer text is
	// cut. "ab" in width 5 with padLeft gives "   ab".
	if (inString.length() < fieldWidth)
	{
		b = new char[fieldWidth - inString.length()];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = ' ';
		}
		String pad = new String(b);
		
		if (padLeft)
		{
			writeString(pad, outStream);
		}
		
		writeString(inString, outStream);
		
		if (!padLeft)
		{
			writeString(pad, outStream);
		}
	}
	else
	{
		writeString(inString.substring(0, fieldWidth), outStream);
	}
}


}
