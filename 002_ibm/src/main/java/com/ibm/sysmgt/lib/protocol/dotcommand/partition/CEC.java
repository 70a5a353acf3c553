package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.util.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the base class for all CEC types.
 */
class CEC extends Component implements PDHeader
{

  /**
   * The internal numeric encoding for the CECType of the CEC instance.
   */
  private byte cecType;

  /**
   * The number of resources to allow the local partition during partition formation.
   */
  private int resourceCount;

  /**
   * The links connected to the CEC's RIO ports.
   */
  private Link[] rioLinks;

  /**
   * The links connected to the CEC's scalability ports.
   */
  private Link[] scalabilityLinks;

  /**
   * Create a new CEC instance of the type that is passed.
   * 
   * @param chassisUUID The chassis UUID.
   * @param cecType The internal numeric encoding for the CECType of the CEC instance.
   * @param cecComponentID The unique component or NID to assign to the CEC.
   * @param rioPortCount The number of RIO port links for the CEC.
   * @param scalabilityPortCount The number of scalability port links for the CEC.
   * @param resourceCount The number of resources to allow the local partition during partition formation.
   */
  public CEC( UUID chassisUUID, byte cecType, byte cecComponentID, int rioPortCount, int scalabilityPortCount,
      int resourceCount )
  {
    super( cecComponentID, chassisUUID );
    this.cecType = cecType;
    this.resourceCount = resourceCount;
    // Every port gets a Link up front, indexed by its port number, so link() can index the arrays
    // directly. Port numbers are cast to byte, so a count above 128 would wrap: port 128 becomes
    // -128.
    this.rioLinks = new Link[rioPortCount];
    for ( int i = 0; i < rioPortCount; i++ )
      this.rioLinks[i] = new Link( (byte) -96, (byte) i );
    // Scalability links start as type -95. link() may later retype each one to -94, and both types
    // share this array.
    this.scalabilityLinks = new Link[scalabilityPortCount];
    for ( int i = 0; i < scalabilityPortCount; i++ )
      this.scalabilityLinks[i] = new Link( (byte) -95, (byte) i );
  }

