/*
 * Holds one entry's harvest and usage state plus a string tag, and maps them to and from an
 * ordered list of FieldInfo descriptors kept in the inherited dataStructure. initDataStructure
 * builds that list from the current getter values, with two zero RESERVED slots between the real
 * fields. populateFields copies decoded values back by list position. The byte-array constructor
 * passes raw data to convertToFields, inherited from AbstractEntry; the other constructors only
 * set fields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class SUIDEntry extends AbstractEntry implements Serializable
{


	private int consumedResults;
	private int requestHarvest;
	private boolean isHarvestComplete;
	private int entryUsage;
	private boolean isConsumedEntryChanged;
	private String SUIDTag;


	public static final int ENTRY_NOT_USED = 0;
	public static final int ENTRY_SUCCESS = 1;
	public static final int ENTRY_FAIL = 2;
	public static final int RQ_HVST_NO_NEED = 0;
	public static final int RQ_HVST_NEED = 1;
	public static final boolean HVST_FAIL = false;
	public static final boolean HVST_SUCCESS = true;
	public static final int USE_MFG_VALUE = 0;
	public static final int USE_ENTRY_VALUE = 2;
	public static final int IGNORE = 4;
	public static final boolean ENTRY_NOT_CHANGED = false;
	public static final boolean ENTRY_CHANGED = true;


	public SUIDEntry()
	{
		init();
	}

	/**
	 * Calls init first so the tag has a default, then hands the raw bytes to the inherited
	 * convertToFields, which may throw SPException.
	 */
	public SUIDEntry(byte[] data) throws SPException
	{
		init();
		convertToFields(data);
	}

	/**
	 * Does not call init, so the tag is exactly what the caller passes, null included.
	 */
	public SUIDEntry(int consumedResults,int requestHarvest,boolean harvestStatus,int entryUsage,
			         boolean entryChangedStatus,String SUIDTag)
	{
		setConsumedResults(consumedResults);
		setRequestHarvest(requestHarvest);
		setHarvestComplete(harvestStatus);
		setEntryUsage(entryUsage);
		setConsumedEntryChanged(entryChangedStatus);
		setSUIDTag(SUIDTag);
	}


	private void init()
	{
		setSUIDTag("");
	}

	public void setConsumedResults(int consumedResults)
	{
		this.consumedResults = consumedResults;
	}

	public int getConsumedResults()
	{
		return consumedResults;
	}

	public void setRequestHarvest(int requestHarvest)
	{
		this.requestHarvest = requestHarvest;
	}

	public int getRequestHarvest()
	{
		return requestHarvest;
	}

	public void setHarvestComplete(boolean isHarvestComplete)
	{
		this.isHarvestComplete = isHarvestComplete;
	}

	public boolean isHarvestComplete()
	{
		return isHarvestComplete;
	}

	public void setEntryUsage(int entryUsage)
	{
		this.entryUsage = entryUsage;
	}

	public int getEntryUsage()
	{
		return entryUsage;
	}

	public void setConsumedEntryChanged(boolean isConsumedEntryChanged)
	{
		this.isConsumedEntryChanged = isConsumedEntryChanged;
	}

	public boolean isConsumedEntryChanged()
	{
		return isConsumedEntryChanged;
	}

	public void setSUIDTag(String SUIDTag)
	{
		this.SUIDTag = SUIDTag;
	}

	public String getSUIDTag()
	{
		return SUIDTag;
	}

	/**
	 * Builds a new list on each call from the getters, so it always reflects the latest field
	 * values. The RESERVED entries sit at positions 1 and 5 and always carry zero.
	 */
	protected void initDataStructure() throws SPException
	{
		dataStructure = new ArrayList();
		dataStructure.add(new FieldInfo("consumedResults",new Integer(getConsumedResults()),false,2,6));
		dataStructure.add(new FieldInfo("RESERVED",new Integer(0),false,6,0));
		dataStructure.add(new FieldInfo("requestHarvest",new Integer(getRequestHarvest()),false,2,6));
		dataStructure.add(new FieldInfo("isHarvestComplete",new Boolean(isHarvestComplete()),false,1,5));
		dataStructure.add(new FieldInfo("entryUsage",new Integer(getEntryUsage()),false,3,2));
		dataStructure.add(new FieldInfo("RESERVED",new Integer(0),false,1,1));
		dataStructure.add(new FieldInfo("isConsumedEntryChanged",new Boolean(isConsumedEntryChanged()),false,1,0));
		dataStructure.add(new FieldInfo("SUIDTag",getSUIDTag(),true,16,1));
	}

	/**
	 * Reads by fixed index, so it depends on the order built in initDataStructure and skips the
	 * RESERVED slots at 1 and 5. Adding or moving a field there means updating these indices, or a
	 * cast will throw ClassCastException or values will land in the wrong fields.
	 */
	protected void populateFields() throws SPException
	{
		setConsumedResults(((Integer)dataStructure.get(0).getFieldValue()).intValue());
		setRequestHarvest(((Integer)dataStructure.get(2).getFieldValue()).intValue());
		setHarvestComplete(((Boolean)dataStructure.get(3).getFieldValue()).booleanValue());
		setEntryUsage(((Integer)dataStructure.get(4).getFieldValue()).intValue());
		setConsumedEntryChanged(((Boolean)dataStructure.get(6).getFieldValue()).booleanValue());
		setSUIDTag((String) dataStructure.get(7).getFieldValue());
	}
}
