package suf.storable;

import java.io.IOException;
import java.io.RandomAccessFile;

/***
* Use this class  to record the current position in a random access file.
* example
*    RandomAccessFile myFile;
*    FilePos myFp = new FilePos( myFile);
*    <do stuff with file>
*    myFp.reset();
***/
public class FilePos
{
   long curPos;
   RandomAccessFile file;

   /**
    * Records the pointer when constructed, and reset seeks back to it. If reading the pointer
    * fails, the exception propagates and no object is created.
    */
   public FilePos( RandomAccessFile inFile) throws IOException
   {
      try
      {
         curPos = inFile.getFilePointer();   //   get the current position
         file = inFile;
      } catch (IOException e)
      {
         file = null;
         throw e;
      }
   }

   public void reset() throws IOException
   {
      file.seek( curPos);  // set the current position
   }
}
