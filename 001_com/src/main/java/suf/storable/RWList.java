package suf.storable;

import java.io.IOException;
import java.io.RandomAccessFile;

import suf.base.QList;
import suf.base.SUFCloneable;
import suf.base.SUFException;
import suf.messages.Message;

public class RWList extends QList implements Storable, SUFCloneable
{
   public static final String cr = "(c) Copyright Example Corp 1998";
   /**
    * This must equal the fully qualified class name, because RWBase.inflate loads the class named
    * in the start token.
    */
   private final String classID = "suf.storable.RWList";
   public RWList() // no-arg constructor used when inflating by class name
   {}
   public RWList( RWList inList) throws SUFException
   {
      super( inList);
   }
   public void flatten( RandomAccessFile inWriteFile) throws RWException
   {
      RWBase.writeStart( classID, inWriteFile);
      try
      {
          // The count comes before the items so inflate knows how many objects to read.
          RWBase.write( tellLength(), inWriteFile);   // write out number of items
      } catch( IOException e)
      {
         throw new RWException( new Message( 3, e.getMessage()));
      }
      // Items are indexed from 1 through tellLength inclusive.
      for( int i = 1; i <= tellLength(); i++)   // walk through the list
      {
         Object o = readItem( i);   // get next item
         if( ! ( o instanceof Storable))                            // ensure item is storable
         {
            // The start token and count are already written at this point, so the file is left
            // holding an incomplete list.
            throw new RWException( new Message( 9));
         }
         Storable s = ( Storable)o;
         s.flatten( inWriteFile);                                   // write out item
      }
      // write out final token
      RWBase.writeEnd( classID, inWriteFile);
      return;
   }
   public void inflate( RandomAccessFile inReadFile) throws RWException
   {
      // Items read are added to whatever the list already holds; nothing is cleared first.
      RWBase.readStart( classID, inReadFile);
      try
      {
         // get nr of items
         int nrItems = RWBase.readInt( inReadFile);
         // loop thru list inflate items
         for( int i = 1; i <= nrItems; i++)
         {
            // Each item carries its own class name, so items of different Storable types can be
            // mixed in one list.
            Storable s = RWBase.inflate( inReadFile);
            if( s != null)
            {
               add( s);
            }
         }
         // get and validate end tag
         String end = RWBase.readString( inReadFile);
         if( ! RWBase.isEndString( end, classID))
         {
            throw new RWException( new Message( 0,
                                             RWBase.makeEndString( classID), end));
         }
      } catch( IOException e)
      {
         throw new RWException( new Message( 1,
                                             e.getMessage()));
      }
   }
   
   public SUFCloneable SUFClone() throws SUFException
   {
      return new RWList( this);
   }
   public String toString( String inIndent)
   {
      String s = new String();
      for( int i = 1; i <= tellLength(); i++)   // walk through the list
      {
         // Every item is cast to Storable, so a non-Storable item throws ClassCastException.
         // inIndent comes before each line but is not passed on to the items.
         s = s + inIndent + ((Storable)readItem( i)).toString("") + "\n";   // append next item
      }
      return s;
   }
}
