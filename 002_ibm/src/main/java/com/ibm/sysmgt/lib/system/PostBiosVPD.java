/*
 * Holds POST/BIOS image details: build ID, serial number, model, build date, filename, revision
 * and a validity flag. The full constructor also derives a "1.x.y" version string from the
 * revision. The no-argument constructor leaves every field null, zero or false for later filling
 * through the overloaded setters. toString joins all fields with commas in a fixed order, using a
 * placeholder when the date is missing.
 */
package com.ibm.sysmgt.lib.system;

import java.util.GregorianCalendar;

public class PostBiosVPD extends Object {

	protected String buildID;
	protected String serialNumber;
	protected String machineModel;
	protected GregorianCalendar date;
	protected String filename;
	protected int revision;
	protected String version;
	protected boolean bValid;

	public PostBiosVPD(String _buildID, String _serialNumber, String _machineModel, GregorianCalendar _date, String _filename, int _revision, boolean _bValid) {

		buildID = _buildID;
		serialNumber = _serialNumber;
		machineModel = _machineModel;
		date = _date;
		filename = _filename;
		revision = _revision;
		bValid = _bValid;

		StringBuffer vbuf = new StringBuffer();
		// Tens digit becomes the middle part and units digit the last, so revision 23 gives
		// "1.2.3". Version is derived only here, so a later revision(int) call leaves it
		// unchanged.
		vbuf.append("1." + revision / 10 + "." + revision % 10);
		version = vbuf.toString();

	}

	public PostBiosVPD() {

		buildID = null;
		serialNumber = null;
		machineModel = null;
		date = null;
		filename = null;
		revision = 0;
		// With version null, toString prints "null" in the version column.
		version = null;
		bValid = false;

	}

	public String serialNumber() {

		return serialNumber;
	}

	public String buildID() {

		return buildID;
	}

	public String filename() {

		return filename;
	}

	public String machineModel() {

		return machineModel;
	}

	public GregorianCalendar date() {

		return date;
	}

	public int revision() {

		return revision;
	}

	public String version() {

		return version;
	}

	public void buildID(String _buildID) {

		buildID = _buildID;
	}

	public void serialNumber(String _serialNumber) {

		serialNumber = _serialNumber;
	}

	public void machineModel(String _machineModel) {

		machineModel = _machineModel;
	}

	public void revision(int _revision) {

		revision = _revision;
	}

	public void filename(String _filename) {

		filename = _filename;
	}

	public void date(GregorianCalendar _date) {

		date = _date;
	}

	public String toString() {

		StringBuffer sbuf = new StringBuffer();

		sbuf.append(buildID + ",");
		sbuf.append(serialNumber + ",");
		sbuf.append(machineModel + ",");

		// A missing date prints as "00/00/00", so the column count stays the same.
		if (date == null) {
			sbuf.append("00/00/00" + ",");
		} else {
			sbuf.append(date.toString() + ",");
		}

		sbuf.append(filename + ",");
		sbuf.append(revision + ",");
		sbuf.append(version + ",");
		sbuf.append(bValid);

		return sbuf.toString();

	}

}
