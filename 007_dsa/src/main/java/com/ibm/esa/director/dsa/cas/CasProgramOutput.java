package com.ibm.esa.director.dsa.cas;

import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.tpm.osgi.service.OutputHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/*
 * This is the object returned by a run command.
 * The conversion charset defaults to the platform charset.
 */
public class CasProgramOutput extends ProgramOutput {

   /**
    * Return code and output are read from the holder on every call, and nothing is cached here.
    */
   protected OutputHolder outputHolder;

   public CasProgramOutput(OutputHolder _outputHolder) {
      this.outputHolder = _outputHolder;
   }

   /**
    * The default charset is captured when the object is created. Only getCharset and
    * getConversionCharset read this field. The byte and string conversions below use the platform
    * default or a charset name passed in.
    */
   protected Charset convertionCharset = Charset.defaultCharset();

   /**
    * The name of the conversion charset.
    * 
    * @return display name of the charset used for conversions.
    */
   public String getCharset() {
      return convertionCharset.displayName();
   }

   public Charset getConversionCharset() {
      return convertionCharset;
   }

   /**
    * The return code from executing the command. A value of -1 is reported as an expired timeout by
    * {@link #isTimeoutExpired()}.
    * 
    * @return the return code from executing the command.
    */
   @Override
   public int getReturnCode() {
      return outputHolder.getReturnCode();
   }

   /**
    * The standard error stream of the command as a String.
    * 
    * @return The standard error stream of the command as a String.
    */
   public String getStderr() {
      return outputHolder.metaGetReturnErrorString();
   }

   /**
    * The standard error stream of the command, encoded and decoded with the specified character
    * encoding.
    * 
    * @param charset
    *           Name of the character encoding format to use, such as UTF16, UTF-8, ASCII, GB2312,
    *           JIS, ISO-2022-KR and so on.
    * @return The standard error stream of the command as a String.
    */
   public String getStderr(String charset) throws UnsupportedEncodingException {
      // Encodes with the named charset, then decodes with the same charset. An unknown charset
      // name throws UnsupportedEncodingException.
      return new String(getStderr().getBytes(charset), charset);
   }

   /**
    * The standard error stream of the command as a byte array in the platform default encoding.
    * 
    * @return The standard error stream of the command as a byte array.
    */
   public byte[] getStderrBytes() {
      return getStderr().getBytes();
   }

   /**
    * The standard output stream of the command as a String.
    * 
    * @return The standard output stream of the command as a String.
    */
   @Override
   public String getStdout() {
      return outputHolder.metaGetReturnResult();
   }

   /**
    * The standard output stream of the command, encoded and decoded with the specified character
    * encoding.
    * 
    * @param charset
    *           Name of the character encoded used.
    * @return The standard output stream of the command as a String.
    */
   public String getStdout(String charset) throws UnsupportedEncodingException {
      return new String(getStdout().getBytes(charset), charset);
   }

   /**
    * Indicates if the command timed out, which is the case when {@link #getReturnCode()} returns -1.
    * 
    * @return True if the return code is -1, otherwise false.
    */
   public boolean isTimeoutExpired() {
      // Any other nonzero code is a command failure, not a timeout.
      return getReturnCode() == -1;
   }

   /**
    * The standard output stream of the command as a byte array in the platform default encoding.
    * 
    * @return The standard output stream of the command as a byte array.
    */
   public byte[] getStdoutBytes() {
      return getStdout().getBytes();
   }

   /**
    * Sets the charset used for conversions by name. Use java.nio.charset format.
    * 
    * @param charset
    *           The charset to use.
    */
   public void setCharset(String charset) throws UnsupportedEncodingException {
      // Charset.forName reports a bad or unsupported name with unchecked
      // IllegalCharsetNameException or UnsupportedCharsetException.
      convertionCharset = Charset.forName(charset);
   }

   /**
    * Sets the charset to be used for conversions.
    * 
    * @param charset
    *           The charset to use.
    */
   public void setConversionCharset(Charset charset) {
      convertionCharset = charset;
   }
}
