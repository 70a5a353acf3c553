package suf.storable;

import java.io.IOException;
import java.io.RandomAccessFile;

import suf.messages.Message;

/***
* This class implements basic read/write utility functions. It can be use with non-implementers of 
* Storable. Writing out these features is done by flatten. Reading in these features is done by inflate.
* The utilities write ints, longs, strings and head and trailer tokens. The start and end tokens have the
* following form:
*
*    <classname> - </classname>   <- note the 'slash' in front of the trailing version.
*    int -  <Int>  -  </Int>
*    long - <Long> -  </Long>
*    String - <Str> -  </Str>
***/
public class RWBase
{
   public static final String cr = "(c) Copyright Example Corp 1998";

   /**
    * Every token, including these delimiters and all numbers, is one writeUTF string: a two-byte
    * length followed by modified UTF-8.
    */
   private static final char RWStartObject = '<';
   private static final char RWEndObject = '>';
   private static final char RWStartMemberID = '[';
   private static final char RWEndMemberID = ']';
   private static final String RWEndKW = "/";
   private static final String StringKW = new String( "Str");
   private static final String IntKW = new String( "Int");
   private static final String LongKW = new String( "Long");
   private static final int nullInt = 3210123;

/***
* Write outt, read in and compare Storable objects
***/
   public static void basicTest( Storable inObj, String inFileName,
                             boolean inShowObjs)
   {
      // open file for writing
      RandomAccessFile onf = null;
      try
      {
         // Mode rw does not truncate, so bytes from an earlier, longer file remain after what
         // flatten writes.
         onf = new RandomAccessFile( inFileName, "rw");
      } catch( IOException e)
      {
          System.out.println( "open of " + inFileName + " failed.");
          System.exit(1);
      }

      // write out Storable to onf
      String origStr = inObj.toString("");
      if( inShowObjs )  System.out.println( "Orig String:\n" + origStr);
      try
      {
         inObj.flatten( onf);
      } catch( Exception e)
      {
          System.out.println( "inObj flatten err:\n" + e.getMessage());
          System.exit(1);
      }
      try
      {
         onf.close();
      } catch( IOException e)
      {
      }

      // read object back in, call it inflatedObj
      Storable inflatedObj = null;
      RandomAccessFile inf = null;
      try
      {
         // This needs an accessible no-arg constructor. A failure here returns instead of exiting,
         // unlike the other failures.
         inflatedObj = ( Storable)Class.forName( inObj.getClass().getName()).newInstance();
      }  catch( Exception e)
      {
         System.out.println( "newInstance failed: " + e.getMessage());
         return;
      }
      try
      {
         // A second handle starts at position 0, so reading begins where flatten began writing.
         inf = new RandomAccessFile( inFileName, "rw");
      } catch( IOException e)
      {
          System.out.println( "open of " + inFileName + " failed.");
          System.exit(4);
      }
      try
      {
         inflatedObj.inflate( inf);
      } catch( RWException e)
      {
          System.out.println( "inflatedObj inflate RWExcep:\n" + e.getMessage());
          System.exit(1);
      } catch( Exception e)
      {
          System.out.println( "inflatedObj inflate err:\n" + e.getMessage());
          System.exit(1);
      }
      try
      {
         inf.close();
      } catch( IOException e)
      {
      }
      String inflatedStr = inflatedObj.toString("");
      if( inShowObjs )  System.out.println( "Inflated String:\n" + inflatedStr);

      // compare inflatedObj to inObj
      if( ! inflatedStr.equals( origStr))
      {
         // Equality is judged only by toString("") output, so state that toString leaves out is
         // not compared.
         System.out.println( "compare failed");
         System.out.println( origStr);
         System.out.println( inflatedStr);
      }
      else
      {
         System.out.println( "compare good");
      }
   }
/***
* Write out member value and id as integer.
***/
   public static void flatten( int inMemberValue, String inMemberName,
                               RandomAccessFile inWriteFile) throws RWException
   {
      // Writes four tokens. For value 5 and name count they are "[count]", "<Int>", "5", "</Int>".
      // The number is decimal text, not binary.
      try
      {
         write( makeMemberIDToken( inMemberName), inWriteFile);
         write( makeStartString( IntKW), inWriteFile);
         write( inMemberValue, inWriteFile);
         write( makeEndString( IntKW), inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
/***
* Write out member value and id as long.
***/
   public static void flatten( long inMemberValue, String inMemberName,
                               RandomAccessFile inWriteFile) throws RWException
   {
      try
      {
         write( makeMemberIDToken( inMemberName), inWriteFile);
         write( makeStartString( LongKW), inWriteFile);
         write( inMemberValue, inWriteFile);
         write( makeEndString( LongKW), inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
/***
* Write out member value and id as String.
***/
   public static void flatten( String inMemberValue, String inMemberName,
                               RandomAccessFile inWriteFile) throws RWException
   {
      try
      {
         write( makeMemberIDToken( inMemberName), inWriteFile);
         write( makeStartString( StringKW), inWriteFile);
         write( inMemberValue, inWriteFile);
         write( makeEndString( StringKW), inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
/***
* Write out member value and id as Storable object.
***/
   public static void flatten( Storable inMemberValue, String inMemberName,
                               RandomAccessFile inWriteFile) throws RWException
   {
      try
      {
         // Only the member ID is written here; the object writes its own start and end tokens.
         write( makeMemberIDToken( inMemberName), inWriteFile);
         inMemberValue.flatten( inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
/***
* Read in a Storable object.
***/
   public static Storable inflate( RandomAccessFile inReadFile) throws RWException
   {
       long curPos = 0;
       Storable s = null;
       try
       {
         // The position is kept so the object can read its own start token again through
         // readStart.
         curPos = inReadFile.getFilePointer();   //   get the current position
         // The first token must be <fully.qualified.ClassName>. An empty token throws from charAt
         // and is reported as message 2.
         String className = readString( inReadFile);   // read class name
         // if no < start signifier, failure
         if( RWStartObject != className.charAt( 0)
             ||
             RWEndObject != className.charAt( className.length() - 1))
         {
            throw new RWException( new Message( 0,
                                                "class name", className));
         }
         // trim off < start signifier and > trailer signifier
         className = className.substring( 1, className.length() - 1);
         // create a new object
         Class<?> c = Class.forName( className, false, RWBase.class.getClassLoader());
         // The class is loaded without running its static initializers, and classes that are not
         // Storable are rejected before an instance is made.
         if( ! Storable.class.isAssignableFrom( c))
         {
            throw new RWException( new Message( 0,
                                                "class name", className));
         }
         // Requires an accessible no-arg constructor.
         s = ( Storable)c.newInstance();
         // back up
         inReadFile.seek( curPos);
         // inflate object from file
         s.inflate( inReadFile);
      } catch( IOException e)
      {
         // Read failures map to message 1. Any other failure, such as an unknown class, maps to
         // message 2 with the cause's text.
         throw new RWException( true, e);
      } catch( Exception e)
      {
         throw new RWException( new Message( 2, e.getMessage()));
      }

      // return inflated object
      return s;
   }
/***
* Read in member value.
* Check to make sure int start and end flags exist.
***/
   public static int inflateInt( RandomAccessFile inReadFile) throws RWException
   {
       int rv = 0;
       try
       {
          // The member ID token is not read here, so the caller must consume it before calling.
          String s = readString( inReadFile);   // int start token
          if( ! s.equals( makeStartString( IntKW)))
          {
             throw new RWException( new Message( 0,
                                                 makeStartString( IntKW), s));
          }
          rv = readInt( inReadFile);
          s = readString( inReadFile);          // int end token
          if( ! s.equals( makeEndString( IntKW)))
          {
             throw new RWException( new Message( 0,
                                                 makeEndString( IntKW), s));
          }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
      return rv;
   }
/***
* Read in member value.
* Check to make sure long start and end flags exist.
***/
   public static long inflateLong( RandomAccessFile inReadFile) throws RWException
   {
       long rv = 0;
       try
       {
          String s = readString( inReadFile);    // long  start token
          if( ! s.equals( makeStartString( LongKW)))
          {
             throw new RWException( new Message( 0,
                                                      makeStartString( LongKW), s));
          }
          rv = readLong( inReadFile);
          s = readString( inReadFile);        // long end token
          if( ! s.equals( makeEndString( LongKW)))
          {
             throw new RWException( new Message( 0,
                                                      makeEndString( LongKW), s));
          }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
      return rv;
   }
/***
* Read in member value.
* Check to make sure string start and end flags exist.
***/
   public static String inflateString( RandomAccessFile inReadFile) throws RWException
   {
       String rv = null;
       try
       {
          String s = readString( inReadFile);           //  string start token
          if( ! s.equals( makeStartString( StringKW)))
          {
             throw new RWException( new Message( 0,
                                                      makeStartString( StringKW), s));
          }
          rv = readString( inReadFile);        // string
          s = readString( inReadFile);        // string end token
          if( ! s.equals( makeEndString( StringKW)))
          {
             throw new RWException( new Message( 0,
                                                      makeEndString( StringKW), s));
          }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
      return rv;
   }
/***
* Check if inFoundString is the end string for the class inClassName.
***/
   public static boolean isEndString( String inFoundString, String inClassName)
   {
      return inFoundString.equals( makeEndString( inClassName));
   }
/***
* Make an end string for a class or member.
***/
   public static String makeEndString( String inObjName)
   {
      // "Int" gives "</Int>", and a class name such as suf.storable.RWList gives
      // "</suf.storable.RWList>".
      return new String( RWStartObject + RWEndKW + inObjName + RWEndObject);
   }
/***
* Make an id string for a member.
***/
   public static String makeMemberIDToken( String inMemberName)
   {
      // "count" gives "[count]".
      return new String( RWStartMemberID + inMemberName + RWEndMemberID);
   }
/***
* Make a start string for a class.
***/
   private static String makeStartString( String inClassName)
   {
      return new String( RWStartObject + inClassName + RWEndObject);
   }
/***
* Read and print out the next inNrTokens String objects. This method puts the read pointer back
* at the current location.
***/
   public static void peek( RandomAccessFile inReadFile, int inNrTokens)
   {
      try
      {
        FilePos fp = null;  // used to remember the file read position
        fp = new FilePos( inReadFile);
        for( int i = 0; i < inNrTokens; i++)
        {
           // If a read fails, for example at end of file, the pointer stays where the failure left
           // it.
           System.out.println( "***" + inReadFile.readUTF() + "***");
        }
        fp.reset();
      } catch( Exception e)
      {
         System.out.println( "E: " + e.getMessage());
      }
   }
/***
* Read in an integer
***/
   public static int readInt( RandomAccessFile inReadFile) throws RWException
   {
      try
      {
         String s = inReadFile.readUTF();
         try
         {
            // Only text that Integer.parseInt accepts is allowed, so a value outside the int range
            // fails as message 0.
            return Integer.parseInt( s);
         }  catch( NumberFormatException e)
         {
            throw new RWException( new Message( 0, "Integer", s));
         }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
   }
/***
* Read in a long
***/
   public static long readLong( RandomAccessFile inReadFile) throws RWException
   {
      try
      {
         String s = inReadFile.readUTF();
         try
         {
            return Long.parseLong( s);
         }  catch( NumberFormatException e)
         {
            throw new RWException( new Message( 0, "Long", s));
         }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
   }
/***
* Ensures that next UTF string is the correct class start delimiter.
***/
   public static void readStart( String inClassName, RandomAccessFile inReadFile) throws RWException
   {
      try
      {
         String startString = makeStartString( inClassName);   // build start delim
         FilePos fp = new FilePos( inReadFile);               // remember read position
         // On a mismatch the pointer is moved back so the token can be read again. After an
         // IOException it is not moved back.
         String start = readString( inReadFile);                   // read start token
         if( ! start.equals( startString))
         {
            fp.reset();          // clear back read location
            throw new RWException( new Message( 0, startString, start));
         }
      } catch( IOException e)
      {
         throw new RWException( true, e);
      }
   }
/***
* Read in a string
***/
   public static String readString( RandomAccessFile inReadFile) throws IOException
   {
      return inReadFile.readUTF();
   }
/***
* Read in and print out a Storable object.
***/
   public static Storable readTest( String inFileName, boolean inShowObjs)
   {
     // read object back in, call it inflatedObj
      Storable inflatedObj = null;
      RandomAccessFile inf = null;
      try
      {
         // Reading starts at position 0, so the file must begin with an object's start token.
         inf = new RandomAccessFile( inFileName, "rw");
      } catch( IOException e)
      {
          System.out.println( "open of " + inFileName + " failed.");
          System.exit(4);
      }
      try
      {
         inflatedObj = RWBase.inflate( inf);
      } catch( RWException e)
      {
          System.out.println( "inflatedObj inflate RWExcep:\n" + e.getMessage());
          System.exit(1);
      } catch( Exception e)
      {
          System.out.println( "inflatedObj inflate err:\n" + e.getMessage());
          System.exit(1);
      }
      try
      {
         inf.close();
      } catch( IOException e)
      {
      }
      String inflatedStr = inflatedObj.toString("");
      if( inShowObjs )  System.out.println( "Inflated String:\n" + inflatedStr);

      return inflatedObj;
   }
/***
* Read in and discard the current code chunk. The current code chunk starts at
* the current UTF string and ends with its corresponding end delimiter. No other
* code chunks will be skipped given the proper end delimiter is used.
* A code chunk is defined by the strings:
*     <BlahClassname>
*        ...
*        ...
*     </BlahClassname>
* Where "..." is any code chunk ( including Strings ) that has an even number of
* start and end delimiters.
* A Mal formed code chunk will lead to an RWException.
***/
   public static void strip( RandomAccessFile inReadFile) throws RWException, IOException
   {
   try
      {
         // Only the outer start token is checked. The scan then stops at the end string that
         // matches it, counting nested start tokens of the same class.
         String start = readString( inReadFile);
         // validate that this is a start symbol <ClassName>
         if( RWStartObject != start.charAt( 0)
             ||
             RWEndObject != start.charAt( start.length() - 1))
         {
            throw new RWException( new Message( 4));
         }
         // trim off <>'s
         start = start.substring( 1, start.length() - 1);
         String end = makeEndString( start);
         String startTok = makeStartString( start);
         int depth = 0;
         String curStr = null;
         // If the end token never appears, readUTF reaches end of file and the failure becomes
         // message 2 with the text 403.
         do
         {
             curStr = readString( inReadFile);
             if( curStr.equals( startTok))  depth++;
             else if( curStr.equals( end))  depth--;
         } while( depth >= 0);
      } catch( RWException e)
      {
         throw e;
      } catch( Exception e)
      {
         throw new RWException( new Message( 2, "403"));
      }
   }
/***
* Return true if current UTF string is a has the correct start and end id delimiters
* the it is a member id.
***/
   public static boolean stripIfMemberID( String inToken, RandomAccessFile inReadFile) throws RWException, IOException
   {
      boolean rv;
      // The caller has already read inToken. Only when it is bracketed is the following chunk
      // consumed, and that chunk must begin with a <...> start token. An empty token throws
      // StringIndexOutOfBoundsException.
      if( RWStartMemberID == inToken.charAt( 0) && RWEndMemberID == inToken.charAt( inToken.length() - 1) )
      {
         strip( inReadFile);   // strip off the member's contents
         rv = true;
      }
      else
      {
         rv = false;
      }
      return rv;
   }
/***
* Write out an integer.
***/
   public static void write( int inInt, RandomAccessFile inWriteFile) throws IOException
   {
         // Written as decimal text, so -42 becomes the string "-42".
         inWriteFile.writeUTF( new Integer( inInt).toString());
   }
/***
* Write out a long.
***/
   public static void write( long inLong, RandomAccessFile inWriteFile) throws IOException
   {
         inWriteFile.writeUTF( new Long( inLong).toString());
   }
/***
* Write out a String.
***/
   public static void write( String inString, RandomAccessFile inReadFile) throws IOException
   {
         // writeUTF throws UTFDataFormatException, an IOException, when the encoded form exceeds
         // 65535 bytes.
         inReadFile.writeUTF( inString);
   }
/***
* Write out a end class delimiter string.
***/
   public static void writeEnd( String inClassName, RandomAccessFile inWriteFile) throws RWException
   {
      try
      {
         write( makeEndString( inClassName), inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
/***
* Write out a start class delimiter string.
***/
   public static void writeStart( String inClassName, RandomAccessFile inWriteFile) throws RWException
   {
      try
      {
         write( makeStartString( inClassName), inWriteFile);
      } catch( IOException e)
      {
         throw new RWException( false, e);
      }
   }
} // RWBase
