/*
 * Presents an ExecuteCommandAPI's result as a ProgramOutput. The return code comes from
 * getExecRC(), and the stdout and stderr text are both decoded from the same getOutput() bytes
 * with the platform default charset. The stored conversion charset is only reported and replaced
 * here.
 */
package com.ibm.esa.director.dsa.ipc;

import com.ibm.tivoli.remoteaccess.ProgramOutput;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class IPCProgramOutput extends ProgramOutput
{

	protected ExecuteCommandAPI exCmd;

	public IPCProgramOutput(ExecuteCommandAPI exCmd)
	{
		this.exCmd = exCmd;
	}
	
	protected Charset convertionCharset = Charset.defaultCharset();
	
	public String getCharset()
	{
		return convertionCharset.displayName();
	}
	
	public Charset getConversionCharset()
	{
		return convertionCharset;
	}
	
	public int getReturnCode()
	{
		return exCmd.getExecRC();
	}
	
	public String getStderr()
	{
		return new String(exCmd.getOutput());
	}
	
	public String getStderr(String charset) throws UnsupportedEncodingException
	{
		return new String(getStderr().getBytes(charset), charset);
	}
	
	public byte[] getStderrBytes()
	{
		return getStdout().getBytes();
	}
	
	public String getStdout()
	{
		return new String(exCmd.getOutput());
	}
	
	/**
	 * Re-encodes the decoded text in the named charset, then decodes those bytes with the same
	 * charset.
	 */
	public String getStdout(String charset) throws UnsupportedEncodingException
	{
		return new String(getStdout().getBytes(charset), charset);
	}
	
	/**
	 * A return code of -1 is treated as an expired timeout.
	 */
	public boolean isTimeoutExpired()
	{
		return getReturnCode() == -1;
	}
	
	public byte[] getStdoutBytes()
	{
		return exCmd.getOutput();
	}
	
	/**
	 * Charset.forName throws unchecked exceptions for an unknown or unsupported name, not the
	 * declared UnsupportedEncodingException.
	 */
	public void setCharset(String charset) throws UnsupportedEncodingException
	{
		convertionCharset = Charset.forName(charset);
	}

    public void setConversionCharset(Charset charset)
    {
        convertionCharset = charset;
    }
	
	public String toString()
	{
		return getReturnCode() + ": " + new String(exCmd.getOutput());
	}
}
