package com.ibm.esa.director.dsa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

//A helper to compute the file's checksum
public class ChecksumHelper{

    /**
     * This class is not Serializable; no serialization reads this field.
     */
    static final long serialVersionUID = 10000;

    /**
     * Compute the file's CRC32 checksum.
     * 
     * @param file the file to compute checksum for
     * @return its CRC32 checksum.
     * @throws IOException
     */
    public static long computeCRC32(File file) throws IOException {
        return computeChecksum( file, new CRC32());
    }

    /**
     * Compute the file's Alder32 checksum.
     * 
     * @param file the file to compute checksum for
     * @return its Adler checksum.
     * @throws IOException
     */
    public static long computeAlder32(File file) throws IOException {
        return computeChecksum( file, new Adler32());
    }

    /**
     * Compute the file's message digest.
     * 
     * @param file the file to compute checksum for
     * @param mdigest the Message Digest
     * @return the Message Digest checksum
     * @throws IOException
     */
    public static byte[] computeDigest(File file, MessageDigest mdigest) throws IOException {

        if (file == null) {
            throw new IllegalArgumentException("File is null");
        }
        if (mdigest == null) {
            throw new IllegalArgumentException("MessageDigest is null");
        }
        if (!file.exists() || !file.isFile()) {
            throw new IllegalArgumentException( "Invalid File "+file.getAbsolutePath());
        }

        FileInputStream fis = null;
        int len = 0;

        byte buf[] = new byte[BUFSIZ];
        try {
            fis = new FileInputStream(file);
            // read returns -1 at end of file; it never returns 0 here because the buffer is not
            // empty.
            while ((len = fis.read(buf)) > 0) {
                mdigest.update(buf, 0, len);
            }
        } finally {
            if (fis != null) {
                // Close failures are ignored so that a read exception, or the result, is what
                // reaches the caller.
                try {
                    fis.close();
                } catch (Exception ex) {}
            }
        }
        return mdigest.digest();
    }

    /**
     * Compute the file's MD5 checksum.
     * 
     * @param file the file to compute checksum for
     * @return its MD5 checksum in a String with Hex number representation.
     * @throws Exception
     */
    public static String computeMD5Checksum(File file) throws Exception{
        return convert2HexString( computeDigest(file, MessageDigest.getInstance("MD5")));
    }

    /**
     * Convert an byte[] to Hex number String.
     * @param bytes
     * @return Hex number String representation.
     */
    public static String convert2HexString(byte[] bytes) {
        StringBuffer sb= new StringBuffer();
        for (int i = 0; i <bytes.length; i++){
            // '&' binds tighter than '|', so this is 256 | (b & 0xff), which always gives three
            // hex digits. Dropping the first digit leaves two, zero-padded. For example, 0x0A
            // gives 266, written "10a", which becomes "0a".
            sb.append(Integer.toHexString(256 |bytes[i] & 0xff).substring(1));
        }
        return sb.toString();
    }

    /**
     * Generic method to compute the checksum of a file.
     * @param file The file to compute checksum for
     * @param checksumEngine The engine to compute checksum
     * @return its checksum
     * @throws IOException
     */
    public static long computeChecksum(File file, Checksum checksumEngine) throws IOException{
        if (file == null){
            throw new IllegalArgumentException("File is null");
        }
        if (checksumEngine == null){
            throw new IllegalArgumentException("checksumEngine is null");
        }
        if (!file.exists() || !file.isFile()){
            throw new IllegalArgumentException("Invalid File "+file.getAbsolutePath());
        }

        FileInputStream fis = null;
        int len  = 0;
        byte buf[] = new byte[BUFSIZ];

        try{
            fis = new FileInputStream(file);
            while ((len = fis.read(buf)) > 0) 
                checksumEngine.update(buf, 0, len);
        } finally{
            if (fis != null){
                try{
                    fis.close();
                } catch(Exception ex){}
            }
        }
        return checksumEngine.getValue();
    }

    /**
     * Static initialisation finishes before any static method runs, so declaring this after its
     * use is fine.
     */
    private static int BUFSIZ = 8192;

}
