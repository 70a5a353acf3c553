/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a command with a code, a destination address, input parameters and, once sent, a return code and
 * output parameters.
 */
package com.tivoli.twg.libs;

import java.util.ArrayList;
import java.util.List;

public class Command {
	private final long commandCode;
	private String destination;
	private int timeout;
	private byte sessionMode;
	private final List<byte[]> inputParms = new ArrayList<byte[]>();
	private final List<byte[]> outputParms = new ArrayList<byte[]>();
	private long returnCode = -1;
	private CommandCompleteListener listener;

	public Command(long commandCode) {
		this.commandCode = commandCode;
	}

	public long CommandCode() {
		return commandCode;
	}

	public void SetDestinationAddress(String destination) {
		this.destination = destination;
	}

	public String DestinationAddress() {
		return destination;
	}

	public void SetTimeOut(int timeout) {
		this.timeout = timeout;
	}

	public void SetSessionMode(byte sessionMode) {
		this.sessionMode = sessionMode;
	}

	public void AttachInputParm(byte[] parm) {
		inputParms.add(parm);
	}

	public void AddInputParm(byte[] parm) {
		inputParms.add(parm.clone());
	}

	public int NumInputParms() {
		return inputParms.size();
	}

	public byte[] InputParm(int i) {
		return i < inputParms.size() ? inputParms.get(i) : null;
	}

	/** Set by the node that carried out the command. */
	public void SetReturnCode(long returnCode) {
		this.returnCode = returnCode;
	}

	public long ReturnCode() {
		return returnCode;
	}

	public int NumOutputParms() {
		return outputParms.size();
	}

	public byte[] OutputParm(int i) {
		return i < outputParms.size() ? outputParms.get(i) : null;
	}

	public int OutputParmLength(int i) {
		byte[] p = OutputParm(i);
		return p != null ? p.length : 0;
	}

	public void setCommandCompleteListener(CommandCompleteListener listener) {
		this.listener = listener;
	}

	public CommandCompleteListener getCommandCompleteListener() {
		return listener;
	}
}
