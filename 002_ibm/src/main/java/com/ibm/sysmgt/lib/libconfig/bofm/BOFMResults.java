/*
 * Pairs a status value with a ResultsData block and converts them through the AbstractEntry field
 * list, with status first and result data second. populateFields reads the values back by those
 * same indices, so the two lists must stay in step.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Results data of a BOFM action: a status byte followed by the results data.
 */

public class BOFMResults extends AbstractEntry implements Serializable
{

	/**
	 * These are distinct single-bit masks that can be combined in one status value; for example,
	 * 0x09 has the BLADE_PRESENT and VALID_RESULTS bits set.
	 */
	public static final int BLADE_PRESENT	=	0x01;
	public static final int BLADE_SUPPORT_BAM	=	0x02;
	public static final int POWER_STATE	=	0X04;
	public static final int VALID_RESULTS	=	 0x08;
	

	// data members
	private int status;
	private ResultsData resultData;

	/**
	 * 
	 * Constructor of BOFMResults
	 */
	public BOFMResults()
	{
		init();
	}

	/**
	 * init runs first, so initDataStructure gets a ResultsData instance rather than null.
	 */
	public BOFMResults(byte[] data) throws SPException
	{
		init();
		convertToFields(data);
	}
	
	/**
	 * This constructor skips init, so passing null leaves resultData null.
	 */
	public BOFMResults(int status, ResultsData data)
	{
		setStatus(status);
		setResultData(data);
	}

	private void init()
	{
		setResultData(new ResultsData());
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public void setResultData(ResultsData resultData)
	{
		this.resultData = resultData;
	}

	public ResultsData getResultData()
	{
		return resultData;
	}

	protected void initDataStructure() throws SPException
	{
		dataStructure = new ArrayList<FieldInfo>();
		
		dataStructure.add(new FieldInfo("status", new Integer(getStatus()), 
				true, 1, 1));
		dataStructure.add(new FieldInfo("resultData", getResultData(), 
				true, 64, 1));
	}

	protected void populateFields() throws SPException
	{
		setStatus(((Integer)(dataStructure.get(0).getFieldValue())).intValue());
		setResultData(((ResultsData)(dataStructure.get(1).getFieldValue())));
	}
}
