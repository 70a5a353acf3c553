package com.ibm.esa.director.dsa.ipc.filetransfer;

import com.ibm.esa.director.dsa.util.LogService;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class BufferCompressor {
	
	// Maps our defined compression levels to values consumables by the Java Package
	private static final int[] allCompLevels = {
						// Org 	Cmd Tivoli
						/*No compression*/	Deflater.NO_COMPRESSION, 
						/*n/a*/				0, 
						/*n/a*/				0,
						/*Low*/				Deflater.DEFAULT_COMPRESSION, 
						/*Medium*/			Deflater.BEST_COMPRESSION,
						/*High*/			Deflater.BEST_SPEED};
	
	// List of compression levels exposed by this implementation
	// maps to allCompLevels index (no=0, LOW=3, MED=4, HIGH=5) 
	private static final int[] availCompLevels = {  0, 
													3, 
													4, 
													5 };
	
	private Inflater decompressor;
	private Deflater compressor;
	private int compression_level;
	
	/**
	 * Creates a BufferCompressor with the default compression level (3)
	 *
	 */
	public BufferCompressor(){
		this(3);
	}
	
	/**
	 * Creates a BufferCompressor with the desired compression level
	 * 
	 * @param level - desired compression level
	 */
	public BufferCompressor(int level){
		compression_level = level;
		// The level indexes allCompLevels directly, so only 0 to 5 are accepted and any other
		// value throws ArrayIndexOutOfBoundsException. Indices 1 and 2 map to level 0, which is
		// the same as no compression.
		compressor = new Deflater( allCompLevels[level] );
		decompressor = new Inflater();
	}
	
	/**
	 * Decompresses the provided data buffer
	 * 
	 * @param buffer - the data in a byte buffer
	 * @param originalSize - size of data in uncompressed state
	 * @return byte buffer of the uncompressed data
	 */
	public synchronized byte[] decompress(byte[] buffer, int originalSize) {
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.decompress originalSize:"
						+originalSize+" compressed size:"+buffer.length);
		// The result is always originalSize bytes long. A stream that expands further is cut off
		// at that length, and a shorter one leaves trailing zero bytes.
		byte[] originalBuffer = new byte[originalSize];
		// The Inflater is reused across calls, so it is reset first. The method is synchronized so
		// that two threads never share its state.
		decompressor.reset();
		decompressor.setInput(buffer);
		try {
			decompressor.inflate(originalBuffer);
		} catch (DataFormatException dfe) {
			LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.decompress - Unable to decompress buffer: "+dfe);
			return null;
		}
		
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.decompress complete. "
				+"Uncompressed size:"+originalBuffer.length);
		return originalBuffer;

	}
	
	/**
	 * Compresses the provided data buffer to the desired compression level
	 * 
	 * @param buffer - the data in a byte buffer
	 * @return byte buffer of the compressed data
	 */
	public synchronized byte[] compress(byte buffer[] ) {
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.compress original buffer size:"+buffer.length);
		
		// data buffer
    	int dfSize = 0;
    	byte[] output = new byte[1024];
    	ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
    	
    	compressor.reset();
    	compressor.setInput(buffer);
    	
		// finish() must come before the loop. Without it deflate returns 0 while waiting for more
		// input, and compressed data stays held in the Deflater.
		compressor.finish();
		
		// Output is drained in 1024-byte chunks until deflate returns 0, which after finish()
		// means the whole stream has been written.
		while ((dfSize = compressor.deflate(output)) > 0) {
    		baos.write(output,0,dfSize);
    	}
		
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.compress compressed buffer size:"+baos.size());
		return baos.toByteArray();
	}
	
	/**
	 * Sets the compression level
	 * 
	 * @param level - desired compression level. Compression level must be
	 * 	an index into allCompLevels (0, 3, 4 or 5)
	 * 
	 * @see Deflater
	 */
	public synchronized void setCompressionLevel(int level){
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.setCompressionLevel Requested level:"+level);
		
		// See if the level is different
		if (level != compression_level ) {
			// if it is, change the java compressor level
			compressor.reset();
			compressor.end();
			compressor = new Deflater(allCompLevels[level]);
			compression_level = level;
		}
		
		LogService.logDebug("TWGRas.FILE_XFER BufferCompressor.setCompressionLevel set "
				+ "to actual level:"+allCompLevels[level]);
	}
	
	/*****************************************
	 * Misc static utilities
	 ****************************************/
	
	/**
	 * @return the levels of compression supported by this implementation.
	 */
	public static int[] getSupportedCompressionLevels() {
		// This is the shared static array, so callers must not modify it.
		return availCompLevels;
	}
	
	
}
