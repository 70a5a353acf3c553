/*
 * Reads a chassis topology over the session's command channel and turns it into a tree of
 * BCTopologyComponent objects joined by BCTopologySlot objects; it can also encode a component's
 * position back into a topology path. getTopology asks readTopologyPaths for the joined payload of
 * every response page, then walks it record by record with readTP. It builds the chassis-level
 * slots and components first and defers two-level paths to a second pass, which hangs them off
 * components found in the first pass. buildTP works the other way, climbing parent slots to the
 * root and writing one type/number pair per level. Three static switch tables translate between
 * wire type codes and BCTopologySlot or component type values.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Iterator;
import java.util.Vector;

public class BCTopologyProvider 
{
	/**
	 * Only the constructor uses it in the code here, to obtain the session.
	 */
	protected final DCBladeCenterFactory factory;
	/**
	 * The factory's session cast to DCCommSession; readTopologyPaths uses it both to check command
	 * support and to send each request page.
	 */
	protected final DCCommSession session;
	
	/**
	 * Each response page starts with a 9-byte header, with the correlator in bytes 4 to 7 and the
	 * response index in byte 8; only the bytes after the header are topology data.
	 */
	protected static final int V4_LENGTH_RESP_HEADER = 9;
	protected static final int V4_OFFSET_CORRELATOR = 4;
	protected static final int V4_LENGTH_CORRELATOR = 4;
	/**
	 * A correlator equal to this value marks the final page; any other value is copied into the
	 * next request to fetch the following page.
	 */
	protected static final int V4_CORRELATOR_END = -1;
	protected static final int V4_OFFSET_RESP_INDEX = 8;
	/**
	 * Offsets counted from the end of a topology path within a record: the supported-slot count,
	 * the installed-component count, then the installed components as fixed 8-byte structures.
	 */
	protected static final int V4_TP_OFFSET_SUPPORTED = 0;
	protected static final int V4_TP_OFFSET_INSTALLED = 1;
	protected static final int V4_TP_OFFSET_COMPONENT_STRUCT = 2;
	protected static final int V4_TP_LENGTH_COMPONENT_STRUCT = 8;
	/**
	 * Offsets within one 8-byte component structure: wire component type, first occupied slot
	 * number (1-based), and how many consecutive slots it spans.
	 */
	protected static final int V4_COMPONENT_OFFSET_TYPE = 0;
	protected static final int V4_COMPONENT_OFFSET_SLOT = 1;
	protected static final int V4_COMPONENT_OFFSET_WIDTH = 2;	
	
	/**
	 * One path segment is a slot type byte followed by a slot number byte.
	 */
	final static int TP_SEGMENT_LENGTH = 2;
	
    // slot types
	protected static final int ST_CHASSIS = 1;
    protected static final int ST_MM = 2;
    protected static final int ST_BLADE = 3;
    protected static final int ST_POWER = 4;
    protected static final int ST_COOLING = 5;
    protected static final int ST_IO_MODULE = 6;
    protected static final int ST_MEDIA = 7;
    protected static final int ST_PROCESSOR = 8;
    protected static final int ST_STORAGE = 9;
    protected static final int ST_EXPANSION = 10;
    protected static final int ST_MEMORY = 11;
    protected static final int ST_MFRU = 12;
    protected static final int ST_PANEL = 13;
    protected static final int ST_BLADE_EXPANSION_MODULE = 14;
    protected static final int ST_CARD_EXPANSION = 15;
    protected static final int ST_CARD_HS_EXPANSION = 16;
    protected static final int ST_CLOCK = 18;
    protected static final int ST_MUX = 19;
    protected static final int ST_ADDIN_CARD = 20;
    protected static final int ST_STORAGE_MODULE = 21;
    protected static final int ST_SYS_EXPANSION_CARD = 22;
    protected static final int ST_BATTERY= 23;
    protected static final int ST_BATTERY_MODULE = 24;
    protected static final int ST_MEDIA_MODULE = 25;
    protected static final int ST_MEMORY_MODULE = 26;
    protected static final int ST_AIR_FILTER = 27;
    protected static final int ST_SERIAL_PORT_MODULE = 28;
    /**
     * Has no case in getSlotTypeForMMSlotType, so a path naming it maps to TYPE_UNKNOWN.
     */
    protected static final int ST_PARENT = 29;
    protected static final int ST_PHY_PORT = 30;
    protected static final int ST_IO_EXPANDER = 31;    
    
    // component type
    protected static final int CT_CHASSIS = 1;
    protected static final int CT_MM = 2;
    protected static final int CT_BLADE = 3;
    protected static final int CT_POWER = 4;
    protected static final int CT_COOLING = 5;
    protected static final int CT_IO_MODULE = 6;
    protected static final int CT_MEDIA = 7;
    protected static final int CT_PROCESSOR = 8;
    protected static final int CT_STORAGE = 9;
    protected static final int CT_EXPANSION = 10;
    protected static final int CT_MEMORY = 11;
    protected static final int CT_MFRU = 12;
    protected static final int CT_PANEL = 13;
    protected static final int CT_BLADE_EXPANSION_MODULE = 14;
    protected static final int CT_CARD_EXPANSION = 15;
    protected static final int CT_CARD_HS_EXPANSION = 16;
    /**
     * Has no slot type counterpart; it appears only in getCompTypeForMMCompType.
     */
    protected static final int CT_INTERPOSER = 17;
    protected static final int CT_CLOCK = 18;
    protected static final int CT_MUX = 19;
    protected static final int CT_ADDIN_CARD = 20;
    protected static final int CT_STORAGE_MODULE = 21;
    protected static final int CT_SYS_EXPANSION_CARD = 22;
    protected static final int CT_BATTERY = 23;
    protected static final int CT_BATTERY_MODULE = 24;
    protected static final int CT_MEDIA_MODULE = 25;
    protected static final int CT_MEMORY_MODULE = 26;
    protected static final int CT_AIR_FILTER = 27;
    protected static final int CT_SERIAL_PORT_MODULE = 28;
    protected static final int CT_PHY_PORT = 30;
    protected static final int CT_IO_EXPANDER = 31;    
    
    /**
     * Builds the topology path for the given component by walking up its
     * parent slots to the chassis.
     * 
     * @param comp the component to build the path for
     * @return the topology path bytes, outermost segment first
     */
    public static byte[] buildTP(BCTopologyComponent comp)
    {
    	byte[] tp = null;
    	// Segments are collected innermost first and reversed when the output array is filled.
    	Vector<byte[]> tpSegments = new Vector<byte[]>();
    	boolean bFinished = false;
    	BCTopologyComponent tempComp = comp;
    	
    	while (!bFinished)
    	{
    		// The climb ends only when a component with null or empty parent slots is reached,
    		// which emits the root segment.
    		Vector<BCTopologySlot> parentSlots = tempComp.getParentSlots();
    		if (parentSlots != null && 
    		    parentSlots.size() != 0)
    		{
    			Iterator<BCTopologySlot> parentIter = null;
    			int parentSlotType = BCTopologySlot.TYPE_UNKNOWN;
    			int parentSlotNum = BCTopologySlot.SLOT_UNKNOWN;

    			parentIter = parentSlots.iterator();
    			while (parentIter.hasNext())
    			{
    				BCTopologySlot parentSlot = parentIter.next();
    				// TODO: Deal with something other than 1 byte slot types
    				int tempType = parentSlot.getType();
    				int tempNum = parentSlot.getNumber();
    				
    				// The first slot's type fixes the type for this level; slots of any other type
    				// never replace the choice.
    				if (parentSlotType == BCTopologySlot.TYPE_UNKNOWN)
    					parentSlotType = tempType;

    				// Use the lowest-numbered slot of the first slot type seen
    				if (parentSlotNum == BCTopologySlot.SLOT_UNKNOWN ||
    					(parentSlotType == tempType && parentSlotNum > tempNum))
    				{
    					parentSlotNum = tempNum;
    					// The climb continues from the parent of whichever slot was chosen last,
    					// and because a later slot wins only with a lower number, that is the
    					// parent of the lowest-numbered slot.
    					tempComp = parentSlot.getParent();
    				}
    			}
    			// getMMSlotTypeForSlotType throws RuntimeException for TYPE_UNKNOWN or any
    			// unmapped type, so such a parent slot aborts the whole build; the slot number is
    			// cast to one byte.
    			tpSegments.add(new byte[] {getMMSlotTypeForSlotType(parentSlotType), (byte)parentSlotNum});

    		}
    		else
    		{
    			// This is a special case... because we're *not* at the top level.
    			// this is just the *virtual* top level which contains the Chassis
    			// slot, which is then further broken down to all the other slot types
    			tpSegments.add(new byte[] {CT_CHASSIS, 0x01});
    			bFinished = true;
    		}
    	}
		// The two extra bytes stay zero after the last segment as a terminator. Example: a
		// component in blade slot 3 under a root component gives segments {3,3} then {1,1}, so tp
		// is {1,1,3,3,0,0}, six bytes.
		tp = new byte[tpSegments.size() * TP_SEGMENT_LENGTH + 2];
		int counter = 0;
		// Walks the segments backward so the root segment comes first.
		for (int i = tpSegments.size()-1; i > -1; i--)
		{
			byte[] tpSegment = tpSegments.get(i);
			System.arraycopy(tpSegment, 0, tp, counter, TP_SEGMENT_LENGTH);
			counter+=TP_SEGMENT_LENGTH;
		}
    	return tp;
    }
    	

    /**
     * Construct a BCTopologyProvider.
     * 
     * @param _factory The Factory used to construct this object.
     */
	public BCTopologyProvider(DCBladeCenterFactory _factory)
    {
        this.factory = _factory;
        // The cast requires the factory's session to be a DCCommSession; any other type fails here
        // with ClassCastException.
        this.session = (DCCommSession)_factory.getSession();
    }
	
	/**
	 * Returns the topology object describing the outermost layer of the bladecenter adapter
     * @return the BCTopologyComponent describing the topology.
	 */
	public BCTopologyComponent getTopology() 
        throws SPException
    {
    	String logPrefix = "LIB - DC.BC -- TopologyProvider.parseTopologyPaths()";
    	ASMLog.verbose.println(logPrefix + " entered");
    	// Requests everything under the root chassis path. Null means the paged command or the raw
    	// VPD command is unsupported, and the method then returns null rather than an empty tree.
    	byte rawTopology[] = readTopologyPaths(new byte[] {CT_CHASSIS, 0x01, 0x00, 0x00});
    	if (rawTopology == null)
    		return null;

    	// The root component is type 1 and receives every chassis-level slot.
    	BCTopologyComponent topology = new BCTopologyComponent(1);
    	int offset = 0;
    	// Holds offsets of records whose path goes below the chassis level. They are handled after
    	// the first pass because their parent components exist only once every chassis-level
    	// record has been read.
    	Vector<Integer> secondLevelTPs = new Vector<Integer>();

    	// Each record is a topology path, two count bytes, and numInstalled 8-byte component
    	// structures; offset always lands on the start of the next record.
    	while (offset < rawTopology.length)
    	{
    		byte[] tp = readTP(rawTopology, offset);
    		// Rejects a path that runs off the data, is shorter than 4 bytes, or leaves no room
    		// for the two count bytes; the whole read then fails with DataInvalidException instead
    		// of returning a partial tree.
    		if (tp == null || tp.length < 4 ||
    		    offset + tp.length + V4_TP_OFFSET_COMPONENT_STRUCT > rawTopology.length)
    		{
    			ASMLog.warning.println(logPrefix + " malformed TP at offset " + offset);
    			throw new DataInvalidException("4.5.9.2 got malformed topology path");
    		}
    		// The counts are read unsigned, so each is 0 to 255.
    		int numSupported = rawTopology[offset + tp.length + V4_TP_OFFSET_SUPPORTED] & 0xFF;
    		int numInstalled = rawTopology[offset + tp.length + V4_TP_OFFSET_INSTALLED] & 0xFF;
    		int compOffset = offset + tp.length + V4_TP_OFFSET_COMPONENT_STRUCT;
    		// Checks that all installed component structures fit before any is read; this also
    		// keeps the second pass's unchecked reads of the same offsets in bounds.
    		if (compOffset + V4_TP_LENGTH_COMPONENT_STRUCT * numInstalled > rawTopology.length)
    		{
    			ASMLog.warning.println(logPrefix + " truncated components for TP=" +
    								    StringHelper.fromByteArray(tp));
    			throw new DataInvalidException("4.5.9.2 got truncated topology components");
    		}
    		boolean bExpected = false;
    		BCTopologySlot tempSlots[] = null;
    		
    		// Only paths starting at chassis 1 are parsed; any other path is marked expected and
    		// skipped without a warning.
    		if (tp[0] == CT_CHASSIS && tp[1] == 0x01)
    		{
    			// readTP stops at the first zero, so a nonzero fourth byte means the path
    			// continues below the chassis level.
    			if (tp[3] != 0)
    			{
    				// TP length is longer than 4
    				secondLevelTPs.add(new Integer(offset));
    				bExpected = true;
    			}
    			else
    			{
    				// For a chassis-level path the third byte is the slot type; an unknown type
    				// leaves bExpected false, so the record is logged and skipped.
    				int slotType = getSlotTypeForMMSlotType(tp[V4_COMPONENT_OFFSET_TYPE+2]);
    				if (slotType != BCTopologySlot.TYPE_UNKNOWN)
    				{
    					// Slots are numbered 1 to numSupported; with zero supported no slots exist
    					// and every installed component falls out of range.
    					tempSlots = new BCTopologySlot[numSupported];

    					for (int i = 0; i < numSupported; i++)
    					{
    						// create the slots for this type
    						tempSlots[i] = new BCTopologySlot(slotType, i+1);
    						topology.addChildSlot(tempSlots[i]);
    					}

    					// process the components and occupy the slots	
    					for (int i = 0; i < numInstalled; i++)
    					{
    						BCTopologyComponent comp = null;
    						byte mmCompType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
    						int compType = getCompTypeForMMCompType(mmCompType);
    						// A component of unknown type is logged and dropped, but the offset
    						// still moves past its structure below.
    						if (compType == 0)
    						{
    							ASMLog.warning.println(logPrefix + " unexpected compType " +
    												   mmCompType  + " for comp " +
    												   (i+1) + " with TP=" + 
    								                   StringHelper.fromByteArray(tp));
    						}
    						else
    						{
    							comp = new BCTopologyComponent(compType);
    							int slotNum = rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] & 0xFF;

   								// A component occupies width consecutive slots starting at
   								// slotNum; for example slot 3 with width 2 fills array indexes 2
   								// and 3, which are slots 3 and 4.
   								int width = rawTopology[compOffset + V4_COMPONENT_OFFSET_WIDTH] & 0xFF;

   								for (int j = 0; j < width; j++)
   								{
   									int slotIndex = j + slotNum - 1;
   									// The first out-of-range slot stops the filling, and slots
   									// already added are kept; a slot number of 0 fails on the
   									// first iteration, leaving the component with no parent slot.
   									if (slotIndex < 0 || slotIndex >= tempSlots.length)
   									{
   										ASMLog.warning.println(logPrefix + " slot " + (slotIndex + 1) +
   															   " out of range for comp " + (i+1) +
   															   " with TP=" + StringHelper.fromByteArray(tp));
   										break;
   									}
   									comp.addParentSlot(tempSlots[slotIndex]);
   								}
    						}
    						// Advances for every installed entry, including dropped ones, so the
    						// next structure is read at the right place.
    						compOffset+=V4_TP_LENGTH_COMPONENT_STRUCT;
    					}
    					bExpected = true;
    				}
    			}
    		}
    		else
    		{
    			bExpected = true;
    		}

    		if (!bExpected)
    		{
    			ASMLog.warning.println(logPrefix + " unexpected TP=" + 
    								    StringHelper.fromByteArray(tp));
    		}
    		// Example: a 6-byte path with 3 installed components moves offset by 6 + 2 + 24 = 32.
    		offset += (tp.length + V4_TP_OFFSET_COMPONENT_STRUCT +
    				   V4_TP_LENGTH_COMPONENT_STRUCT * numInstalled);
    	}

    	Iterator<Integer> iterator = secondLevelTPs.iterator();
    	while (iterator.hasNext())
    	{
    		offset = iterator.next().intValue();
    		// These offsets passed the first pass's bounds checks, so the path and counts are read
    		// again without checking.
    		byte[] tp = readTP(rawTopology, offset);
    		int numSupported = rawTopology[offset + tp.length + V4_TP_OFFSET_SUPPORTED] & 0xFF;
    		int numInstalled = rawTopology[offset + tp.length + V4_TP_OFFSET_INSTALLED] & 0xFF;
    		int compOffset = offset + tp.length + V4_TP_OFFSET_COMPONENT_STRUCT;
    		boolean bExpected = false;
    		BCTopologySlot tempSlots[] = null;

    		// Handles only paths two levels deep: bytes 2 and 3 name a chassis slot type and
    		// number, and byte 4 names the slot type beneath it. Longer paths keep bExpected false
    		// and are logged.
    		if (tp.length > 5 && tp[5] == 0)
    		{
    			int slotType = getSlotTypeForMMSlotType(tp[V4_COMPONENT_OFFSET_TYPE+2]);
    			// Looks up the root's slots of that type as built by the first pass; null means no
    			// chassis-level record created them.
    			Vector<BCTopologySlot> slots = topology.getChildSlotsByType(slotType);
    			if (slots != null)
    			{
    				BCTopologyComponent parentComp = null;
    				Iterator<BCTopologySlot> iter = slots.iterator();
    				
    				while(iter.hasNext())
    				{
    					BCTopologySlot tempSlot = iter.next();
    					if (tempSlot.getNumber() == (int)tp[V4_COMPONENT_OFFSET_SLOT+2])
    					{
    						// The matching slot's child is the component that receives the new
    						// slots; an unoccupied slot or no match leaves parentComp null, and
    						// the record is skipped with a warning.
    						parentComp = tempSlot.getChild();
    						break;

    					}
    				}
    				if (parentComp == null)
    				{
    					ASMLog.warning.println(logPrefix + " no matching parent");
    				}
    				else
    				{
    					// Byte 4 is the type of the slots created under the parent component.
    					slotType = getSlotTypeForMMSlotType(tp[V4_COMPONENT_OFFSET_TYPE+4]);
    					if (slotType != BCTopologySlot.TYPE_UNKNOWN)
    					{
    						tempSlots = new BCTopologySlot[numSupported];

    						for (int i = 0; i < numSupported; i++)
    						{
    							// create the slots for this type
    							tempSlots[i] = new BCTopologySlot(slotType, i+1);
    							// The new slots hang off the parent component rather than the
    							// root.
    							parentComp.addChildSlot(tempSlots[i]);
    						}

    						// process the components and occupy the slots	
    						for (int i = 0; i < numInstalled; i++)
    						{
    							BCTopologyComponent comp = null;
    							byte mmCompType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
    							int compType = getCompTypeForMMCompType(mmCompType);
    							if (compType == 0)
    							{
    								ASMLog.warning.println(logPrefix + " unexpected compType " +
    													   mmCompType  + " for comp " +
    													   (i+1) + " with TP=" + 
    									                   StringHelper.fromByteArray(tp));
    							}
    							else
    							{
    								comp = new BCTopologyComponent(compType);
    								int slotNum = rawTopology[compOffset + 1] & 0xFF;

    								int width = rawTopology[compOffset + 2] & 0xFF;

    								// Here the width is also capped at numSupported, and the range
    								// check below still stops filling past the last slot.
    								for (int j = 0; j < Math.min(width, numSupported); j++)
    								{
    									int slotIndex = j + slotNum - 1;
    									if (slotIndex < 0 || slotIndex >= tempSlots.length)
    									{
    										ASMLog.warning.println(logPrefix + " slot " + (slotIndex + 1) +
    															   " out of range for comp " + (i+1) +
    															   " with TP=" + StringHelper.fromByteArray(tp));
    										break;
    									}
    									comp.addParentSlot(tempSlots[slotIndex]);
    								}
    							}
    							compOffset+=V4_TP_LENGTH_COMPONENT_STRUCT;
    						}
    						bExpected = true;
    					}
    				}
    			}
    			else
    			{
    				ASMLog.warning.println(logPrefix + " no matching slots");
    			}
    		}

    		if (!bExpected)
    		{
    			ASMLog.warning.println(logPrefix + " unexpected TP=" + 
    								    StringHelper.fromByteArray(tp));
    		}
    	}
    	// The root holds the whole tree: chassis-level slots directly, and deeper slots on the
    	// components occupying them.
    	return topology;
    }
    

    
    /**
     * Sends the paged topology command for the given path and returns the joined data of every
     * page without headers. It returns null when either required command is unsupported and throws
     * DataInvalidException on a short page or an out-of-order index.
     */
    private byte[] readTopologyPaths(byte[] tp)
    	throws SPException
    { 
    	String logPrefix = "LIB - DC.BC -- TopologyProvider.readTopologyPaths()";

	    // attempt to use the 4.5.9.2 command
	    if (session.getSupportedCommands().isSupportedCommand(Commands.SPC_CHASSIS_TOPOLOGY_V4) &&
	        session.getSupportedCommands().isSupportedCommand(Commands.RAW_HW_VPD_ACCESS))
	    { 
	    	// The request is the path followed by a 4-byte correlator, zero on the first request
	    	// and taken from each response afterwards.
	    	byte[] data = new byte[tp.length + V4_LENGTH_CORRELATOR];
	    	System.arraycopy(tp, 0, data, 0, tp.length);
	    	byte[] cmd = CommandFormatter.format(false, Commands.SPC_CHASSIS_TOPOLOGY_V4, data);
	    	boolean bMoreToRead = true;
	    	byte[] topData = new byte[0];
	    	int i = 0;
	    	
	    	while (bMoreToRead)
	    	{
	    		// cmd is replaced by the response, and then by the follow-up request when another
	    		// page is needed.
	    		cmd = session.getBase().sendCommand(cmd);
	    		
	    		CommandFormatter.validate(cmd);
	    		
	    		byte[] respData = CommandFormatter.getData(cmd);
		    	if (respData == null || respData.length < V4_LENGTH_RESP_HEADER)
		    	{
		    		ASMLog.warning.println(logPrefix + " tried to use 4.5.9.2 but got a short response");
		    		throw new DataInvalidException("4.5.9.2 got short response");
		    	}
		    	// Byte 8 of the header must count pages from 0, so a repeated or skipped page
		    	// aborts the read.
		    	if (respData[V4_OFFSET_RESP_INDEX] != i)
		    	{	    	
		    		/* this is an error case*/
		    		ASMLog.warning.println(logPrefix + " tried to use 4.5.9.2 but got unexpected response index");
		    		throw new DataInvalidException("4.5.9.2 got unexpected response index");
		    	}
	    		
	    		long correlator = IntelByteBuffer.ReadLONG(respData, V4_OFFSET_CORRELATOR);
		    	if (correlator == V4_CORRELATOR_END)
		    	{
		    		bMoreToRead = false;
		    	}
		    	else
		    	{
		    		// Copies the response's correlator into the last 4 request bytes so the next
		    		// request continues where this page ended.
		    		System.arraycopy(respData, V4_OFFSET_CORRELATOR, data, data.length-V4_LENGTH_CORRELATOR, V4_LENGTH_CORRELATOR);
		    		// Follow-up pages pass a different first formatter argument from the initial
		    		// request and give the data length explicitly.
		    		cmd = CommandFormatter.format((byte)3, Commands.SPC_CHASSIS_TOPOLOGY_V4, data, data.length);
	    		}
		    	
		    	// The payload of every page, the final one included, is appended. Example: pages
		    	// of 109 and 59 bytes give 100 plus 50, so topData grows to 150 bytes.
		    	byte[] newTopData = new byte[topData.length + respData.length - V4_LENGTH_RESP_HEADER];
		    	System.arraycopy(topData, 0, newTopData, 0, topData.length);
		    	System.arraycopy(respData, V4_LENGTH_RESP_HEADER, newTopData, topData.length, respData.length - V4_LENGTH_RESP_HEADER);
		    	topData = newTopData;	    	
		    	i++;
	    	}

    		if (!bMoreToRead)
    		{
    			ASMLog.info.println(logPrefix + " using 4.5.9.2 command");
    			return topData;
    		}
	    }

	    return null;
	}
  
    /*
     * Reads the topology path starting at the given offset, up to the first
     * zero byte plus the trailing terminator bytes, or null if the data
     * ends before the path does.
     */
    private byte[] readTP(byte[] rawData, int offset)
    {
        int count = 0;
        // The path is the run of nonzero bytes from offset, and a zero byte ends it.
        for (int i = offset; i < rawData.length && rawData[i] != 0; i++)
        {
            count++;
        }
        // Example: bytes 1,1,3,0 at offset give a run of 3 and a 6-byte path that includes the
        // zero and the two bytes after it.
        count += 3; // include the terminating bytes
        // If the data ends before any zero is found, count exceeds what remains by 3, so null is
        // returned.
        if (offset < 0 || offset + count > rawData.length)
        {
            return null;
        }
        byte tp[] = new byte[count];
        System.arraycopy(rawData, offset, tp, 0, count);

        return tp;
    } 


    /*
     * Maps an MM component type to a component type; 0 if unknown.
     */
    private static int getCompTypeForMMCompType(byte mmCompType)
    {
		// Masking makes the byte unsigned. Every value from 1 to 31 except 29 maps to the constant
		// of equal value; anything else, including 0, returns 0, which callers treat as unknown.
		switch ((int)mmCompType & 0xFF)
    	{
		case 1:
			return CT_CHASSIS;
		case 2:
			return CT_MM;
		case 3:
			return CT_BLADE;
		case 4:
			return CT_POWER;
		case 5:
			return CT_COOLING;
		case 6:
			return CT_IO_MODULE;
		case 7:
			return CT_MEDIA;
		case 8:
			return CT_PROCESSOR;
		case 9:
			return CT_STORAGE;
		case 10:
			return CT_EXPANSION;
		case 11:
			return CT_MEMORY;
		case 12:
			return CT_MFRU;
		case 13:
			return CT_PANEL;
		case 14:
			return CT_BLADE_EXPANSION_MODULE;
		case 15:
			return CT_CARD_EXPANSION;
		case 16:
			return CT_CARD_HS_EXPANSION;
		case 17:
			return CT_INTERPOSER;
		case 18:
			return CT_CLOCK;
		case 19:
			return CT_MUX;
		case 20:
			return CT_ADDIN_CARD;
		case 21:
			return CT_STORAGE_MODULE;
		case 22:
			return CT_SYS_EXPANSION_CARD;
		case 23:
			return CT_BATTERY;
		case 24:
			return CT_BATTERY_MODULE;
		case 25:
			return CT_MEDIA_MODULE;
		case 26:
			return CT_MEMORY_MODULE;
		case 27:
			return CT_AIR_FILTER;
		case 28:
			return CT_SERIAL_PORT_MODULE;
		case 30:
			return CT_PHY_PORT;
		case 31:
			return CT_IO_EXPANDER;    
		default:
			return 0;
    	}
    }
    
    private static int getSlotTypeForMMSlotType(byte mmSlotType)
    {
    	// The byte is masked to unsigned; 17 and ST_PARENT have no case and, like 0 or values
    	// above 31, give TYPE_UNKNOWN.
    	switch ((int)mmSlotType & 0xFF)
    	{
    	case ST_CHASSIS:
    		return BCTopologySlot.TYPE_CHASSIS;
    	case ST_MM:
    		return BCTopologySlot.TYPE_MM;
    	case ST_BLADE:
    		return BCTopologySlot.TYPE_BLADE;
    	case ST_POWER:
    		return BCTopologySlot.TYPE_POWER;
    	case ST_COOLING:
    		return BCTopologySlot.TYPE_COOLING;
    	case ST_IO_MODULE:
    		return BCTopologySlot.TYPE_IO_MODULE;
    	case ST_MEDIA:
    		return BCTopologySlot.TYPE_MEDIA;
    	case ST_PROCESSOR:
    		return BCTopologySlot.TYPE_PROCESSOR;
    	case ST_STORAGE:
    		return BCTopologySlot.TYPE_STORAGE;
    	case ST_EXPANSION:
    		return BCTopologySlot.TYPE_EXPANSION;
    	case ST_MEMORY:
    		return BCTopologySlot.TYPE_MEMORY;
    	case ST_MFRU:
    		return BCTopologySlot.TYPE_MFRU;
    	case ST_PANEL:
    		return BCTopologySlot.TYPE_PANEL;
    	case ST_BLADE_EXPANSION_MODULE:
    		return BCTopologySlot.TYPE_BLADE_EXPANSION_MODULE;
    	case ST_CARD_EXPANSION:
    		return BCTopologySlot.TYPE_CARD_EXPANSION;
    	case ST_CARD_HS_EXPANSION:
    		return BCTopologySlot.TYPE_CARD_HS_EXPANSION;
    	case ST_CLOCK:
    		return BCTopologySlot.TYPE_CLOCK;
    	case ST_MUX:
    		return BCTopologySlot.TYPE_MUX;
    	case ST_ADDIN_CARD:
    		return BCTopologySlot.TYPE_ADDIN_CARD;
    	case ST_STORAGE_MODULE:
    		return BCTopologySlot.TYPE_STORAGE_MODULE;
    	case ST_SYS_EXPANSION_CARD:
    		return BCTopologySlot.TYPE_SYS_EXPANSION_CARD;
    	case ST_BATTERY:
    		return BCTopologySlot.TYPE_BATTERY;
    	case ST_BATTERY_MODULE:
    		return BCTopologySlot.TYPE_BATTERY_MODULE;
    	case ST_MEDIA_MODULE:
    		return BCTopologySlot.TYPE_MEDIA_MODULE;
    	case ST_MEMORY_MODULE:
    		return BCTopologySlot.TYPE_MEMORY_MODULE;
    	case ST_AIR_FILTER:
    		return BCTopologySlot.TYPE_AIR_FILTER;
    	case ST_SERIAL_PORT_MODULE:
    		return BCTopologySlot.TYPE_SERIAL_PORT_MODULE;
    	case ST_PHY_PORT:
    		return BCTopologySlot.TYPE_PHY_PORT;
    	case ST_IO_EXPANDER:
    		return BCTopologySlot.TYPE_IO_EXPANDER;    
    	default:
    		return BCTopologySlot.TYPE_UNKNOWN;
    	}
    }

    private static byte getMMSlotTypeForSlotType(int slotType)
    {
    	// Inverse of the table above; TYPE_UNKNOWN and any other unlisted value reach the default
    	// and throw, and buildTP does not catch that.
    	switch (slotType)
    	{
    	case BCTopologySlot.TYPE_CHASSIS:
    		return ST_CHASSIS;
    	case BCTopologySlot.TYPE_MM:
    		return ST_MM;
    	case BCTopologySlot.TYPE_BLADE:
    		return ST_BLADE;
    	case BCTopologySlot.TYPE_POWER:
    		return ST_POWER;
    	case BCTopologySlot.TYPE_COOLING:
    		return ST_COOLING;
    	case BCTopologySlot.TYPE_IO_MODULE:
    		return ST_IO_MODULE;
    	case BCTopologySlot.TYPE_MEDIA:
    		return ST_MEDIA;
    	case BCTopologySlot.TYPE_PROCESSOR:
    		return ST_PROCESSOR;
    	case BCTopologySlot.TYPE_STORAGE:
    		return ST_STORAGE;
    	case BCTopologySlot.TYPE_EXPANSION:
    		return ST_EXPANSION;
    	case BCTopologySlot.TYPE_MEMORY:
    		return ST_MEMORY;
    	case BCTopologySlot.TYPE_MFRU:
    		return ST_MFRU;
    	case BCTopologySlot.TYPE_PANEL:
    		return ST_PANEL;
    	case BCTopologySlot.TYPE_BLADE_EXPANSION_MODULE:
    		return ST_BLADE_EXPANSION_MODULE;
    	case BCTopologySlot.TYPE_CARD_EXPANSION:
    		return ST_CARD_EXPANSION;
    	case BCTopologySlot.TYPE_CARD_HS_EXPANSION:
    		return ST_CARD_HS_EXPANSION;
    	case BCTopologySlot.TYPE_CLOCK:
    		return ST_CLOCK;
    	case BCTopologySlot.TYPE_MUX:
    		return ST_MUX;
    	case BCTopologySlot.TYPE_ADDIN_CARD:
    		return ST_ADDIN_CARD;
    	case BCTopologySlot.TYPE_STORAGE_MODULE:
    		return ST_STORAGE_MODULE;
    	case BCTopologySlot.TYPE_SYS_EXPANSION_CARD:
    		return ST_SYS_EXPANSION_CARD;
    	case BCTopologySlot.TYPE_BATTERY:
    		return ST_BATTERY;
    	case BCTopologySlot.TYPE_BATTERY_MODULE:
    		return ST_BATTERY_MODULE;
    	case BCTopologySlot.TYPE_MEDIA_MODULE:
    		return ST_MEDIA_MODULE;
    	case BCTopologySlot.TYPE_MEMORY_MODULE:
    		return ST_MEMORY_MODULE;
    	case BCTopologySlot.TYPE_AIR_FILTER:
    		return ST_AIR_FILTER;
    	case BCTopologySlot.TYPE_SERIAL_PORT_MODULE:
    		return ST_SERIAL_PORT_MODULE;
    	case BCTopologySlot.TYPE_PHY_PORT:
    		return ST_PHY_PORT;
    	case BCTopologySlot.TYPE_IO_EXPANDER:
    		return ST_IO_EXPANDER;    
    	default:
    		// every slot type is expected to have a mapping
    		throw new RuntimeException("logic error... BCTopologySlot type not matched to MM slot type");
    	}
    }
}
