package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.bladecenter.BaseCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.vpd.BladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Implements BladeVPDProvider for being a source of vital product data for blades accessible via the
 * given IPMICommSession.
 */
public class IPMIBladeVPDProvider implements BladeVPDProvider
{
  /** Connection to the IPMI-speaking blade SP */
  protected final IPMICommSession session;

  /** The ipmb addr (write portion) needed to get the VPD */
  protected final byte enclosureDeviceId;

  /** We attempt to discover these as-needed */
  protected Map bladeProperties = null;

  /** Responsible for actually getting at and parsing the vpd */
  protected final IPMIVPDReader reader;


  /**
   * Constructor for discovering VPD for the blade when we have only a direct connection and do not
   * know which blade connects to us.
   */
  public IPMIBladeVPDProvider(IPMICommSession _session) throws SPException
  {
    // Relative index 0 maps to device id 0x10 through setEnclosureDeviceIdForRelativeOffset.
    this(_session, (byte) 0);
  }

  /**
   * Constructor for discovering VPD for the device at the given offset relative to the blade
   * we are directly connected to.
   */
  public IPMIBladeVPDProvider(IPMICommSession _session, byte _relativeIndex) throws SPException
  {
    session = _session;
    reader = new IPMIVPDReader(session);
    // Only offsets 0 and 1 are accepted; any other offset throws DestinationInvalidException, so
    // no provider is created.
    enclosureDeviceId = setEnclosureDeviceIdForRelativeOffset(_relativeIndex);
  }

  /**
   * Constructor for discovering VPD for a known chassis slot, finding its relative location
   * using its location in the chassis assembly.
   */
  public IPMIBladeVPDProvider(IPMICommSession _session, BladeAssembly _assembly, byte _slot)
      throws SPException
  {
    session = _session;
    reader = new IPMIVPDReader(session);
    // The device id is resolved once here and stays fixed for this provider's lifetime.
    enclosureDeviceId = setEnclosureDeviceIdForSlot(_assembly, _slot);
  }


  public ModuleVPD getEnclosureVPD() throws SPException
  {
    // At most LENGTH_PARSED_BYTES bytes are returned, even when the header reports a longer block.
    byte[] raw = reader.readIBMFormatVPDBlock(this.enclosureDeviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);
    return ModuleVPDParser.getModuleVPD(raw);
  }


  /**
   * These IDs are only used for initial reading of the fixed-block portion of the VPD
   * and reading the dynamic block one option ROM length.  We only expect to ever use
   * this method to get the NONCOMBO daughtercard, so the address needed is a function of
   * which of the possible installed daughter cards we're interested in addressing.  The UUID
   * info isn't needed for actually reading the option ROM code, so not allowing reads with
   * the same possibly required config bytes in mind.
   *
   * @param index index in [0..4] of the daughtercard in which we're interested
   */
  public ModuleVPD getDaughterCardVPD(int index) throws SPException
  {
    final String logPrefix = "LIB - IPMI.VPD -- IPMIBladeVPDProvider.getDaughterCardVPD(int)";
    byte deviceId = (byte) 0;

    // Device ids are not consecutive: index 0..4 maps to 0x11, 0x12, 0x14, 0x17 and 0x18. Messages
    // report index+1, so callers see 1-based daughtercard numbers.
    switch(index)
    {
      // doing some slick trickery here -- index == dc# - 1 except when it doesn't
      case 0 :
        deviceId = (byte) 0x11;
        break;
      case 1 :
        deviceId = (byte) 0x12;
        break;
      case 2 :
        deviceId = (byte) 0x14;
        break;
      case 3 :
        deviceId = (byte) 0x17;
        break;
      case 4 :
        deviceId = (byte) 0x18;
        break;
      default:
        if(ASMLog.getWarningEnabled())
        {
          StringBuffer sb = new StringBuffer(logPrefix);
          sb.append(" access currently limited to daughtercards 1-5.  Unsupported index = ");
          sb.append(index+1);

          ASMLog.warning.println(sb);
        }

        // For example, index 5 is reported as daughtercard 6.
        throw new DestinationInvalidException("unsupported daughtercard index: "+(index+1));
    }

    return getVPD(deviceId);
  }


  /**
   * Knowing this stuff allows for faster reads, but we only methodize it for when we
   * know we're going to want it (i.e. for reading from the option ROM code).
   *
   * @param index legacy index
   * @param dcType daughtercard type
   * @param dcSubType daughtercard subtype (not used)
   */
  public ModuleVPD getDaughterCardVPD(int index, byte dcType, byte dcSubType) throws SPException
  {
    byte deviceId = (byte) 0;

    // Only types 0x2b and 0x38 get their own device id. Every other type falls back to the index
    // lookup, so index must then be in 0..4. dcSubType is never read.
    switch(dcType)
    {
      case 0x2b : // QUADPORT
              deviceId = (byte) 0x1a;
              break;
      case 0x38 : // COMBO
              deviceId = (byte) 0x19;
              break;
      default : // punt and don't make the smarts available just yet
              return getDaughterCardVPD(index);
    }

    return getVPD(deviceId);
  }


