/*
 * Serializable holder of one inventory collection: the system and provider it came from, a data
 * file and its type. The type string alone decides isHardware() and isSoftware(), and setData()
 * changes the file and its type together.
 */
package com.ibm.esa.inventory;

import java.io.File;
import java.io.Serializable;

/**
 * Collected inventory of a system: a data file of a given data type.
 */
public class Inventory implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable while the fields keep the same shape.
	 */
	private static final long serialVersionUID = 1L;

	private String systemId;
	private String providerId;
	private File data;
	private String dataType;

	public Inventory() {
	}

	public Inventory(String systemId, String providerId, File data, String dataType) {
		this.systemId = systemId;
		this.providerId = providerId;
		this.data = data;
		this.dataType = dataType;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public File getData() {
		return data;
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * A case-sensitive substring test: "hardware-software" makes both tests true, "Hardware" makes
	 * neither, and a null type makes both false.
	 */
	public boolean isHardware() {
		return dataType != null && dataType.contains("hardware");
	}

	public boolean isSoftware() {
		return dataType != null && dataType.contains("software");
	}

	public void setData(File data, String dataType) {
		this.data = data;
		this.dataType = dataType;
	}

	public String toString() {
		return "Inventory[system=" + systemId + ", provider=" + providerId + ", type=" + dataType + ", data=" + data + "]";
	}
}
