/*
 * Reads, writes and deletes a partition descriptor held in one service processor buffer, building
 * each request with MultiNodePartitionFormatter and sending it through the session's command base.
 * Each operation follows one pattern: format a command for the buffer ID fixed at construction,
 * log it, send it, log the reply, then decode the reply's payload or status. The three-argument
 * write sends up to three commands in a fixed order: routing descriptor if the route table is
 * non-empty, then the CEC ID, then the descriptor. read picks its decoder by the session's machine
 * type.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SPMultiSPCmdFailedException;
import com.ibm.sysmgt.lib.partition.MultiSPRouteTable;
import com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface;
import com.ibm.sysmgt.lib.partition.PartitionableComplexInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

/**
 * Implements PartitionDescriptorProviderInterface for Partitioning.  
 */
public class PartitionDescriptorProvider implements PartitionDescriptorProviderInterface 
{
  /**
   * Command channel taken from the session at construction; every send in this class goes through
   * it.
   */
  private SPCmdBase spComm;
  /**
   * Buffer selector placed in every command built here, so one instance always addresses the same
   * descriptor buffer.
   */
  private byte bufferID;
  DCCommSession session;
  
  public PartitionDescriptorProvider(byte _bufferID, DCCommSession _session)
  {
    bufferID = _bufferID;
    // getBase is called here, so a null session fails at construction rather than on the first
    // send.
    spComm = _session.getBase();
    session = _session;
  }
  
  private String getMachineType() throws SPException
  {
    // Looked up on each read, not cached; an SPException from the lookup propagates out of read.
    return session.getMachineTypeModel().getType();
  }
  
  /**
   * read() passes the machine type itself, so that a failed lookup is reported to its caller.
   */
  private boolean isHermes(String machineType)
  {
    // Exact, case-sensitive match against four machine types; a null type throws
    // NullPointerException because equals is called on it.
    return machineType.equals(MachineTypeModel.XS_8872) ||
           machineType.equals(MachineTypeModel.XS_8874) ||
           machineType.equals("8878") ||
           machineType.equals("8879");
  }
  
  /**
   * @see com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface#read()
   */
  public PartitionDescriptor read() throws SPMultiSPCmdFailedException, SPException 
  {
    byte [] cmd = MultiNodePartitionFormatter.getPartitionDescriptorCmd(bufferID);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "read cmd", cmd, cmd.length);
    
    // The reply replaces the request in cmd; the dump length is the reply's data offset plus data
    // length, so only the filled part is logged.
    cmd = spComm.sendCommand(cmd);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "read rsp", cmd, CommandFormatter.getDataLength(cmd)+CommandFormatter.getDataOffset(cmd));
    
    PartitionDescriptor pd =  null;
    int crc16 = 0;
    
    // Both branches read the CRC16 the same way; only the descriptor decoder differs by machine
    // type.
    if(isHermes(getMachineType()))
    {
      ASMLog.verbose.println("PartitionDescriptorProvider - get hermes pd");
      pd = MultiNodePartitionFormatter.getHermesPartitionDescriptorFromCmd(cmd);
      crc16 = MultiNodePartitionFormatter.getPartitionDescriptorCRC16FromCmd(cmd);
    }else
    {
      pd = MultiNodePartitionFormatter.getPartitionDescriptorFromCmd(cmd);
      crc16 = MultiNodePartitionFormatter.getPartitionDescriptorCRC16FromCmd(cmd);
    }
    // The int is narrowed to short, so only its low 16 bits are kept on the descriptor.
    pd.setCRC16((short) crc16);
    return pd;
  }

  
