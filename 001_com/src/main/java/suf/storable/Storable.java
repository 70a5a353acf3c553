/*
 * Implementers write themselves with flatten, rebuild from that form with inflate, and render as
 * text with toString.
 */
package suf.storable;

import java.io.RandomAccessFile;

public interface Storable
{
   String cr = "(c) Copyright Example Corp 1998";
   public void flatten( RandomAccessFile inWriteFile) throws RWException;
   public void inflate( RandomAccessFile inReadFile) throws RWException;
   public String toString( String inIndent);
}
