package com.ibm.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream that discards everything; it stands for every log level that is switched off.
 */
public class ASMLogNullPrintStream extends PrintStream {

	public ASMLogNullPrintStream() {
		super(OutputStream.nullOutputStream());
	}
}
