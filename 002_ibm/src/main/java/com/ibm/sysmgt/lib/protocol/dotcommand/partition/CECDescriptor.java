package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.util.BinaryDisplay;
import com.ibm.util.UUID;
import com.ibm.util.Unsigned;
import com.ibm.util.debug.ASMLog;

/**
 * Fixed 24-byte descriptor: byte 0 type (-128), 1 length (24), 2 component ID, 3 logical NID, 4
 * CEC type, 5 scalability port count, 6 RIO port count, 7 resource count, 8 to 23 chassis UUID.
 * The single-byte counters and IDs read back unsigned.
 */
public class CECDescriptor implements PDHeader
{
    private byte[] m_asBytes;

    //Construct a CECDescriptor from a byte stream
    CECDescriptor( byte[] byteStream) 
    {
        this( byteStream, 0, byteStream.length);
    
    }

    /* This constructor is to allow us to parse a CEC Descriptor from a 
     * larger structure, such as a descriptor list. 
     */
    
    CECDescriptor( byte[] byteStream, int byteOffset, int numBytes)
    {
        // The bytes are copied, so later changes to the source stream do not alter this
        // descriptor. Nothing is validated here, so call isValid before trusting the fields;
        // reading byte 0 of an empty array throws ArrayIndexOutOfBoundsException.
        m_asBytes= new byte[numBytes];
        System.arraycopy( byteStream, byteOffset, m_asBytes, 0, numBytes);
    
    }

    //Construct a CECDescriptor from individual values.
    CECDescriptor(  UUID chassisUUID, 
                    byte componentID, 
                    byte logicalNID, 
                    byte cecType, 
                    byte scalabilityPortCount,
                    byte rioPortCount, 
                    int resourceCount) 
    {
        // Each setter writes its own byte range, so their order does not matter. Every size check
        // passes because the array is 24 bytes.
        m_asBytes = new byte[ 24];
        setDescriptorType();
        setDescriptorLength();
        setComponentID( componentID);
        setLogicalID( logicalNID);
        // The return value is ignored, so an unsupported type leaves byte 4 at its initial 0.
        setCECType(cecType);
        setScalabilityPortCount( scalabilityPortCount);
        setRIOPortCount( rioPortCount);
        // Only the low byte is kept, so 300 becomes 44. getResourceCount reads it back unsigned,
        // so 200 returns 200.
        setResourceCount( (byte)resourceCount);
        setUUID( chassisUUID);
    }

    byte[] toArray()
    {
        // Returns a copy so callers cannot change the stored bytes.
        byte[] cecDescriptor = new byte[m_asBytes.length];
        System.arraycopy( m_asBytes, 0, cecDescriptor, 0, m_asBytes.length);
        return cecDescriptor;
    }
    
    boolean toArray( byte[] byteStreamOut, int byteOffset)
    {
        // Returns false without writing anything if the target lacks room for all bytes from
        // byteOffset on.
        if ( byteStreamOut.length < byteOffset + m_asBytes.length)
        {
            return false;
        } 
        else
        {
            System.arraycopy( m_asBytes, 0, byteStreamOut, byteOffset, m_asBytes.length);
            return true;
        }
    }

    private static boolean isValid( byte[] cecDescriptor)
    {

        // The type and length bytes must equal what the value constructor writes.
        if ( -128 != getDescriptorType( cecDescriptor)) 
		{
            return false;
        }
        if ( 24 != getDescriptorLength( cecDescriptor)) 
		{
            return false;
        }

        // Valid CEC types are 0 to 3; any other value is logged verbosely and rejected.
        switch ( getCECType( cecDescriptor))
        {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                    ASMLog.verbose.println( "CECDescriptor.isValid - CEC Type = " + getCECType( cecDescriptor));
                    ASMLog.verbose.println( "CECDescriptor.isValid - Bad CEC Type"); 
                return false;
        }   
    } //isValid(byte[])   
    
    public boolean isValid()
    {
        return CECDescriptor.isValid( m_asBytes);
    } //isValid

    private static byte getDescriptorType( byte[] cecDescriptor)
    {
        return(cecDescriptor[0]);
    }

    public byte getDescriptorType() 
    {
      return CECDescriptor.getDescriptorType( m_asBytes);
    } //getDescriptorType

    private static boolean setDescriptorType(byte[] cecDescriptor, byte type)
    {
        if ( cecDescriptor.length < 1) 
        {
            return( false);
        }
        cecDescriptor[0] = type;
        return( true);
    }

    private void setDescriptorType() 
    {
        // This method always succeeds because the array is always big enough
        // create in the constructor.
        setDescriptorType( m_asBytes, (byte) -128); 
    }
    
    private static int getDescriptorLength( byte[] cecDescriptor)
    {
        // Read unsigned, so a raw byte above 127 never compares equal to 24.
        return Unsigned.toInt( cecDescriptor, 1, 1);
    }

    public int getDescriptorLength() 
    {
      return CECDescriptor.getDescriptorLength( m_asBytes);
    } //getDescriptorLength
    
    private static boolean setDescriptorLength( byte[] cecDescriptor)
    {
        if ( cecDescriptor.length < 2) 
        {
            return( false);
        }
        cecDescriptor[1] = 24;
        return( true);
    }
    
