package suf.ftp;

import java.nio.charset.Charset;

/**
 * Maps one EBCDIC byte (code page 1047, the z/OS default) to its character, for text files
 * read on a z/OS host.
 */
public class EBCDICtoASCII
{
   private static final Charset EBCDIC = Charset.forName("IBM1047");

   public EBCDICtoASCII()
   {
   }

   public static char etoa(byte b)
   {
      return new String(new byte[] { b }, EBCDIC).charAt(0);
   }
}
