package com.ibm.sysmgt.lib.comm.localrs485;

/**
 * This class represents the data returned for an expansion device enumeration call.
 */
public class ExpansionDevice
{
  // ---------------------------------------------------------------------------
  // - Public static final fields
  // ---------------------------------------------------------------------------

  public static final byte SIDE_NONE = (byte)0;
  /**
   * Sides are bit flags: SIDE_A is bit 0 (1) and SIDE_B is bit 4 (16), so they combine without
   * overlap.
   */
  public static final byte SIDE_A    = (byte)1;
  public static final byte SIDE_B    = (byte)16;
  /**
   * 1 | 16 gives 17, which means attached on both sides, and is not a separate bit.
   */
  public static final byte SIDE_ALL  = (byte)(SIDE_A | SIDE_B);

  /**
   * Zero is the default for the state field, so a device whose state was never set reports this
   * value.
   */
  public static final byte STATE_UNKNOWN = (byte)0;


  // ---------------------------------------------------------------------------
  // - Protected fields
  // ---------------------------------------------------------------------------

  /** The side where this unit is locally connected */
  protected byte side = (byte)0;

  /**
   * The bus address used to talk to this unit across the RS485 bus controlled by
   * the local device
   */
  protected byte busAddress = (byte)0;

  /** The UUID of the external enclosure for this expansion device. */
  protected byte[] uuid = null;

  /**
   * dotCommandIndex is, when indexed into dot commands, the index which gets
   * passed for all commands that get the result for this unit.
   */
  protected byte dotCommandIndex = (byte)0;

  /** The state of this device */
  protected byte state = STATE_UNKNOWN;

  // ---------------------------------------------------------------------------
  // - Public methods
  // ---------------------------------------------------------------------------

  /**
   * Get the side to which the device itself is attached.
   *
   * @return the side to which the device itself is attached.
   */
  public byte getSide()
  {
    return this.side;
  }

  /**
   * Set the side from which this expansion device is controlled and is also
   * locally attached.
   *
   * @param _side one of SIDE_NONE, SIDE_A, SIDE_B, or SIDE_ALL.
   */
  public void setSide(byte _side)
  {
    this.side = _side;
  }

  /**
   * Get the bus address used for communication with this expansion device, on
   * the RS485 connection.
   *
   * @return the bus address used for this expansion device.
   *
   * @see setBusAddress
   */
  public byte getBusAddress()
  {
    return this.busAddress;
  }

  /**
   * Set the bus address used for communication with this expansion device, on
   * the RS485 connection.
   *
   * @param _busAddress the bus address for this expansion device.
   */
  public void setBusAddress(byte _busAddress)
  {
    this.busAddress = _busAddress;
  }

  /**
   * Get the state of the locally attached expansion device
   *
   * @return the current state
   */
  public byte getState()
  {
    return this.state;
  }

  /**
   * Set the state for the device attached to the local base
   *
   * @param _state the state
   */
  public void setState(byte _state)
  {
    this.state = _state;
  }

  /**
   * Get the UUID of the external enclosure for this expansion device.
   *
   * @return a byte array containing the UUID of the external enclosure for this
   *     expansion device.
   *
   * @see setUUID
   */
  public byte[] getUUID()
  {
    // The stored array itself is returned, so a caller that changes it changes this device's UUID.
    // It is null until set.
    return this.uuid;
  }

  /**
   * Set the UUID of the external enclosure for this expansion device.
   *
   * @param _uuid a byte array containing the UUID of the external enclosure for
   *     this expansion device.
   */
  public void setUUID(byte[] _uuid)
  {
    // The array is kept by reference and not copied.
    this.uuid = _uuid;
  }

  /**
   * Get the dot command index for this expansion device. dotCommandIndex is,
   * when indexed into dot commands, the index which gets passed for all commands
   * that get the result for this unit.
   * @return the expansion device's dot command index
   */
  public byte getDotCommandIndex()
  {
    return this.dotCommandIndex;
  }

  /**
   * Set the dot command index for this expansion device. dotCommandIndex is
   * when indexed into dot commands, the index which gets passed for all commands
   * that get the result for this unit.
   * @param _dotCommandIndex the expansion device's dot command index
   */
  public void setDotCommandIndex(byte _dotCommandIndex)
  {
    this.dotCommandIndex = _dotCommandIndex;
  }

  /**
   * The UUID is left out of this text. The buffer size of 80 is only a starting capacity.
   */
  public String toString()
  {
    StringBuffer str = new StringBuffer(80);

    str.append("ExpansionDevice - side: ");
    str.append(getDisplayStringForSide(getSide()));
    str.append(", cmd index: ");
    // Byte fields print as signed decimals, so an index or bus address of 0x80 shows as -128.
    str.append(getDotCommandIndex());
    str.append(", bus address: ");
    str.append(getBusAddress());
    str.append(", state: ");
    // The byte is turned into decimal text before the period is added, so state 3 prints as "3.".
    str.append(getState() + ".");

    return str.toString();
  }

  // ---------------------------------------------------------------------------
  // - Protected methods
  // ---------------------------------------------------------------------------

  protected static String getDisplayStringForSide(byte side)
  {
    String str;

    // Matching is exact: a side with any other bit set, such as 0x03, falls through to "SIDE
    // UNKNOWN".
    switch (side)
    {
      case SIDE_A:
      {
        str = "SIDE A";
        break;
      }

      case SIDE_B:
      {
        str = "SIDE B";
        break;
      }

      case SIDE_NONE:
      {
        str = "SIDE NONE";
        break;
      }

      case SIDE_ALL:
      {
        str = "SIDE BOTH";
        break;
      }

      default:
      {
        str = "SIDE UNKNOWN";
        break;
      }
    }

    return str;
  }
}