/**
   * @see com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface#write(com.ibm.sysmgt.lib.partition.PartitionableComplexInterface, com.ibm.util.UUID, com.ibm.util.UUID)
   */
  public boolean write(PartitionableComplexInterface _partition, UUID _mtms, UUID _primaryMTMS)
    throws SPMultiSPCmdFailedException, SPException 
  {
    // findFirst returns a boxed Byte, null when the primary UUID has no component ID; this check
    // and the two below run before anything is sent, so bad input leaves the service processor
    // untouched.
    Byte cecID = _partition.findFirst(_primaryMTMS);
    if (null == cecID) throw new DataInvalidException("Unable to find a componentID for the 'primary' chassis UUID: " + _primaryMTMS + "."); 
    
    byte[] pd = _partition.toPDArray(_mtms);
    if (null == pd) {
      throw new DataInvalidException("Unable to form PD."); 
    }

    MultiSPRouteTable routeTable = _partition.getRouteTable(_mtms, _primaryMTMS);
    if (null == routeTable) {
      throw new DataInvalidException("Unable to form route table."); 
    }
    
    //first set RoutingDescriptor, but only if the table is present
    if(routeTable.size() > 0)
    {
      byte [] cmdRouteTable = MultiNodePartitionFormatter.getRoutingDescriptorCmd(bufferID, routeTable);
      CommandFormatter.printCmdOn(ASMLog.verbose, cmdRouteTable);
      Dump.dump(ASMLog.verbose, "setRouteTable cmd", cmdRouteTable, cmdRouteTable.length);
      
      cmdRouteTable = spComm.sendCommand(cmdRouteTable);
      CommandFormatter.printCmdOn(ASMLog.verbose, cmdRouteTable);
      Dump.dump(ASMLog.verbose, "setRouteTable rsp", cmdRouteTable, CommandFormatter.getDataLength(cmdRouteTable)+CommandFormatter.getDataOffset(cmdRouteTable));
    
      // The return value is not used, so only an exception thrown by this decoder stops the CEC ID
      // and descriptor writes that follow.
      MultiNodePartitionFormatter.getRoutingDescriptorStatusFromCmd(cmdRouteTable);
    }
    
    //then set componentID or spNodeID(CEC#)
    byte[] cmdSPNodeID = MultiNodePartitionFormatter.getCECIDCmd(bufferID, cecID.byteValue());
    CommandFormatter.printCmdOn(ASMLog.verbose, cmdSPNodeID);
    
    cmdSPNodeID = spComm.sendCommand(cmdSPNodeID);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmdSPNodeID);
    
    // As with the routing step, only an exception here prevents the descriptor write.
    MultiNodePartitionFormatter.getCECIDStatusFromCmd(cmdSPNodeID); 
   
    
    byte[] cmdPD = MultiNodePartitionFormatter.getPartitionDescriptorCmd(bufferID, pd);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmdPD);
    Dump.dump(ASMLog.verbose, "write cmd", cmdPD, cmdPD.length);

    // The CRC16 is read from the outgoing command and stored on the partition before the send, so
    // the partition carries it even if the send then throws.
    int crc16 = MultiNodePartitionFormatter.getPartitionDescriptorCRC16FromCmd(cmdPD);
    _partition.setCRC16((short) crc16);

    cmdPD = spComm.sendCommand(cmdPD);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmdPD);
    Dump.dump(ASMLog.verbose, "write rsp", cmdPD, CommandFormatter.getDataLength(cmdPD)+CommandFormatter.getDataOffset(cmdPD));
    
    // Only the descriptor write's status decides the return value; earlier steps affect it only by
    // throwing.
    boolean isSuccess2 = MultiNodePartitionFormatter.getPartitionDescriptorStatusFromCmd(cmdPD);
    return isSuccess2;
  }

    
  /**
   * @see com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface#write(byte[])
   */
  public boolean write(byte[] _pd) throws SPMultiSPCmdFailedException, SPException 
  {
    // Sends the caller's raw descriptor bytes without the routing and CEC ID steps of the other
    // write, and records no CRC.
    byte[] cmd = MultiNodePartitionFormatter.getPartitionDescriptorCmd(bufferID, _pd);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "write cmd", cmd, cmd.length);

    cmd = spComm.sendCommand(cmd);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "write rsp", cmd, CommandFormatter.getDataLength(cmd)+CommandFormatter.getDataOffset(cmd));
    
    return MultiNodePartitionFormatter.getPartitionDescriptorStatusFromCmd(cmd);
  }


  /**
   * @see com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface#delete()
   */
  public boolean delete() throws SPMultiSPCmdFailedException, SPException 
  {
    // Removes the descriptor in this instance's buffer; the result is the decoded delete status.
    byte[] cmd = MultiNodePartitionFormatter.getPartitionDescriptorDeleteCmd(bufferID);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "delete cmd", cmd, cmd.length);
    
    cmd = spComm.sendCommand(cmd);
    CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    Dump.dump(ASMLog.verbose, "delete rsp", cmd, CommandFormatter.getDataLength(cmd)+CommandFormatter.getDataOffset(cmd));
    
    return MultiNodePartitionFormatter.getPartitionDescriptorDeleteStatusFromCmd(cmd);
   
  }

 }
