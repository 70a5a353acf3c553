/*
 * Holds one port's offset, number, type code and BAM flag, and maps them to and from bytes through
 * the AbstractEntry field list. initDataStructure lists the four values as FieldInfo entries in a
 * fixed order. After the inherited conversion fills the list, populateFields reads them back by
 * that same position, so the two methods must change together.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * The BOFMPortSupportInformation defined the port support information
 */

public class BOFMPortSupportInformation extends AbstractEntry {
	
	/**
	 * These are the type codes stored in the type field; setType does not restrict its argument to
	 * them.
	 */
	public static final int TYPE_INVALID	=	0;
	
	public static final int TYPE_ETHERNET	=	1;
	public static final int TYPE_FC			=	2;
	public static final int TYPE_SAS		=	3;	
	
	public static final boolean NOT_SUPPORT_BAM	=	false;
	public static final boolean SUPPORT_BAM 	=	true;
	
	// data members
	private int offset;
	private int port;
	private int type;
	private boolean isSupportBAM;
	
	/**
	 * 
	 * Constructor of BOFMPortSupportInformation
	 */
	public BOFMPortSupportInformation(){}
	
	public BOFMPortSupportInformation(byte[] data) throws SPException
	{
		convertToFields(data);
	}
	
	/**
	 * This constructor leaves offset at its default of 0.
	 */
	public BOFMPortSupportInformation(int port, int type, boolean isSupportBAM)
	{
		setPort(port);
		setType(type);
		setSupportBAM(isSupportBAM);
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setSupportBAM(boolean isSupportBAM) {
		this.isSupportBAM = isSupportBAM;
	}

	public boolean isSupportBAM() {
		return isSupportBAM;
	}
	
	@Override
	protected void initDataStructure() throws SPException {
		dataStructure = new ArrayList<FieldInfo>();	
		
		dataStructure.add(new FieldInfo("offset", new Integer(getOffset()), 
				true, 1, 1));
		dataStructure.add(new FieldInfo("port", new Integer(getPort()), 
				true, 1, 1));
		dataStructure.add(new FieldInfo("type", new Integer(getType()), 
				true, 1, 1));
		dataStructure.add(new FieldInfo("isSupportBAM", new Boolean(isSupportBAM()), 
				true, 1, 1));			
	}
	
	/**
	 * Indices 0 to 3 must match the order in initDataStructure, and each cast must match the type
	 * put there, or a ClassCastException follows.
	 */
	@Override
	protected void populateFields() throws SPException {
		setOffset(((Integer)(dataStructure.get(0).getFieldValue())).intValue());
		setPort(((Integer)(dataStructure.get(1).getFieldValue())).intValue());
		setType(((Integer)(dataStructure.get(2).getFieldValue())).intValue());
		setSupportBAM(((Boolean)(dataStructure.get(3).getFieldValue())).booleanValue());
	}
}
