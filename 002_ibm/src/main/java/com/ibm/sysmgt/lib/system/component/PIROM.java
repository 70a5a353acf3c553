/*
 * Validates and keeps a 128-byte processor information ROM image, then decodes fields from fixed
 * offsets on demand. The constructor checks the length and eight zero-sum checksum ranges before
 * copying, so every accessor can read rawData without bounds checks. Multi-byte numbers are read
 * through MSBUnsigned, and text fields through StringHelper with NUL padding.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.util.MSBUnsigned;
import com.ibm.util.StringHelper;

/**
 * Parses processor information ROM (PIROM) data.
 *
 *
 */
public class PIROM {
	/**
	 * Private copy of exactly 128 bytes, so later changes to the caller's array do not affect
	 * decoded values.
	 */
	private byte[] rawData;
	public static final int STRUCTURE_LENGTH = 128;

	public PIROM(byte[] data) throws ResultFormatException {
		this(data, 0);
	}

	public PIROM(byte[] data, int offset) throws ResultFormatException {
		// At least 128 bytes must remain from offset, otherwise ResultFormatException is thrown
		// before any checksum is read.
		if ( (data.length-offset) < STRUCTURE_LENGTH) {
			throw new ResultFormatException();
		} // EndIf

		if (!validateChecksums(data, offset)) {
			throw new ResultFormatException("Checksum failure.");
		}

		rawData = new byte[STRUCTURE_LENGTH];
		System.arraycopy(data, offset, rawData, 0, STRUCTURE_LENGTH);
	}

	// each range must sum to zero in its low byte
	private boolean validateChecksums(byte[] data, int offset) {

		// Ranges are inclusive and together cover bytes 0–125 with no gaps. Bytes 126 and 127 are
		// not checked.
		int [][]checksums = new int[][]{ {0, 13}, {14, 21}, {22, 36}, {37, 49}, {50, 55}, {56, 111}, {112, 115}, {116, 125} };

		int sum;

		for(int ranges = 0; ranges < checksums.length; ranges++) {

			sum = 0;

			for(int i = checksums[ranges][0]; i <= checksums[ranges][1]; i++) {
				// Bytes are summed as signed values; the low 8 bits match an unsigned sum, e.g.
				// 0x01 and 0xFF add to 1 + (-1) = 0, which passes.
				sum+=data[i+offset];
			}

			if((sum & 0xFF) != 0) return false;

		}

		return true;
	}

	public int getDataFormatRevisionAsInt() {
		return MSBUnsigned.toInt(rawData[0]);
	}

	public String getDataFormatRevisionAsString() {
		// High nibble is the major part and low nibble the minor, so 0x21 gives "2.1".
		return Integer.toString(((int)rawData[0] & 0xF0) >>> 4) + "." + Integer.toString(rawData[0] & 0x0F);
	}

	public int getEEPROMSize() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 1);
	}

	public String getQDFNumber() {
		// Six-character field at bytes 14–19, padded with NUL characters.
		return StringHelper.leftJustifiedASCIIString(6, '\0', rawData, 14, 6);
	}

	public boolean isSampleProcessor() {
		int firstByte = MSBUnsigned.toInt(rawData[20]);
		// The processor counts as a sample only when both low bits of byte 20 are zero.
		if ((firstByte & 0x03) == 0x00) {
			return true;
		} else {
			return false;
		} // EndIf
	}

	public int getCoreType() {
		// The 16-bit word at bytes 22–23 packs type in bits 15–14, family in 13–10, model in 9–6
		// and stepping in 5–2. For 0x4F3C this gives type 1, family 3, model 12, stepping 15.
		return ((MSBUnsigned.unsigned2BytestoInt(rawData, 22) & 0xC000) >>> 14);
	}

	public int getCoreFamily() {
		return ((MSBUnsigned.unsigned2BytestoInt(rawData, 22) & 0x3C00) >>> 10);
	}

	public int getCoreModel() {
		return ((MSBUnsigned.unsigned2BytestoInt(rawData, 22) & 0x03C0) >>> 6);
	}

	public int getCoreStepping() {
		return ((MSBUnsigned.unsigned2BytestoInt(rawData, 22) & 0x003C) >>> 2);
	}

	public int getSystemBusMHz() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 26);
	}

	public boolean isMPSupported() {
		int byte28 = MSBUnsigned.unsignedBytetoInt(rawData, 28);
		// Both top bits of byte 28 must be set, so 0xC0 and above report true while 0x80 reports
		// false.
		if ((byte28 & 0xC0) == 0xC0) {
			return true;
		} else {
			return false;
		} // EndIf
	}

	public int getCoreMaxMHz() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 29);
	}

	public int getProcessorVID() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 31);
	}

	public int getCoreVoltageMin() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 33);
	}

	public int getCaseTempMax() {
		return MSBUnsigned.unsignedBytetoInt(rawData, 35);
	}

	public int getL2SizekB() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 39);
	}

	public int getL3SizekB() {
		return MSBUnsigned.unsigned2BytestoInt(rawData, 41);
	}

	public String getPackageRevision() {
		return StringHelper.leftJustifiedASCIIString(4, '\0', rawData, 50, 4);
	}

	public String getPartNumber() {
		return StringHelper.leftJustifiedASCIIString(7, '\0', rawData, 56, 7);
	}

	public String getBOMID() {
		return StringHelper.leftJustifiedASCIIString(14, '\0', rawData, 63, 14);
	}

	public long getElectronicSignature() {
		// Eight bytes starting at 77 are read into a long as one value.
		return MSBUnsigned.unsigned8BytestoUnsignedLong(rawData, 77);
	}

	public int getThermalReferenceByteAsInt() { return MSBUnsigned.toInt(rawData[112]); }

	public int getCoreFeatureFlags() {
		// The cast keeps the low 32 bits of the four bytes at 116, so a value with the top bit set
		// comes out negative.
		return (int)MSBUnsigned.unsigned4BytestoUnsignedInt(rawData, 116);
	}

	public int getFeatureFlagsAsInt() { return MSBUnsigned.toInt(rawData[120]); }
}