    private void setDescriptorLength() 
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        setDescriptorLength( m_asBytes); 
    }

    private static int getComponentID( byte[] cecDescriptor)
    {
        return( Unsigned.toInt( cecDescriptor, 2, 1));
    }
    public int getComponentID()
    {
        return CECDescriptor.getComponentID( m_asBytes);
    }

    private static boolean setComponentID( byte[] cecDescriptor, byte componentID)
    {
        if ( cecDescriptor.length < 3) 
        {
            return( false);
        }
        cecDescriptor[2] = componentID;
        return( true);
    }
    
    private boolean setComponentID( byte componentID)
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setComponentID( m_asBytes, componentID);  
    }

    private static int getLogicalNID ( byte[] cecDescriptor) 
    {
        return Unsigned.toInt( cecDescriptor, 3, 1);
    }
    public int getLogicalNID() 
    {
      return CECDescriptor.getLogicalNID( m_asBytes);
    } //getLogicalNID 
    
    private static boolean setLogicalID( byte[] cecDescriptor, byte logicalNID) 
    {
        if ( cecDescriptor.length < 4) 
        {
            return( false);
        }
        cecDescriptor[3] = logicalNID;
        return( true);
    } //setLogicalID
    
    private boolean setLogicalID( byte logicalNID) 
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setLogicalID( m_asBytes, logicalNID);
    } //setLogicalID
    
    private static byte getCECType( byte[] cecDescriptor)
    {
        // Unlike the counters, this is returned as a signed byte.
        return( cecDescriptor[4]);
    }

    public byte getCECType()
    {
        return CECDescriptor.getCECType( m_asBytes);
    } //getCECType
    
    private static boolean setCECType( byte[] cecDescriptor, byte cecType) 
    {
        if ( cecDescriptor.length < 5) 
        {
            return( false);
        }
        // Only types 1 to 3 are written. Any other value leaves the byte as it was and returns
        // false.
        switch ( cecType)
        {
            case 1:
            case 2:
            case 3:
                break;
            default:
                return( false);
        }
        cecDescriptor[4] = cecType;
        return( true);
    } //setCECType
    
    private boolean setCECType( byte cecType)
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setCECType( m_asBytes, cecType);
    } //setCECType

    private static int getScalabilityPortCount( byte[] cecDescriptor)
    {
        return Unsigned.toInt( cecDescriptor, 5, 1);
    }

    public int getScalabilityPortCount()
    {
        return CECDescriptor.getScalabilityPortCount( m_asBytes);
    } //getScalabilityPortCount 
    
    private static boolean setScalabilityPortCount( byte[] cecDescriptor, byte scalabilityPortCount) 
    {
        if ( cecDescriptor.length < 6) 
        {
            return( false);
        }
        cecDescriptor[5] = scalabilityPortCount;
        return( true);
    } //setScalabilityPortCount 
    
    private boolean setScalabilityPortCount( byte scalabilityPortCount) 
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setScalabilityPortCount( m_asBytes, scalabilityPortCount);
    } //setScalabilityPortCount

    private static int getRIOPortCount( byte[] cecDescriptor)
    {
        return Unsigned.toInt( cecDescriptor, 6, 1);
    }
    
    public int getRIOPortCount()
    {
        return CECDescriptor.getRIOPortCount( m_asBytes);
    } //getRIOPortCount  
    
    private static boolean setRIOPortCount(byte[] cecDescriptor, byte rioPortCount) 
    {
        if ( cecDescriptor.length < 7) 
        {
            return( false);
        }
        cecDescriptor[6] = rioPortCount;
        return( true);
    }

    private boolean setRIOPortCount(byte rioPortCount) 
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setRIOPortCount( m_asBytes, rioPortCount);
    }
    
    private static int getResourceCount ( byte[] cecDescriptor) 
    {
        return Unsigned.toInt( cecDescriptor, 7, 1);
    }
    public int getResourceCount() 
    {
        return CECDescriptor.getResourceCount( m_asBytes);
    } //getResourceCount 
     
    private static boolean setResourceCount ( byte[] cecDescriptor, byte resourceCount)  
    {
        if ( cecDescriptor.length < 8) 
        {
            return( false);
        }
        cecDescriptor[7] = resourceCount;
        return( true);
    } // setResourceCount
    
    private boolean setResourceCount ( byte resourceCount)  
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setResourceCount( m_asBytes, resourceCount);
    } // setResourceCount
    
    private static String getUUIDString( byte[] cecDescriptor) 
    {
        // The 16 UUID bytes at offset 8 are formatted with BinaryDisplay; no getter returns a UUID
        // object.
        return BinaryDisplay.toString( cecDescriptor, 8, 16);
    }
    
    public String getUUIDString() 
    {
        return CECDescriptor.getUUIDString( m_asBytes);
    }
    
    private static boolean setUUID( byte[] cecDescriptor, UUID chassisUUID) 
    {
        // The whole UUID field must fit, so the array needs all 24 bytes.
        if ( cecDescriptor.length < 24) 
        {
            return( false);
        }
        // Copies exactly 16 bytes, so System.arraycopy throws if the UUID's array holds fewer.
        System.arraycopy( chassisUUID.toArray(), 0, cecDescriptor, 8, 16);
        return( true);
    }  // setUUID   
    
    private boolean setUUID( UUID chassisUUID) 
    {
        // This method always succeeds because the array is always big enough
        // created in the constructor.
        return setUUID( m_asBytes, chassisUUID);
    } // setUUID
    
}; //CECDescriptor