  /* (non-Javadoc)
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.Component#link(com.ibm.sysmgt.lib.protocol.dotcommand.partition.Complex, byte, byte, com.ibm.sysmgt.lib.protocol.dotcommand.partition.Component, byte)
   */
  public boolean link( Complex complex, byte linkType, byte portID, Component destComponent, byte destPortID )
  {
    // Check the parameters.
    switch ( linkType )
    {
      // Accepted link types are -96 for RIO ports and -95 or -94 for scalability ports. Any other
      // type records error 14, an out-of-range port records error 15, and the setLastError result
      // is returned as is.
      case -96:
        if ( portID >= this.rioLinks.length )
          return complex.setLastError( 15 );

        // The far end is linked first, in the reverse direction. This CEC's port is connected only
        // if that succeeds, so a refused link leaves this side unchanged.
        if ( destComponent.link( complex, (byte) -96, destPortID, this.getID(), portID ) )
        {
          this.rioLinks[portID].connect( destComponent.getID(), destPortID );
          return true;
        }
        else
          return false;
      case -95:
        if ( portID >= this.scalabilityLinks.length )
          return complex.setLastError( 15 );

        if ( destComponent.link( complex, (byte) -95, destPortID, this.getID(), portID ) )
        {
          // The type is set before connecting because the same scalability port can carry either
          // -95 or -94.
          this.scalabilityLinks[portID].setLinkType( (byte) -95 );
          this.scalabilityLinks[portID].connect( destComponent.getID(), destPortID );
          return true;
        }
        else
          return false;
      case -94:
        if ( portID >= this.scalabilityLinks.length )
          return complex.setLastError( 15 );
        if ( destComponent.link( complex, (byte) -94, destPortID, this.getID(), portID ) )
        {
          this.scalabilityLinks[portID].setLinkType( (byte) -94 );
          this.scalabilityLinks[portID].connect( destComponent.getID(), destPortID );
          return true;
        }
        else
          return false;
      default:
        return complex.setLastError( 14 );
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.Component#link(com.ibm.sysmgt.lib.protocol.dotcommand.partition.Complex, byte, byte, byte, byte)
   */
  public boolean link( Complex complex, byte linkType, byte portID, byte destComponentID, byte destPortID )
  {
    // Check the parameters.
    switch ( linkType )
    {
      // This overload records only this side and calls no other component. Its signature matches
      // the reverse call made by the overload above, so calling it alone leaves a one-sided link.
      case -96:
        if ( portID >= this.rioLinks.length )
          return complex.setLastError( 15 );

        this.rioLinks[portID].connect( destComponentID, destPortID );
        return true;
      case -95:
        if ( portID >= this.scalabilityLinks.length )
          return complex.setLastError( 15 );

        this.scalabilityLinks[portID].setLinkType( (byte) -95 );
        this.scalabilityLinks[portID].connect( destComponentID, destPortID );
        return true;
      case -94:
        if ( portID >= this.scalabilityLinks.length )
          return complex.setLastError( 15 );

        this.scalabilityLinks[portID].setLinkType( (byte) -94 );
        this.scalabilityLinks[portID].connect( destComponentID, destPortID );
        return true;
      default:
        return complex.setLastError( 14 );
    }
  }

  /**
   * Returns the internal numeric encoding for the CECType of the CEC instance.
   *
   * @return a <code>byte</code> containing the encoded CEC type.
   */
  public byte getCECType()
  {
    return this.cecType;
  }

  /**
   * @return the physical RIO port count of the CEC.
   */
  private int getPhysicalRioPortCount()
  {
    return this.rioLinks.length;
  }

  /**
   * @return the number of RIO lines currently connected or cabled.
   */
  private int getConnectedRioPortCount()
  {
    // A port counts as connected when its link is not isolated.
    int result = 0;
    for ( int i = 0; i < this.rioLinks.length; i++ )
      if ( !this.rioLinks[i].isIsolated() )
        result++;

    return result;
  }

  /**
   * @return the physical scalability port count of the CEC.
   */
  private int getPhysicalScalabilityPortCount()
  {
    return this.scalabilityLinks.length;
  }

  /**
   * @return the number of scalability links currently connected or cabled.
   */
  private int getConnectedScalabilityPortCount()
  {
    int result = 0;
    for ( int i = 0; i < this.scalabilityLinks.length; i++ )
      if ( !this.scalabilityLinks[i].isIsolated() )
        result++;

    return result;
  }

  /**
   * Get the descriptor bytes that correspond to this element
   * of the formation descriptor.
   *
   * @param logicalNID The <code>Complex</code> assigned logical node id.
   * @param scalabilityPortCount The number of active scalability links
   * @param rioPortCount The number of active RIO links
   * @return the <code>CECDescriptor</code> bytes, or null if the descriptor is not valid
   */
  public byte[] getDescriptor( byte logicalNID, byte scalabilityPortCount, byte rioPortCount )
  {
    // The port counts come from the caller, not from this CEC's arrays. resourceCount is narrowed
    // to one byte, so 300 would be stored as 44.
    CECDescriptor cecDescriptor =
        new CECDescriptor( this.getUUID(), this.getID(), logicalNID, this.cecType, scalabilityPortCount,
            rioPortCount, this.resourceCount );
    // Callers must handle a null result.
    if ( cecDescriptor.isValid() )
      return cecDescriptor.toArray();
    else
      return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.Component#getLinks()
   */
  public List getLinks()
  {
    // RIO links come first, then scalability links, so a list index equals the port number only
    // for RIO ports.
    ArrayList links = new ArrayList( this.rioLinks.length + this.scalabilityLinks.length );
    for ( int i = 0; i < this.rioLinks.length; i++ )
      links.add( this.rioLinks[i] );
    for ( int i = 0; i < this.scalabilityLinks.length; i++ )
      links.add( this.scalabilityLinks[i] );
    // The list itself cannot be modified, but it holds this CEC's own Link objects, so changes
    // made to them affect this CEC.
    return Collections.unmodifiableList( links );
  }

}
