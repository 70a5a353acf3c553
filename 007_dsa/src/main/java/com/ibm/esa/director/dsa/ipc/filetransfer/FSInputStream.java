/*
 * Streams a remote file's bytes to callers through a ring of fixed-size DataBlocks, fed by a
 * background BlockGetter thread. That thread sends asynchronous commands, each asking for the next
 * chunk at a byte offset, and keeps up to COMMAND_SEND_AHEAD of them in flight. CommandComplete
 * puts the replies back into sequence order, decompresses them through BufferCompressor when a
 * compression type is set, and hands each chunk to writeNextBlock. Readers and the writer share
 * toRead, toWrite and readerDeath under LOCK and wait on it for each other. A failure on either
 * side sets readerDeath, so waiting readers get an IOException.
 */
package com.ibm.esa.director.dsa.ipc.filetransfer;

import com.ibm.esa.director.dsa.util.LogService;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandCompleteListener;
import com.tivoli.twg.libs.IntelByteBuffer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class FSInputStream extends InputStream implements FTConstants {
    /**
     * Upper bound on ring slots for files too large to buffer whole; the writer then waits for the
     * reader to free slots.
     */
    private static final int MAX_BLOCKS=40; // (2.5 Megabyte at max)
    /**
     * Maximum commands outstanding at once; also the number of sequence numbers and reply slots in
     * BlockGetter.
     */
    private static final int COMMAND_SEND_AHEAD = 6;

    private DataBlock[] blockBuffer;
    private int fsType;
    private FileSource fs;
    private long fileSize;
    /**
     * Bytes handed to callers so far; once it reaches fileSize, doRead reports end of stream.
     */
    private long actualRead = 0L;
    private String filename;
    private BufferedInputStream baseStream = null;
    /**
     * Ring index of the next slot to drain; only doRead advances it.
     */
    private int toRead=0;
    /**
     * Ring index of the next slot to fill; only writeNextBlock advances it.
     */
    private int toWrite = 0;
    /**
     * Set once by readerDied on any transfer failure and never cleared.
     */
    private boolean readerDeath = false;

    Object LOCK = new Object();
    private BlockGetter blockGetter;
    private BufferCompressor zipper = null;

	/**
	 * One ring slot; ptr is the read position and size the valid length, so a slot is empty once
	 * ptr reaches size.
	 */
	static class DataBlock {
        byte[] data;
        int ptr=0;
        int size=0;
		public DataBlock() {
		    data = new byte[DEFAULT_BUFFER_SIZE];
		}

        /**
         * Copies into the preallocated array rather than keeping the caller's array, so each
         * slot's storage is reused for the stream's whole life.
         */
        public void setData(byte[] data) throws IOException {
            if (data.length > this.data.length)
                throw new IOException("Data block larger than DEFAULT_BUFFER_SIZE");
            ptr=0;
            size=data.length;
            System.arraycopy(data, 0, this.data, 0, size);
        }

		/**
		 * A new block has ptr == size == 0, so every slot starts out writable.
		 */
		public boolean isWritable() {
		    return ptr >= size;
        }

        public int available()
        {
            return size-ptr;
        }

        /**
         * Copies at most the unread remainder. For example, with size 10, ptr 6 and len 8, it
         * copies 4 bytes and sets ptr to 10, making the block writable again.
         */
        public int read(byte[] rd, int off, int len) throws IOException
        {
            int rc = 0;

            if (ptr > size)
                throw new IOException("Data block contains no new data.");

            if (len > size-ptr) {
                System.arraycopy(data, ptr, rd, off, size-ptr);
                rc = size-ptr;
                ptr = size;
            }
            else {
                System.arraycopy(data, ptr, rd, off, len);
                ptr += len;
                rc = len;
            }

            return rc;
        }
    }

	/**
	 * The constructor starts the fetch thread at once, so the file is read from the source before
	 * any read call is made.
	 */
	protected FSInputStream(String filename, FileSource fs) throws IOException {
		  super();
          // Any FileSource state other than 2 is rejected with an IOException.
          if (fs.getFileSourceState() != 2)
              throw (new IOException());
          this.fs = fs;
          this.filename = filename;

        try {
            fileSize = fs.getFileSize(filename);
        }
        catch (FTException e) {
            e.printStackTrace();
            throw (new IOException("File not accessible."));
        }

          zipper = new BufferCompressor();

          // An empty or unknown size leaves blockBuffer null and fileSize at -1, so run() sends
          // nothing and doRead returns -1 at once.
          if (fileSize <= 0)
              fileSize = -1;
          else if (fileSize < 2560000L) {     // Let's buffer the thing...and always stream
              // One slot per chunk; for example, a file 2.5 times DEFAULT_BUFFER_SIZE gets
              // ceil(2.5) = 3 slots.
              blockBuffer = new DataBlock[(int) Math.ceil((float) fileSize / (float) DEFAULT_BUFFER_SIZE)];  // The number of blocks we need to buffer
          }
          else {                      // the file is very large...limit buffer to MAX_BLOCKS and let Java block
              blockBuffer = new DataBlock[MAX_BLOCKS];
          }

          if (blockBuffer != null) {
              for (int i=0; i<blockBuffer.length; i++) {
                  blockBuffer[i] = new DataBlock();
              }
          }

          blockGetter = new BlockGetter("Input Stream BlockGetter for " + filename);
          blockGetter.start();
          if (fs instanceof FSAgent)
              fsType=1;
    }

    public int available()
    {
        int rc=0;
        int numBlocks=0;

        synchronized (LOCK) {
            // An empty or closed stream has no blockBuffer and nothing available.
            if (blockBuffer == null)
                return 0;

            // With equal indices the ring is either empty or full, and the state of the slot at
            // toRead tells which.
            if (toWrite > toRead)                           // toWrite has not wrapped around.
                numBlocks =  toWrite - toRead;
            else if (toWrite < toRead)                        // toWrite has wrapped around.
                numBlocks = toWrite  + (blockBuffer.length-toRead);
            else   if (blockBuffer[toRead].isWritable())      // the write pointer has not written to this block yet.  There is still more room.
                numBlocks = 0;
            else                                              // the write pointer has wrapped around.  There are blockBuffer.length blocks available.
                numBlocks=blockBuffer.length;

            // Assumes the slots between the first and last are full. For example, in a 4-slot ring
            // with toRead 3 and toWrite 1 there are 2 blocks, so rc is slot 3's remainder plus
            // slot 0's remainder.
            if (numBlocks > 1) {                          // there is more than one block available
                rc = blockBuffer[toRead].available();
                rc += (numBlocks - 2) * DEFAULT_BUFFER_SIZE;   // full blocks between the first and the last
                rc += blockBuffer[(toRead + (numBlocks - 1)) % blockBuffer.length].available();
            }
            else if (numBlocks == 1)                            // there is only one block available
                rc = blockBuffer[toRead].available();
        }

        return rc;
    }

    /**
     * pCleanUp makes run() stop sending and makes writeNextBlock stop waiting and drop its data;
     * the fields are cleared after LOCK is released.
     */
    public void close()
    {
        synchronized (LOCK) {
            if (blockGetter != null)
                blockGetter.pCleanUp();
        }

        blockBuffer = null;
        baseStream = null;
        fs = null;
    }

    public void mark(int readlimit)
    {
        // do nothing
    }

    public void reset()
    {
        // do nothing

    }

    public boolean markSupported()
    {
        return false;
    }

    /**
     * Skipping is not supported; no bytes are ever skipped and 0 is always returned.
     */
    public synchronized long skip(long bytes)
    {
        // do nothing
        return 0;
    }

	public int read() throws IOException {
        byte[] b = new byte[1];

         
        int read=read(b);
        if (read == -1)
            return -1;
        else {
            // Masking turns the signed byte into the 0 to 255 range InputStream requires; a byte
            // of -1 becomes 255.
            return b[0] & 0xFF;
        }
	}

	public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int read=0;

        // A read of no bytes returns 0 at once, as doRead would never return anything else.
        if (len == 0)
            return 0;

        synchronized(LOCK) {
            // Polls every 100 ms or when notified by writeNextBlock or readerDied; once
            // readerDeath is set, the next doRead throws instead of returning 0.
            while((read=doRead(b, off, len)) ==0 && !readerDeath) {
               try {
                    LOCK.wait(100);
                }
                catch (InterruptedException ix) {
                    LogService.logDebug("TWGRas.FILE_XFER Interrupted while waiting for read buffer."+ix);
				}
			}
		}
		return read;
	}
	private int doRead(byte[] b, int off, int len) throws IOException {

        // Checked first, so data already buffered is not returned after a failure.
        if (readerDeath)
            throw new IOException("Failure occured reading from source");

        int read=0;

        if (blockBuffer == null)
            return (-1);

        if (actualRead >= fileSize)
            return (-1);

        // Reads across successive filled slots until len bytes are copied or the next slot is
        // still empty, moving toRead on each time a slot is drained.
        while (read < len && !blockBuffer[toRead].isWritable()) {
            read += blockBuffer[toRead].read(b, off+read, len - read);

            // close() clears blockBuffer without taking LOCK, so the field is checked again after
            // each copy.
            if (blockBuffer == null)
                return -1;

            if (blockBuffer[toRead].isWritable())
                toRead =  (toRead + 1) % blockBuffer.length;
        }

        actualRead += read;

        return read;
	}


    /**
     * Accepts only the level indices BufferCompressor exposes, which are also valid indices into
     * its level table.
     */
    private static boolean isSupportedCompression(int compType) {
        int[] levels = BufferCompressor.getSupportedCompressionLevels();
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] == compType)
                return true;
        }
        return false;
    }

    /**
     * Wakes every thread waiting on LOCK, both blocked readers and a blocked writeNextBlock.
     */
    protected void readerDied() {
        synchronized (LOCK) {
            readerDeath = true;
             LOCK.notifyAll();
        }

    }

    protected void writeNextBlock(byte[] data) throws IOException {
        synchronized (LOCK) {
            // Holds the reply thread until the reader has drained the ring slot at toWrite, the
            // reader has died or the stream is closed.
            while (!readerDeath && !blockGetter.cancelled && (blockBuffer == null || blockBuffer[toWrite] == null || !blockBuffer[toWrite].isWritable())) {
                try {
                    LOCK.wait(100);
                }
                catch (InterruptedException e) {}
            }
            // After readerDeath or close the data is dropped, but waiting readers are still woken.
            if (!readerDeath && !blockGetter.cancelled) {
                blockBuffer[toWrite].setData(data);

                // The index wraps, so the ring is reused; a slot is only refilled after the reader
                // has made it writable.
                toWrite = (toWrite + 1) % (blockBuffer.length);
            }
            LOCK.notifyAll();
        }

    }

    /**
     * requested counts bytes asked for and received counts bytes delivered; cmdNum is the next
     * sequence number to send and replyCmdNum the next one to write out.
     */
    class BlockGetter extends Thread implements CommandCompleteListener {
        private long received=0;
        private long requested=0;
        private boolean cancelled=false;
        int commandsPending=0;
        Object CMD_LOCK=new Object();
        Object SEND_LOCK=new Object();
        int cmdNum=0;
        int replyCmdNum=0;
        /**
         * Replies are stored by the sequence number each command carries (0 to
         * COMMAND_SEND_AHEAD-1), with the command that holds their size and compression type.
         * Replies that arrive out of order wait here until the earlier ones are written, which
         * keeps blocks in file order.
         */
        byte [][] cmdReplyBuffer=new byte[COMMAND_SEND_AHEAD][];
        Command [] cmdReplies=new Command[COMMAND_SEND_AHEAD];

        BlockGetter(String name) {
            super(name);
        }

        /**
         * Only sets the flag; run() and writeNextBlock see it on their next loop check.
         */
        public void pCleanUp() { cancelled=true; }

        public void CommandComplete(Command cmd) {
            if (cmd.ReturnCode() == 0) {
                // Replies complete on several threads: the slots, replyCmdNum and commandsPending
                // are updated under CMD_LOCK, the lock run() counts commandsPending under.
                synchronized (CMD_LOCK) {
                    // run() attaches the sequence number as the last input parameter. The reply data
                    // is output parameter 0, its original size parameter 2 and its compression type 3.
                    int slot=(int)(new IntelByteBuffer(cmd.InputParm(cmd.NumInputParms()-1))).ReadULONG();
                    cmdReplyBuffer[slot]=cmd.OutputParm(0);
                    cmdReplies[slot]=cmd;
                    // Drains replies in sequence order. For example, if replies 1 and 2 arrive
                    // before 0, they wait in their slots, and when 0 arrives the loop writes 0, 1
                    // and 2 in turn.
                    while(!cancelled && (cmdReplyBuffer[replyCmdNum] != null)) {
                        try {
                            int compType=IntelByteBuffer.ReadUSHORT(cmdReplies[replyCmdNum].OutputParm(3),0);

                            long originalSize = IntelByteBuffer.ReadULONG(cmdReplies[replyCmdNum].OutputParm(2), 0);

                            if (compType != 0) {
                                if (!isSupportedCompression(compType))
                                    throw new IOException("Unsupported compression type: " + compType);
                                // Bounding the size keeps decompress from allocating more than one
                                // slot can hold, which setData would reject anyway.
                                if (originalSize < 0 || originalSize > DEFAULT_BUFFER_SIZE)
                                    throw new IOException("Invalid uncompressed block size: " + originalSize);
                                // The type is used as a BufferCompressor level index; changing it
                                // replaces only that compressor's Deflater, and decompression uses
                                // its Inflater either way.
                                zipper.setCompressionLevel(compType);
                                byte[] originalBuffer=zipper.decompress(cmdReplyBuffer[replyCmdNum], (int)originalSize);
                                if (originalBuffer == null) {
                                    LogService.logDebug("TWGRas.FILE_XFER FSInputStream.CommmandComplete Unable to uncompress buffer");
                                    readerDied();
                                    synchronized (CMD_LOCK) {
                                        CMD_LOCK.notifyAll();
                                    }
                                    return;
                                }
                                else
                                    cmdReplyBuffer[replyCmdNum]=originalBuffer;

                            }
                            // May wait for the reader to free a slot while still holding CMD_LOCK,
                            // so run() cannot send further commands during that wait.
                            writeNextBlock(cmdReplyBuffer[replyCmdNum]);
                        }
                        catch (IOException e) {
                            LogService.logDebug("TWGRas.FILE_XFER IOException getting data!");
                            readerDied();
                            synchronized (CMD_LOCK) {
                                CMD_LOCK.notifyAll();
                            }
                            return;
                        }

                        // Frees a send slot; run() notices it through its 100 ms wait timeout,
                        // since nothing notifies CMD_LOCK here.
                        commandsPending--;
                        received+=cmdReplyBuffer[replyCmdNum].length;

                        cmdReplyBuffer[replyCmdNum]=null;
                        replyCmdNum=(replyCmdNum+1)%COMMAND_SEND_AHEAD;
                    }
                }
            }
            else {
                // A non-zero return code ends the transfer without touching the reply slots.
                LogService.logDebug("TWGRas.FILE_XFER IOException getting data!");
                readerDied();
            }
        }

        /**
         * Sends one command per chunk until the whole file has been requested or the transfer is
         * cancelled.
         */
        public void run() {
            while(!cancelled && requested < fileSize) {
                if (fs == null)
                    return;


                Command cmd;

                // Agents older than version 3.1 get command code 261; all others get 289.
                if ((fs instanceof FSAgent) && ((FSAgent)fs).getVersion() < 3.1f)
                        cmd =  ((FSAgent) fs).buildStatelessRemoteCommand(261, filename);
                else
                    cmd = ((FSAgent) fs).buildStatelessRemoteCommand(289, filename);

                cmd.SetSessionMode((byte) 2);
                cmd.setCommandCompleteListener(this);

                long tmpRequested;
                IntelByteBuffer buff = new IntelByteBuffer(8);
                // The last chunk asks only for what remains. For example, with fileSize 2.5 times
                // DEFAULT_BUFFER_SIZE and requested at twice that size, it asks for half a buffer
                // and sets requested to fileSize, which ends the loop.
                if ((fileSize - requested) < DEFAULT_BUFFER_SIZE) {
                    buff.WriteULONG(fileSize - requested);
                    tmpRequested=fileSize;
                }
                else {
                    buff.WriteULONG(DEFAULT_BUFFER_SIZE);
                    tmpRequested=requested+DEFAULT_BUFFER_SIZE;
                }
                // Input parameters are attached in a fixed order: length, offset, compression
                // type, flags and sequence number; CommandComplete reads the sequence number as
                // the last one.
                cmd.AttachInputParm(buff.GetBuffer());
                buff=new IntelByteBuffer(8);
                buff.WriteULONG(requested);
                cmd.AttachInputParm(buff.GetBuffer());

                // compression type
                buff=new IntelByteBuffer(2);
                if (fs instanceof FSAgent)
                    buff.WriteUSHORT(((FSAgent) fs).getRequestedCompression());
                else
                    buff.WriteUSHORT(0);
                cmd.AttachInputParm(buff.GetBuffer());


                // Bit 1 marks the first request and bit 2 the last, so a file that fits in one
                // chunk sends 3 and middle chunks send 0.
                short opflags = 1;
                if (requested == 0) {
                    if ((fileSize - requested) <= DEFAULT_BUFFER_SIZE)
                        opflags |= 2;
                }
                else if ((fileSize - requested) <= DEFAULT_BUFFER_SIZE)
                    opflags = 2;
                else
                    opflags = 0;

                buff=new IntelByteBuffer(2);
                buff.WriteUSHORT(opflags);
                cmd.AttachInputParm(buff.GetBuffer());

                buff=new IntelByteBuffer(4);
                buff.WriteULONG(cmdNum);
                cmd.AttachInputParm(buff.GetBuffer());
                // Sequence numbers wrap at COMMAND_SEND_AHEAD, and the pending limit keeps a
                // number from being reused before its reply slot is cleared.
                cmdNum=(cmdNum+1)%COMMAND_SEND_AHEAD;

                requested=tmpRequested;
                synchronized (CMD_LOCK) {
                    // Holds back this command while COMMAND_SEND_AHEAD replies are still
                    // unprocessed.
                    while(commandsPending >= COMMAND_SEND_AHEAD && !cancelled) {
                        try {
                          CMD_LOCK.wait(100);
                        }
                        catch (InterruptedException e) {}
                    }
                    try {
                        // A send that is refused or throws ends the transfer through readerDied,
                        // so readers get an IOException.
                        if (FileSource.FSServiceNode.SendAsynchCommand(cmd)) {
                            commandsPending++;
                        }
                        else  {
                            LogService.logDebug("TWGRas.FILE_XFER Error Sending STATELESS_RECV");
                            readerDied();
                            return;
                        }
                    }
                    catch (Exception e) {
                        LogService.logDebug("TWGRas.FILE_XFER Exception: "+e);
                        readerDied();
                        return;
                    }
                }

            }
        }
    }
}
