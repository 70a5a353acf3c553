package com.ibm.esa.mdc.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple reader wrapper that passes the read data through and echoes each
 * complete line to all registered writers.
 * 
 */
public class EchoReader extends Reader implements Runnable {
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private StringBuffer currentLine = new StringBuffer();
	private Set<Writer> echoers = new HashSet<Writer>();
	private Reader reader;
	
	/**
	 * Constructor for a reader with nothing to write to.
	 * @param reader The reader for the data.
	 */
	public EchoReader(Reader reader) {
		this.reader = reader;
	}
	
	/**
	 * Constructor for a reader with a single writer
	 * @param reader The reader for the data.
	 * @param echoWriter A writer to write the output to.
	 */
	public EchoReader(Reader reader, Writer echoWriter) {
		this.reader = reader;
		this.addWriter(echoWriter);
	}
	
	/**
	 * Add a writer to the object. Note that all writers being written to must
	 * be removed if you are no longer using this object.
	 * @param echoWriter A writer to be written to.
	 */
	public void addWriter(Writer echoWriter)  {
		this.echoers.add(echoWriter);
	}
	
	@Override
	public void close() throws IOException {
		this.reader.close();
	}

	@Override
	public int read() throws IOException {
		int result = this.reader.read();
		if(result != -1) {
			char c = (char) result;
			this.currentLine.append(c);
			if(c == '\n') {
				writeCurrentLine();
			}
		}
		return result;
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		if (cbuf == null) {
	        throw new NullPointerException();
	    } else if ((off < 0) || (len < 0) || ((off + len) > cbuf.length)) {
	        throw new IndexOutOfBoundsException();
	    }
		
	    int result = 0;
	    for(int i=0;i<len;i++) {
	    	int val = read();
	    	if(val == -1) {
	    		if(result == 0) {
	    			result = -1;
	    		}
	    		break;
	    	}
	    	cbuf[off+result++] = (char) val;
	    }
	    return result;
	}

	/**
	 * Remove the writer object from this object so it is not written to any
	 * more. This must be done for each writer if the wrapping process will no
	 * longer need to write data.
	 */
	public void removeWriter(Writer echoWriter) {
		this.echoers.remove(echoWriter);
	}
	
	/**
	 * Method to loop and reads data until the wrapped process ends so the
	 * appropriate writes will then occur.
	 */
	@Override
	public void run() {
		try {
			char[] buffer = new char[4096];
			int rc=read(buffer);
			while(rc != -1) {
				rc=read(buffer);
			}
		} catch (IOException e) {
			// Stop reading on an I/O error
		}

		// If we don't see the end of line for the last line, we need to write it
		if(this.currentLine.length() > 0) {
			writeCurrentLine();
		}
	}
	
	/**
	 * This method writes the data to all the writers that are listed in the set.
	 */
	private void writeCurrentLine() {
		for(Writer w: echoers) {
			try {
				w.write(this.currentLine.toString());
			} catch (IOException e) {
				// A writer that fails is ignored
			}
		}
		this.currentLine.delete(0, this.currentLine.length());
	}
}