  /** Does the work depending on which device is to be read */
  private ModuleVPD getVPD(byte deviceId) throws SPException
  {
    // 1.  Get the fixed block
    byte[] fb_bytes = reader.readIBMFormatVPDBlock(deviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);
    Dump.dump(ASMLog.verbose,"LIB - IPMI.VPD -- Raw Fixed Block VPD Data: ", fb_bytes);

    // 2. See if it has a dynamic block 1 and get it if so
    FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData(fb_bytes);
    HashMap fb_attributes = fb_parser.getFixedBlockAttributes();

    // The value 0xffff marks that there is no dynamic block 1.
    int db1Offset = fb_parser.getVarBlockOneBaseOffset();
    HashMap db1_attributes = null;

    if(db1Offset == 0xffff)
    {
      ASMLog.verbose.println("LIB - IPMI.VPD -- IPMIBladeVPDProvider.getVPD() no dynamic block 1");
    }
    else
    {
      ASMLog.verbose.println("LIB - IPMI.VPD -- IPMIBladeVPDProvider.getVPD() attempting to get dynamic block 1");
      // Reads the 2-byte length field at db1Offset+2. The total read is that value plus 2,
      // starting at db1Offset. For example, 0x0100 gives 258 bytes.
      byte[] db1LengthBytes = reader.readVPDBlockIBMStyle(deviceId, db1Offset+2, 2);
      int db1Length = NetworkByteOrder.ReadUSHORT(db1LengthBytes, 0)+2;
      // Caps the read at 704 bytes, so a stated length of 1000 reads only 704.
      int readLength = Math.min(db1Length, 704);

      byte[] db1_bytes = reader.readVPDBlockIBMStyle(deviceId, db1Offset, readLength);
      Dump.dump(ASMLog.verbose,"LIB - IPMI.VPD -- Raw Dynamic Block 1 VPD Data: ", db1_bytes);

      // 3.  Create the remaining VPD attributes
      try
      {
        // The block 1 parser depends on the fixed block version, so the fixed block must be parsed
        // first.
        VariableBlockOneParser db1_parser = VariableBlockOneParser.getParserForRawData(db1_bytes, fb_parser.getVersion());
        db1_attributes = db1_parser.getAttributes();
      } catch(DataInvalidException dix) {
        // an unparsable dynamic block 1 leaves db1_attributes null
      }
    }

    // db1_attributes is still null when block 1 is absent or cannot be parsed.
    return new ModuleVPD(fb_attributes, db1_attributes);
  }


  /**
   * Returns the id without assigning it. 0 gives 0x10, 1 gives 0x05, and anything else throws.
   */
  protected byte setEnclosureDeviceIdForRelativeOffset(byte relativeIndex) throws SPException
  {
    final String logPrefix = "LIB - IPMI.VPD -- IPMIBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset(byte)";

    if(ASMLog.getVerboseEnabled())
    {
      StringBuffer sb = new StringBuffer(logPrefix);
      sb.append(" attempting to map offset = ");
      sb.append(relativeIndex);

      ASMLog.verbose.println(sb);
    }

    switch(relativeIndex)
    {
      case 0 :
              return (byte) 0x10;
      case 1 :
              return (byte) 0x05;
      default:
              if(ASMLog.getWarningEnabled())
              {
                StringBuffer sb = new StringBuffer(logPrefix);
                sb.append(" unsupported offset = ");
                sb.append(relativeIndex);

                ASMLog.warning.println(sb);
              }

              throw new DestinationInvalidException("bad index for our SP type");
    }
  }



