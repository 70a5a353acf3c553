/*
 * Reads a tar archive from a stream, one 512-byte block at a time, and returns its regular files
 * in archive order. Each header gives the name (joined to the prefix field at 345 when that is
 * set), an octal size and a type byte. The content blocks that follow are always read, so the
 * stream stays at the next header, but only entries of type '0' or zero are kept. Reading stops at
 * the first all-zero header or when the stream ends before a full header.
 */
package com.ibm.util.untar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the regular files of a tar archive (POSIX/ustar): 512-byte headers (name at 0, 100 bytes;
 * size at 124, 12 octal digits; type flag at 156), each followed by the content padded to 512
 * bytes; two zero blocks end the archive.
 */
public class UntarFile {

    public static final int BLOCK = 512;

    public static ArchivedFile[] extractFilesAsObjectsArray(InputStream in) throws IOException {
        ArrayList files = new ArrayList();
        byte[] header = new byte[BLOCK];
        while (readFully(in, header)) {
            if (isZero(header)) {
                break;
            }
            String name = text(header, 0, 100);
            String prefix = text(header, 345, 155);
            if (prefix.length() > 0) {
                name = prefix + "/" + name;
            }
            // An empty size field counts as 0; otherwise the field is read as octal, e.g.
            // "00000001750" gives 1000.
            long size = Long.parseLong(text(header, 124, 12).trim().isEmpty() ? "0" : text(header, 124, 12).trim(), 8);
            byte type = header[156];
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] block = new byte[BLOCK];
            // Whole blocks are consumed and only the first size bytes kept: for size 1000 the
            // first pass writes 512 (left 488), the second writes 488 (left -24) and the loop
            // ends.
            long left = size;
            while (left > 0) {
                if (!readFully(in, block)) {
                    throw new IOException("tar archive ends inside " + name);
                }
                content.write(block, 0, (int) Math.min(BLOCK, left));
                left -= BLOCK;
            }
            // Other types, such as directories ('5'), have their content skipped and produce no
            // entry.
            if ('0' == type || 0 == type) {
                files.add(new ArchivedFile(name, content.toByteArray()));
            }
        }
        return (ArchivedFile[]) files.toArray(new ArchivedFile[files.size()]);
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        int n = 0;
        while (n < b.length) {
            // A single read may return fewer bytes than asked for, so this repeats until the block
            // is full or the stream ends.
            int r = in.read(b, n, b.length - n);
            if (r < 0) {
                return false;
            }
            n += r;
        }
        return true;
    }

    private static boolean isZero(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            if (0 != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first zero byte or after len bytes, whichever comes first.
     */
    private static String text(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && 0 != b[end]) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.US_ASCII);
    }
}
