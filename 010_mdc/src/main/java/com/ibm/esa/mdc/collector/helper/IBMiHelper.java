/*
 * Exports the records of an IBM i database file to a local text file, one line per record, with
 * each field written as a double-quoted value followed by a comma. readDataBaseFile takes the
 * AS400 object held by the given AS400Protocol. It reads MDCIBMI/PRTERRLOG sequentially through
 * the layout that createRecordFormat builds, and turns each field into text by its index: trimmed
 * strings, decimal numbers, lower-case hex for byte arrays and a day-month time stamp for the
 * 8-byte binary field. getField is called by position, so the field order in createRecordFormat
 * and the case numbers in the switch must stay aligned. Failures are logged rather than thrown,
 * and the AS400 services are disconnected when the export ends.
 */
package com.ibm.esa.mdc.collector.helper;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Bin8;
import com.ibm.as400.access.AS400ByteArray;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryFieldDescription;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.HexFieldDescription;
import com.ibm.as400.access.PackedDecimalFieldDescription;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.tivoli.remoteaccess.AS400Protocol;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * Help utilities to parse info from sources
 *
 */
public class IBMiHelper {

    /**
     * Reads every record of MDCIBMI/PRTERRLOG and writes it to /opt/ibm/mdc/tmp/iseries/ under a
     * name built from serialNumber, SID and qualifiedFileName; qualifiedFileName only shapes the
     * output name and plays no part in choosing the file that is read. Nothing is returned or
     * thrown. Any exception, including a failed open or a missing output directory, is caught and
     * logged, so callers learn of success or failure only through the log. On return,
     * disconnectAllServices has been called on the AS400 object taken from as400Protocol.
     */
    public static void readDataBaseFile(AS400Protocol as400Protocol, String qualifiedFileName,
            String serialNumber, String SID) {

        // Tag passed to every Logger call in this method, so its messages can be told apart in the
        // log.
        String thisMethod = "IBMiCollector.readDataBaseFile";
        // Field index for the inner loop over one record; declared once and reset to 0 by the for
        // statement for each record.
        int i = 0;
        // Declared outside the try so the finally block can see it; it stays null if
        // getAS400System throws, and the null check in finally relies on that.
        AS400 as400System = null;
        // Stays null until the output file is opened, so a failure before that point skips the
        // close in finally.
        BufferedWriter out = null;

        try {
            // The connection comes from the protocol wrapper rather than being created here, so
            // host and credentials are whatever the caller set up on as400Protocol.
            as400System = as400Protocol.getAS400System();

            /*
             * qualified name converted to full path name
             */
            QSYSObjectPathName dbfileName = new QSYSObjectPathName("MDCIBMI", "PRTERRLOG", "FILE");

            // getPath turns library MDCIBMI, object PRTERRLOG and type FILE into the integrated
            // file system path form that SequentialFile expects, such as
            // /QSYS.LIB/MDCIBMI.LIB/PRTERRLOG.FILE.
            SequentialFile file = new SequentialFile(as400System, dbfileName.getPath());
            // The record format must be set before open. Its field descriptions decide the Java
            // type each getField returns (String, Short, Integer, Long, BigDecimal or byte[]), and
            // every cast in the switch below depends on that.
            file.setRecordFormat(createRecordFormat(as400System));
            // open type 0, blocking factor 10, commit lock level 3
            file.open(0, 10, 3);

            // The first record is fetched before the output file is created, so a file that cannot
            // be opened or read produces no output file at all. readNext returns null at end of
            // file, so an empty database file yields an empty text file.
            Record data = file.readNext();
            /*
             * TODO: remove hard-coding
             */
            String outfile = new String("/opt/ibm/mdc/tmp/iseries/"
                    + serialNumber + SID + "." + qualifiedFileName + ".txt");
            // FileWriter without the append flag truncates any existing file of the same name, so
            // a rerun with the same arguments replaces the earlier export; it writes in the
            // platform default charset. Example: serialNumber "S1", SID "P2" and qualifiedFileName
            // "ERRLOG" give /opt/ibm/mdc/tmp/iseries/S1P2.ERRLOG.txt.
            FileWriter fstream = new FileWriter(outfile);
            // Assigned to out so the finally block closes it. The close also flushes the buffer;
            // without it the last part of the export could stay unwritten.
            out = new BufferedWriter(fstream);
            // One pass per record: all fields are written in index order, then a newline ends the
            // line and the next record is read.
            while (data != null) {
                // The bound of 100 matches the 100 field descriptions added in createRecordFormat
                // (indices 0 to 99). Adding or removing a field there means changing this bound
                // and renumbering the cases below.
                for (i = 0; i < 100; i++) {
                    {
                        // Holders for the typed value of the current field; each case uses the one
                        // matching the field's description type. A cast that does not match the
                        // layout throws ClassCastException, which the outer catch logs, and the
                        // export stops at that point.
                        String cval;
                        Short sval;
                        Integer intval;
                        Long longval;
                        BigDecimal bdval;
                        byte[] ba;
                        // Each case writes its value wrapped in double quotes with a comma after
                        // it, so a line looks like "X","Y",...,"Z", and ends with a comma just
                        // before the newline. Text values are written as they are, with no
                        // escaping of embedded quotes or commas.
                        switch (i) {
                        // Case 0 has no body and falls through, so SPHCEN and SPHDAT are written
                        // the same way.
                        case 0: // SPHCEN
                        case 1: // SPHDAT
                            // trim removes the blank padding of fixed-width text, so a 6-character
                            // field holding "AB" plus four blanks is written as "AB", and an
                            // all-blank field as "". A null value here would make trim throw
                            // NullPointerException, which the outer catch logs and which ends the
                            // export.
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 2: // SPHTIM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 3: // SPHMSR
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 4: // SPLCEN
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 5: // SPLDAT
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 6: // SPLTIM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 7: // SPKTIM
                            // SPKTIM is the 8-byte binary field, returned as Long. new Date treats
                            // it as milliseconds since the Java epoch, so the raw value is read in
                            // that unit.
                            longval = (Long)data.getField(i);
                            Date d = new Date(longval);
                            // A new formatter is built for each record. The pattern gives day and
                            // month then 24-hour time, uses the JVM default time zone and drops
                            // the year. For example, a value of 3,600,000 with UTC as the default
                            // zone formats as "01-01 01:00:00".
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM HH:mm:ss");
                            out.write("\"" + df.format(d) + "\"" + ",");
                            break;
                        case 8: // SPKSEQ
                            // SPKSEQ is a signed 4-byte binary field returned as Integer; toString
                            // writes it in decimal, for example 42 as "42".
                            intval = (Integer)data.getField(i);
                            out.write("\"" + intval.toString() + "\"" + ",");
                            break;
                        case 9: // SPKSBS
                            // SPKSBS is a 2-byte hex field, so it yields four hex characters.
                            ba = (byte[])data.getField(i);
                            // buffer is declared inside this case but stays in scope for the rest
                            // of the switch block. Later hex cases therefore assign it without
                            // declaring it, and each must give it a fresh StringBuilder, because
                            // the declaration here does not initialise it when case 9 is skipped.
                            StringBuilder buffer = new StringBuilder();
                            // Each byte becomes two hex digits, high nibble then low nibble, in
                            // lower case. For example, 0x12 gives "12", 0x3F gives "3f" and 0xAB
                            // gives "ab". The output width is fixed at two characters per byte.
                            for (int j = 0; j < ba.length; j++) {
                                // Masking with 255 first maps the signed Java byte to 0..255.
                                // Without the mask a byte such as 0xAB (-85) would shift to -6, an
                                // invalid digit, and forDigit would return the null character.
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 10: // SPKHEF
                        // Case 10 falls through to 11, so SPKHEF (2 bytes, four hex characters)
                        // and SPSLID (8 bytes, sixteen characters) use the same hex encoding as
                        // SPKSBS.
                        case 11: // SPSLID
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 12: // SPRV01
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 13: // SCKREF
                            // SCKREF is 4 bytes, so it yields eight hex characters with the same
                            // encoding.
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 14: // SPRV02
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 15: // SPKETY
                            // SPKETY is 2 bytes, so it yields four hex characters.
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 16: // SPRV03
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 17: // SPERSN
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 18: // SPKDTY
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 19: // SPKMDL
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 20: // SPKSRN
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 21: // SPPTYP
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 22: // SPATYP
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 23: // SPKPTT
                            // SPKPTT is a signed 2-byte binary returned as Short, and string
                            // concatenation prints it in decimal. Values therefore range from
                            // -32768 to 32767, and the bytes 0xFFFF print as "-1". Cases 23 to 26
                            // and 28 to 33 all follow this pattern.
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 24: // SPKBSA
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 25: // SPKBDA
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 26: // SPKCDA
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 27: // SPRV04
                            cval = (String)data.getField(i);
                            // SPRV04 is a 2-character text field between the two runs of 2-byte
                            // binaries; it must stay at index 27 for the Short casts around it to
                            // line up.
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 28: // SPKUAT
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 29: // SPIOBA
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 30: // SPKUA3
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 31: // SPKUA4
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 32: // SPKUA5
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 33: // SPKUA6
                            sval = (Short)data.getField(i);
                            out.write("\"" + sval + "\"" + ",");
                            break;
                        case 34: // SPRV05
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 35: // SPKFRA
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 36: // SPKUTA
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 37: // SPKRGA
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 38: // SPRV06
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 39: // SPKCPS
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 40: // SPKDPS
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 41: // SPRV07
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 42: // SPKSOB
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 43: // SPKLIN
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 44: // SPKCUD
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 45: // SPKNAM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 46: // SPRV08
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 47: // SPKOID
                            // SPKOID is a single byte and yields exactly two hex characters; for
                            // example 0x0A gives "0a".
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 48: // SPKVID
                            cval = (String)data.getField(i);
                            // SPKVID is the widest text field at 40 characters, so after trim its
                            // value can be 0 to 40 characters long.
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 49: // SPKJNM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 50: // SPKJUS
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 51: // SPKJID
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 52: // SPKCMD
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 53: // SPRV09
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 54: // SPRCTT
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 55: // SPRV10
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 56: // SPFPRD
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 57: // SPFCMP
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 58: // SPFVRM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 59: // SPFRP1
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 60: // SPFRP2
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 61: // SPFRP3
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 62: // SPFRP4
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 63: // SPFRP5
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 64: // SPRV11
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 65: // SPFHRN
                            // SPFHRN is 10 bytes, so it yields twenty hex characters.
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 66: // SPFPAF
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 67: // SPFEIA
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 68: // SCPART
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 69: // SPFPTC
                            // SPFPTC through SPFSEV (cases 69 to 72) are each 2-byte hex fields of
                            // four characters.
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 70: // SPFFMT
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 71: // SPFDLY
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 72: // SPFSEV
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 73: // SPFCDE
                            // SPFCDE is the one text field between the two runs of 2-byte hex
                            // fields (69 to 72 and 74 to 77); casting it as byte[] would fail, so
                            // its index must stay 73.
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 74: // SPFEF1
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 75: // SPFEF2
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 76: // SPFWHN
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 77: // SPFSMS
                            ba = (byte[])data.getField(i);
                            buffer = new StringBuilder();
                            for (int j = 0; j < ba.length; j++) {
                                int temp = ba[j] & 255;
                                buffer.append(Character.forDigit(temp >> 4, 16));
                                temp = temp & 15;
                                buffer.append(Character.forDigit(temp, 16));
                            }
                            out.write("\"" + buffer + "\"" + ",");
                            break;
                        case 78: // SPRV12
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 79: // SPSNAM
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 80: // SPVSTY
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 81: // SPVTRD
                            // SPVTRD through SPVMRD (cases 81 to 95) are packed decimals of 11
                            // digits and scale 0, read as BigDecimal. With scale 0,
                            // BigDecimal.toString gives plain digits with a leading minus sign
                            // when negative, for example -1234 as "-1234", and never exponent
                            // notation.
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 82: // SPVTWR
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 83: // SPVOBR
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 84: // SPVOBW
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 85: // SPVRTY
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 86: // SPVWTY
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 87: // SPVCRD
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 88: // SPVHRV
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 89: // SPVOPR
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 90: // SPVOPW
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 91: // SPVOTR
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 92: // SPVOTW
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 93: // SPVRTK
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 94: // SPVWTK
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 95: // SPVMRD
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        case 96: // SPRV13
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        case 97: // SPFLEN
                            // SPFLEN is the last field written before index 98, which has no case.
                            bdval = (BigDecimal)data.getField(i);
                            out.write("\"" + bdval + "\"" + ",");
                            break;
                        // Index 98 is the 1024-byte SPDATA hex field. It has no case, so it falls
                        // to default and is skipped without a value or a comma, which leaves 99
                        // values per line. SPKSRN15, the last field of the format, is read here at
                        // index 99.
                        case 99: // SPKSRN15
                            cval = (String)data.getField(i);
                            out.write("\"" + cval.trim() + "\"" + ",");
                            break;
                        // Reached only for index 98; writing nothing keeps SPDATA out of the
                        // output.
                        default:
                            break;
                        }
                    }
                }
                // Ends the record's line; the value before it still has its trailing comma.
                out.write("\n");
                // Fetches the next record, and null ends the while loop.
                data = file.readNext();
            }
            // Logged only when every record was written without an exception.
            Logger.info(thisMethod, "Data written to " + outfile.toString());
        }
        catch (Exception e) {
            // Every failure, from getting the connection through writing, ends here. Records
            // already written stay in the output file, which finally then closes, so the file may
            // hold a partial export.
            Logger.error(thisMethod, "failed to read database file " + e.getMessage());
        }
        finally {
            // Runs whether the export succeeded or failed, so the AS400 object from as400Protocol
            // has its services disconnected after every call.
            if (as400System != null) {
                as400System.disconnectAllServices();
            }
            // Closing flushes and releases the local file. It happens after the disconnect, which
            // has no bearing on the local writer.
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    // The close failure is logged without the exception's message.
                    Logger.error(thisMethod, "failed to close file");
                }
            }
        }
    }

    /**
     * Builds the record layout that readDataBaseFile sets on the SequentialFile before opening it.
     * Field descriptions are appended in order, and that order defines both each field's byte
     * offset within a record and the index getField uses. The switch in readDataBaseFile depends
     * on this exact sequence of 100 fields. Text fields take the as400 object, so AS400Text
     * converts with that system's CCSID; the binary, hex and packed converters need no system.
     */
    private static RecordFormat createRecordFormat(AS400 as400) {
        // Each width is a fixed byte length: AS400Text(n) for n-character text, AS400Bin2, Bin4
        // and Bin8 for 2, 4 and 8 bytes, AS400ByteArray(n) for n raw bytes, and
        // AS400PackedDecimal(11, 0) for 6 bytes holding 11 digits with no fraction. A wrong width
        // shifts every later field. SPDATA, at index 98, is never written by readDataBaseFile but
        // must still be described so that SPKSRN15 is read from the right offset.
        RecordFormat prterrfmt = new RecordFormat("QSCELOG1"); // system form

        // SPHCEN
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(1, as400),
                "SPHCEN"));

        // SPHDAT
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(6, as400),
                "SPHDAT"));

        // SPHTIM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(6, as400),
                "SPHTIM"));

        // SPHMSR
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(8, as400),
                "SPHMSR"));

        // SPLCEN
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(1, as400),
                "SPLCEN"));

        // SPLDAT
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(6, as400),
                "SPLDAT"));

        // SPLTIM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(6, as400),
                "SPLTIM"));

        // SPKTIM
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin8(), "SPKTIM"));

        // SPKSEQ
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin4(), "SPKSEQ"));

        // SPKSBS
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPKSBS"));

        // SPKHEF
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPKHEF"));

        // SPSLID
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(8), "SPSLID"));

        // SPRV01
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(2, as400),
                "SPRV01"));

        // SCKREF
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(4), "SCKREF"));

        // SPRV02
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(2, as400),
                "SPRV02"));

        // SPKETY
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPKETY"));

        // SPRV03
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(1, as400),
                "SPRV03"));

        // SPERSN
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPERSN"));

        // SPKDTY
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPKDTY"));

        // SPKMDL
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPKMDL"));

        // SPKSRN
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKSRN"));

        // SPPTYP
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPPTYP"));

        // SPATYP
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPATYP"));

        // SPKPTT
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKPTT"));

        // SPKBSA
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKBSA"));

        // SPKBDA
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKBDA"));

        // SPKCDA
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKCDA"));

        // SPRV04
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(2, as400),
                "SPRV04"));

        // SPKUAT
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKUAT"));

        // SPIOBA
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPIOBA"));

        // SPKUA3
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKUA3"));

        // SPKUA4
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKUA4"));

        // SPKUA5
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKUA5"));

        // SPKUA6
        prterrfmt.addFieldDescription(new BinaryFieldDescription(new AS400Bin2(), "SPKUA6"));

        // SPRV05
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPRV05"));

        // SPKFRA
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPKFRA"));

        // SPKUTA
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPKUTA"));

        // SPKRGA
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPKRGA"));

        // SPRV06
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(2, as400),
                "SPRV06"));

        // SPKCPS
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(5, as400),
                "SPKCPS"));

        // SPKDPS
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(5, as400),
                "SPKDPS"));

        // SPRV07
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPRV07"));

        // SPKSOB
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKSOB"));

        // SPKLIN
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKLIN"));

        // SPKCUD
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKCUD"));

        // SPKNAM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKNAM"));

        // SPRV08
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(15, as400),
                "SPRV08"));

        // SPKOID
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(1), "SPKOID"));

        // SPKVID
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(40, as400),
                "SPKVID"));

        // SPKJNM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKJNM"));

        // SPKJUS
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKJUS"));

        // SPKJID
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(6, as400),
                "SPKJID"));

        // SPKCMD
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPKCMD"));

        // SPRV09
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPRV09"));

        // SPRCTT
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(8, as400),
                "SPRCTT"));

        // SPRV10
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(2, as400),
                "SPRV10"));

        // SPFPRD
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPFPRD"));

        // SPFCMP
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPFCMP"));

        // SPFVRM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(8, as400),
                "SPFVRM"));

        // SPFRP1
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPFRP1"));

        // SPFRP2
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPFRP2"));

        // SPFRP3
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPFRP3"));

        // SPFRP4
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPFRP4"));

        // SPFRP5
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(10, as400),
                "SPFRP5"));

        // SPRV11
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(20, as400),
                "SPRV11"));

        // SPFHRN
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(10), "SPFHRN"));

        // SPFPAF
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPFPAF"));

        // SPFEIA
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(4, as400),
                "SPFEIA"));

        // SCPART
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(12, as400),
                "SCPART"));

        // SPFPTC
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFPTC"));

        // SPFFMT
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFFMT"));

        // SPFDLY
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFDLY"));

        // SPFSEV
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFSEV"));

        // SPFCDE
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(8, as400),
                "SPFCDE"));

        // SPFEF1
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFEF1"));

        // SPFEF2
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFEF2"));

        // SPFWHN
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFWHN"));

        // SPFSMS
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(2), "SPFSMS"));

        // SPRV12
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(20, as400),
                "SPRV12"));

        // SPSNAM
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(8, as400),
                "SPSNAM"));

        // SPVSTY
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(1, as400),
                "SPVSTY"));

        // SPVTRD
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVTRD"));

        // SPVTWR
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVTWR"));

        // SPVOBR
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOBR"));

        // SPVOBW
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOBW"));

        // SPVRTY
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVRTY"));

        // SPVWTY
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVWTY"));

        // SPVCRD
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVCRD"));

        // SPVHRV
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVHRV"));

        // SPVOPR
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOPR"));

        // SPVOPW
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOPW"));

        // SPVOTR
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOTR"));

        // SPVOTW
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVOTW"));

        // SPVRTK
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVRTK"));

        // SPVWTK
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVWTK"));

        // SPVMRD
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPVMRD"));

        // SPRV13
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(20, as400),
                "SPRV13"));

        // SPFLEN
        prterrfmt.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(11,
                0), "SPFLEN"));

        // SPDATA
        prterrfmt.addFieldDescription(new HexFieldDescription(new AS400ByteArray(1024), "SPDATA"));

        // SPKSRN15
        prterrfmt.addFieldDescription(new CharacterFieldDescription(new AS400Text(15, as400),
                "SPKSRN15"));

        // A new RecordFormat is built on each call and not cached, so every export gets its own
        // layout object.
        return prterrfmt;
    }
}
