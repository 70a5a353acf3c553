package com.ibm.esa.eed;

import java.io.File;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Extended error data: a file of diagnostic data collected for a reported problem (the symptom
 * it belongs to), to be attached to that problem's service request.
 */
public class ExtendedErrorData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String symptomId;
	private File data;
	private String dataType;
	private Dictionary properties;

	public ExtendedErrorData(String symptomId, File data, String dataType, Dictionary properties) {
		this.symptomId = symptomId;
		this.data = data;
		this.dataType = dataType;
		this.properties = properties != null ? properties : new Hashtable();
	}

	public String getSymptomId() {
		return symptomId;
	}

	public String getName() {
		return data != null ? data.getName() : null;
	}

	public Object getData() {
		return data;
	}

	public String getDataType() {
		return dataType;
	}

	public void setData(File data, String dataType) {
		this.data = data;
		this.dataType = dataType;
	}

	public Dictionary getProperties() {
		return properties;
	}

	public String toString() {
		return "ExtendedErrorData[symptom=" + symptomId + ", type=" + dataType + ", data=" + data + "]";
	}
}
