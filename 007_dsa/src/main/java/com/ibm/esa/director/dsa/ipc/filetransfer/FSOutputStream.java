package com.ibm.esa.director.dsa.ipc.filetransfer;

import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.IntelByteBuffer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a file of a remote file source: the data goes in blocks of DEFAULT_BUFFER_SIZE, each in
 * a STATELESS_SEND command with its offset; the first block creates the file, the last one is
 * flagged so the agent closes it.
 */
class FSOutputStream extends OutputStream implements FTConstants {

	private final String filename;
	private final FSAgent fs;
	private final byte[] block = new byte[DEFAULT_BUFFER_SIZE];
	private int used = 0;
	private long offset = 0;
	private boolean closed = false;

	FSOutputStream(String filename, FileSource fs) throws IOException {
		if (fs.getFileSourceState() != 2 || !(fs instanceof FSAgent)) {
			throw new IOException("File source not initialized");
		}
		this.filename = filename;
		this.fs = (FSAgent) fs;
	}

	public void write(int b) throws IOException {
		if (used == block.length) {
			send(false);
		}
		block[used++] = (byte) b;
	}

	public void write(byte[] b, int off, int len) throws IOException {
		while (len > 0) {
			if (used == block.length) {
				send(false);
			}
			int n = Math.min(len, block.length - used);
			System.arraycopy(b, off, block, used, n);
			used += n;
			off += n;
			len -= n;
		}
	}

	public void close() throws IOException {
		if (!closed) {
			closed = true;
			send(true);
		}
	}

	/**
	 * Sends the buffered block; opflags bit 1 marks the first block, bit 2 the last.
	 */
	private void send(boolean last) throws IOException {
		Command cmd = fs.buildStatelessRemoteCommand(STATELESS_SEND, filename);
		byte[] data = new byte[used];
		System.arraycopy(block, 0, data, 0, used);
		cmd.AttachInputParm(data);
		IntelByteBuffer buff = new IntelByteBuffer(8);
		buff.WriteULONG(offset);
		cmd.AttachInputParm(buff.GetBuffer());
		short opflags = (short) ((offset == 0 ? 1 : 0) | (last ? 2 : 0));
		buff = new IntelByteBuffer(2);
		buff.WriteUSHORT(opflags);
		cmd.AttachInputParm(buff.GetBuffer());
		try {
			if (!FileSource.FSServiceNode.SendCommand(cmd) || cmd.ReturnCode() != 0) {
				throw new IOException("Error sending STATELESS_SEND, rc=" + cmd.ReturnCode());
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Error sending STATELESS_SEND: " + e);
		}
		offset += used;
		used = 0;
	}
}