  /**
   * This method is relevant when the VPD provider is talking directly to a blade SP.  This method
   * doesn't directly assume anything about this being the case, other than to suggest that
   * the results of this method should be assigned to the enclosureDeviceId variable.
   */
  protected byte setEnclosureDeviceIdForSlot(BladeAssembly assembly, byte slot) throws SPException
  {
    final String logPrefix = "LIB - IPMI.VPD -- IPMIBladeVPDProvider.setEnclosureDeviceIdForSlot(BladeAssembly, byte)";

    if(ASMLog.getVerboseEnabled())
    {
      StringBuffer sb = new StringBuffer(logPrefix);
      sb.append(" attempting to map slot = ");
      sb.append(slot);

      ASMLog.verbose.println(sb);
    }

    // Get a tmp array to hold the VPDReader offset for each card within the chassis assembly
    // (NOTE:  using byte for the array because this doesn't seem like the type of thing that should
    // span an int's worth represented area in perpetuity)
    Collection children = assembly.getChildren();
    Iterator iterator = children.iterator();

    int maxRelativeIndex = 0;
    for(Iterator sizeIter = children.iterator(); sizeIter.hasNext();)
    {
      BaseCardInformation sizeInfo = (BaseCardInformation) sizeIter.next();
      maxRelativeIndex = Math.max(maxRelativeIndex, Math.abs(assembly.getPresentSlot() - sizeInfo.getStartSlot()));
    }

    byte[] deviceIDs = new byte[maxRelativeIndex + 1];

    // initialize our return value as ERROR, but run through the loop looking for the
    // proper slot
    int slotRelativeIndex = -1;
    // initialize a place to stash indices of unknown SP cards
    Vector unknownIndices = new Vector(2);

    while(iterator.hasNext())
    {
      BaseCardInformation info = (BaseCardInformation) iterator.next();
      // A card's index is its absolute slot distance from the present slot, not its position in
      // the children collection.
      int relativeIndex = Math.abs(assembly.getPresentSlot() - info.getStartSlot());
      
      // if the SP card is in the slot in which the user is *presently* executing, use the assembly-relative id
      if(relativeIndex == 0)
      {
        // The card in the present slot always gets 0x10, the same id as relative offset 0.
        deviceIDs[relativeIndex] = (byte) 0x10;
      }
      else
      {
        // we expect a ComponentFunction of 0x23 or 0x27, or 0x2a with
        // a known ComponentSubfunction
        byte compFunc = info.getComponentFunction();

        // Function 0x23 or 0x27 gets 0x05. Function 0x2a gets 0x05 or 0x13 depending on
        // subfunction. Every other combination is recorded as unknown.
        if(compFunc == (byte) 0x23 || compFunc == (byte) 0x27)
        {
          deviceIDs[relativeIndex] = (byte) 0x05;
        }
        else if(compFunc == (byte) 0x2a)
        {
          byte compSubfunc = info.getComponentSubfunction();

          if(compSubfunc == (byte) 0x20 || compSubfunc == (byte) 0x01)
          {
            deviceIDs[relativeIndex] = (byte) 0x05;
          }
          else if(compSubfunc == (byte) 0x11 || compSubfunc == (byte) 0x21)
          {
            deviceIDs[relativeIndex] = (byte) 0x13;
          }
          else
          {
            // Add this index to the collection of unknowns, checked after the loop
            unknownIndices.add(new Integer(relativeIndex));
          }
        }
        else
        {
          // Add this index to the collection of unknowns, checked after the loop
          unknownIndices.add(new Integer(relativeIndex));
        }
      }

      // save this for the check afterwards
      if(info.getStartSlot() == slot)
      {
        // If several children start at the requested slot, the last one seen wins.
        slotRelativeIndex = relativeIndex;
      }
    }

    // verify it was found and break otherwise -- would be better to have nothing in the slot
    // that's been asked for vpd, but MM isn't exposing that yet
    if(slotRelativeIndex == -1)
    {
      // Thrown when no child card starts at the requested slot.
      ASMLog.warning.println(logPrefix + " WARNING: slotRelativeIndex == -1");
      throw new DestinationInvalidException("nothing located in slot");
    }

    // make sure we don't care about the remaining guys, else throw an exception
    if(unknownIndices.size() != 0)
    {
      // An unknown card is fatal only when it is at or nearer than the requested slot's distance.
      // Unknown cards farther away are ignored.
      Iterator iter2 = unknownIndices.iterator();

      while(iter2.hasNext())
      {
        int unknownIndex = ((Integer) iter2.next()).intValue();

        if(unknownIndex <= slotRelativeIndex)
        {
          ASMLog.warning.println(logPrefix + " WARNING: don't know how to read this slot");
          throw new DestinationInvalidException("don't know how to read this slot");
        }
      }
    }

    // if possible, update the value of the device id with smarts for the second BEM
    int firstBEMindex = -1;

    // Finds the nearest index holding 0x05.
    for(int i=0; i<deviceIDs.length; i++)
    {
      if(deviceIDs[i] == (byte) 0x05)
      {
        firstBEMindex = i;
        break;
      }
    }

    // The card just past the first 0x05 entry gets 0x16, replacing whatever id it was given,
    // including 0x13. For example, with the first 0x05 at index 1, index 2 returns 0x16 and index
    // 3 throws.
    if(firstBEMindex != -1 && slotRelativeIndex > firstBEMindex)
    {
      if(slotRelativeIndex > (firstBEMindex+1))
      {
        ASMLog.warning.println(logPrefix + " WARNING: don't support more than 2 BEMs");

        throw new DestinationInvalidException("don't know how to read this slot");
      }

      deviceIDs[slotRelativeIndex] = (byte) 0x16;
    }

    ASMLog.verbose.println(logPrefix + " returning "+deviceIDs[slotRelativeIndex]);
    // The requested index always holds an assigned id here. Unknown cards at this distance have
    // already caused an exception.
    return deviceIDs[slotRelativeIndex];
  }


  /**
   * The map is built on the first call, so session capabilities are fetched only once per
   * provider.
   */
  public Map getBladeProperties() throws SPException
  {
    if(null == bladeProperties)
    {
      initBladeProperties();
    }

    return bladeProperties;
  }

  public Object getBladeProperty(Object key) throws SPException
  {
    if(null == bladeProperties)
    {
      initBladeProperties();
    }

    return bladeProperties.get(key);
  }


  protected void initBladeProperties() throws SPException
  {
    bladeProperties = new HashMap();
    // This is the only key the map ever holds.
    bladeProperties.put("BLADE_PROPERTY_KEY_CAPABILITIES", session.getCapabilities());
  }
}
