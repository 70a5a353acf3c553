package com.ibm.esa.director.dsa.local;

import com.ibm.tivoli.remoteaccess.ProgramOutput;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Represents a return structure from running a program locally
 *
 */
public class LocalProgramOutput extends ProgramOutput {
	
	protected ExecResult execResult;

	public LocalProgramOutput(ExecResult execResult) {
		this.execResult = execResult;
	}

	/**
	 * This is only reported back. None of the string or byte getters here use it for conversion.
	 */
	protected Charset convertionCharset = Charset.defaultCharset();
	
	/**
	 * Get the character set used by stdout and stderr data
	 * 
	 * @return Character set is ISO format for the program output conversion
	 */
	public String getCharset() {
		return convertionCharset.displayName();
	}
	
	/**
	 * Get the conversion character set for stdout and stderr data
	 * 
	 * @return Program output conversion character set
	 */
	public Charset getConversionCharset() {
		return convertionCharset;
	}
	
	/**
	 * Get the return code from the command/program
	 * 
	 * @return Program return code
	 */
	@Override
	public int getReturnCode() {
		return execResult.getExitValue();
	}
	
	/**
	 * Get the stderr data (as string) using the default character set
	 * 
	 * @return Program's stderr stream data
	 */
	public String getStderr() {
		return execResult.getError();
	}
	
	/**
	 * Get the stderr data (as string) using the specified character set
	 * 
	 * @param charset The character set to use for conversion to the return string
	 * @return Program's stderr stream data
	 */
	public String getStderr(String charset) throws UnsupportedEncodingException {
		// Encodes the text in the named charset, then decodes the bytes with the same charset.
		// Characters the named charset cannot encode are replaced in the result.
		return new String(execResult.getError().getBytes(charset), charset);
	}
	
	/**
	 * Get the stderr data (as byte array)
	 * 
	 * @return Program's stderr stream data
	 */
	public byte[] getStderrBytes() {
		// Uses the platform default charset, not convertionCharset.
		return getStderr().getBytes();
	}

	/**
	 * Get the stdout data (as string) using the default character set
	 * 
	 * @return Program's stdout stream data
	 */
	@Override
	public String getStdout() {
		return execResult.getOutput();
	}
	
	/**
	 * Get the stdout data (as string) using the specified character set
	 * 
	 * @param charset The character set to use for conversion to the return string
	 * @return Program's stdout stream data
	 */
	public String getStdout(String charset) throws UnsupportedEncodingException {
		return new String(execResult.getOutput().getBytes(charset), charset);
	}
	
	/**
	 * Whether the program run failed, signalled by an exit value of -1
	 * 
	 * @return true if the exit value is -1
	 */
	public boolean isTimeoutExpired() {
		// ExecCommand sets -1 for any exception it catches, so this is true for failures other
		// than timeouts as well.
		return execResult.getExitValue() == -1;
	}
	
	/**
	 * Get the stdout data (as byte array)
	 * 
	 * @return Program's stdout stream data
	 */
	public byte[] getStdoutBytes() {
		return getStdout().getBytes();
	}
	
	/**
	 * Set the character set used by stdout and stderr data for conversion
	 * 
	 * @param charset Character set is ISO format for the program output conversion
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void setCharset(String charset) throws UnsupportedEncodingException {
		// Charset.forName signals a bad or unknown name with unchecked exceptions, not the
		// declared UnsupportedEncodingException.
		convertionCharset = Charset.forName(charset);
	}
	
	/**
	 * Set the conversion character set for stdout and stderr data
	 * 
	 * @param charset Program output conversion character set
	 */
	public void setConversionCharset(Charset charset) {
		convertionCharset = charset;
	}
	
}
