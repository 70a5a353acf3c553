/*
 * Indexes SDRSensorIdentity objects so they can be looked up by sensor number, by sensor type, by
 * entity id and by entity id/instance pair, and keeps FRU device locator records grouped by entity
 * id. addSensor fills the four sensor tables together and then renumbers the ordinals of sensors
 * that share type, entity, instance and event reading type. The query methods read those tables or
 * intersect two of them. The five tables are shared by all methods, clearSensorMapping empties
 * them all at once, and several getters return the Vectors held in the tables rather than copies.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SDRSensorMapping
{
    // the sensor hashtables store SDRSensorIdentity objects:

    protected Hashtable sensorsBySensorType = new Hashtable();   // key is a Byte object, element is Vector
    // of SDRSensorIdentity objects
    protected Hashtable sensorsByEntityId = new Hashtable(); // key is a Byte object, element is Vector
    // of SDRSensorIdentity objects
    protected Hashtable sensorBySensorNumber = new Hashtable();  // key is a Byte object, element is SDRSensorIdentity
    protected Hashtable sensorsByEntityTuple = new Hashtable();
    // key is a Short object (entity id/instance pair), element is Vector
    // of SDRSensorIdentity objects
    protected Hashtable fruLocatorsByEntityId = new Hashtable(); // key is a Byte object, element is Vector of FRU locator records

    /**
     * Registers one identity in every sensor table and then fixes ordinals. The sensor number
     * table holds one identity per number, so a second identity with the same number replaces the
     * first there, while the three Vector tables append it again.
     */
    public void addSensor(SDRSensorIdentity sensorIdentity)
    {
        String logPrefix = "LIB - IPMI.PROV - SDRSensorMapping.addSensor()";
        Short recordId = new Short(sensorIdentity.getRecordId());
        Byte sensorType = new Byte(sensorIdentity.getSensorType());
        Byte sensorNumber = new Byte(sensorIdentity.getSensorNumber());
        Byte entityId = new Byte(sensorIdentity.getEntityId());
        Short entity = new Short(sensorIdentity.getEntityTuple());
        ASMLog.verbose.println(logPrefix
                + " - recordId=" + recordId + " sensorType=" + sensorType + " sensorNumber=" + sensorNumber + " entityId=" + entityId);
        // save mapping of sensor number to sensor identity
        sensorBySensorNumber.put(sensorNumber, sensorIdentity);
        // add to Vector of sensors by sensor type
        Vector sensors;

        // Get-or-create: the Vector is put back even when it already existed, which stores the
        // same object under the same key.
        if ((sensors = (Vector) sensorsBySensorType.get(sensorType)) == null)
        {
            sensors = new Vector();
        }
        sensors.add(sensorIdentity);
        sensorsBySensorType.put(sensorType, sensors);

        // add to Vector of sensors by entity id
        if ((sensors = (Vector) sensorsByEntityId.get(entityId))==null)
        {
            sensors = new Vector();
        }
        sensors.add(sensorIdentity);
        sensorsByEntityId.put(entityId, sensors);

        // add to Vector of sensors by (entity id/instance pair)
        if ((sensors = (Vector) sensorsByEntityTuple.get(entity))==null)
        {
            sensors = new Vector();
        }
        sensors.add(sensorIdentity);
        sensorsByEntityTuple.put(entity, sensors);
        // now update ordinals
        Vector ordSet = getSensorIdentities(sensorIdentity.getSensorType(),
                sensorIdentity.getEntityId(),
                sensorIdentity.getEntityInstance());
        // we now have the set of sensors with the same sensor type, entity id and entity instance
        Enumeration e = new Vector(ordSet).elements();
        // Enumerates a copy so that removing from ordSet does not disturb the enumeration. ordSet
        // itself is a new Vector from the three-argument getSensorIdentities, so the removals
        // never touch the tables.
        while (e.hasMoreElements())
        {
            SDRSensorIdentity sensId =
                    (SDRSensorIdentity) e.nextElement();
            byte currentErt = sensorIdentity.getEventReadingType();
            byte setElementErt = sensId.getEventReadingType();
            if (setElementErt !=currentErt)
            {
                ordSet.remove(sensId);
            }
        }
        // compare ERTs of sensId and sensorIdentity and throw out if not the same

        if (ordSet.size()>1)//then ordinal need updating
        {
            // With a single member nothing is renumbered, and that sensor keeps its current
            // ordinal.
            short sensorNumbers[];
            sensorNumbers = new short[ordSet.size()];
            int i = 0;
            e=ordSet.elements();
            i=0;
            while (e.hasMoreElements())
            {
                SDRSensorIdentity sensorId =
                        (SDRSensorIdentity) e.nextElement();
                sensorNumbers[i]=(short) sensorId.getSensorNumber();
                // Masks to the unsigned value 0-255 so that numbers from 0x80 up sort after the
                // others. For example, 0x90 becomes 144 instead of -112, so sensors 0x10 and 0x90
                // sort as 16, 144 and get ordinals 1 and 2.
                sensorNumbers[i]&=0x00FF;
                i++;
            }
            Arrays.sort(sensorNumbers);
            // ordinals follow ascending sensor number order, starting at 1
            for (int i1 = 0 ;i1< sensorNumbers.length;i1++)
            {
                // Looks each number up again in the sensor number table, so the ordinal lands on
                // whichever identity currently holds that number.
                SDRSensorIdentity sensorId=getSensorIdentity((byte) sensorNumbers[i1]);
                sensorId.setOrdinal(i1+1);
            }
        }


        ASMLog.verbose.println(logPrefix + " - exited");
    }

    /**
     * Appends the record to the Vector for its FRU entity id, creating the Vector on first use.
     */
    public void addFruLocatorRecord(SDRFRUDevLocatorRecord record)
    {
        Byte entityId = new Byte(record.getFruEntityId());
        Vector fruLocatorRecords;
        if((fruLocatorRecords = (Vector) fruLocatorsByEntityId.get(entityId))==null)
        {
            fruLocatorRecords=new Vector();
        }
        fruLocatorRecords.add(record);
        fruLocatorsByEntityId.put(entityId, fruLocatorRecords);
    }

    /**
     * Returns the stored Vector itself, or null when no locator has that entity id.
     */
    public Vector getFruLocatorsByEntityId(byte entityId)
    {
        Byte eid = new Byte(entityId);
        return (Vector) fruLocatorsByEntityId.get(eid);
    }
    
    public Map getAllFruLocators(){
    		// The new Hashtable holds the same Vector objects, so adding keys to the copy leaves
    		// this table alone, but changes made inside a Vector are shared.
    		return new Hashtable(fruLocatorsByEntityId);
    }

    /**
     * Empties all five tables, including the FRU locators; the identity objects themselves are not
     * changed.
     */
    public void clearSensorMapping()
    {
        ASMLog.verbose.println("SDRSensorMapping.clearSensorMapping() entered.");
        sensorsBySensorType.clear();
        sensorsByEntityId.clear();
        sensorBySensorNumber.clear();
        sensorsByEntityTuple.clear();
        fruLocatorsByEntityId.clear();
    }

    /**
     * Gives one record id per sensor number entry, in Hashtable enumeration order, which has no
     * set order. Identities replaced under a reused number do not appear.
     */
    public Vector getRecordIds()
    {
        Vector recordIds = new Vector();
        Enumeration e = sensorBySensorNumber.elements();

        while (e.hasMoreElements())
        {
            Short recordId =
                    new Short(((SDRSensorIdentity) e.nextElement()).getRecordId());
            recordIds.add(recordId);
        }
        return recordIds;
    }

    public Vector getSensorNumbers()
    {
        Vector sensorNumbers = new Vector();
        Enumeration e = sensorBySensorNumber.keys();

        while (e.hasMoreElements())
        {
            Byte sensorNumber =
                    (Byte) e.nextElement();
            sensorNumbers.add(sensorNumber);
        }
        return sensorNumbers;
    }
    public Vector getAllSensorIdentities()
    {
        // Copies the values into a new Vector, so the caller may change it without affecting the
        // table.
        Collection c = sensorBySensorNumber.values();
        Vector sensorIdentities = new Vector(c);
        return sensorIdentities;
    }

    /**
     * Returns the stored Vector, not a copy, or null when no sensor has that type;
     * getSensorIdentitiesByEntityId behaves the same way for entity ids.
     */
    public Vector getSensorIdentitiesByType(byte sensorType)
    {
        Byte sensType = new Byte(sensorType);
        Vector sensorIdentities =
                (Vector) sensorsBySensorType.get(sensType);
        return sensorIdentities;
    }

    public Vector getSensorIdentitiesByEntityId(byte entityId)
    {
        Byte entId = new Byte(entityId);
        Vector sensorIdentities =
                (Vector) sensorsByEntityId.get(entId);
        return sensorIdentities;
    }
    
    public Vector getSensorIdentitiesByEntity(byte entId, byte entInst)
    {
        // Lays out the id and the instance as SDRSensorIdentity stores them at offsets 4 and 5, so
        // ReadSHORT yields the same Short key that addSensor used.
        byte[] entityBuf = new byte[2];
        entityBuf[0]=entId;  
        entityBuf[1]=entInst;  
        return getSensorIdentitiesByEntity(IntelByteBuffer.ReadSHORT(entityBuf, 0));
    }

    public Vector getSensorIdentitiesByEntity(short entityTuple)
    {
        Short entity = new Short(entityTuple);
        Vector sensorIdentities = null;
        sensorIdentities=(Vector)sensorsByEntityTuple.get(entity);
        return sensorIdentities;
    }
  
    /**
     * Returns the intersection of the type list and the entity id list. contains uses equals,
     * which SDRSensorIdentity does not override, so matching is by object identity. Returns null,
     * not an empty Vector, when either list is missing or nothing matches.
     */
    public Vector getSensorIdentities(byte sensorType, byte entityId)
    {
        Byte sensType = new Byte(sensorType);
        Byte entId = new Byte(entityId);

        Vector sensorTypeRecIds = (Vector) sensorsBySensorType.get(sensType);
        SDRSensorIdentity sensId;
        Vector entityIdRecIds = (Vector) sensorsByEntityId.get(entId);
        Vector result=null;
        if (sensorTypeRecIds != null && entityIdRecIds != null)
        {
            Enumeration recIds = entityIdRecIds.elements();
            while (recIds.hasMoreElements())
            {
                sensId=(SDRSensorIdentity)recIds.nextElement();
                if (sensorTypeRecIds.contains(sensId))
                {
                    if (result == null)
                        result = new Vector();
                    result.add(sensId);
                }
            }
        }
        return result;
    }

    /**
     * Runs the same intersection, but keyed on the entity id/instance pair, and always returns a
     * new Vector, empty when nothing matches; addSensor relies on this when it filters the result
     * in place.
     */
    public Vector getSensorIdentities(byte sensorType, byte entityId, byte entityInst)
    {
        byte[] buffer = new byte[2];
        buffer[0]=entityId;
        buffer[1]=entityInst;
        Short entity = new Short(IntelByteBuffer.ReadSHORT(buffer,0));
        Byte sensType = new Byte(sensorType);
        Vector sensorIdsByType = (Vector) sensorsBySensorType.get(sensType);
        Vector sensorIdsByEntity = (Vector) sensorsByEntityTuple.get(entity);
        Vector result = new Vector();
        if (sensorIdsByType != null && sensorIdsByEntity != null)
        {
            Enumeration sensIds = sensorIdsByEntity.elements();
            while (sensIds.hasMoreElements())
            {
                SDRSensorIdentity sensId=(SDRSensorIdentity)sensIds.nextElement();
                if (sensorIdsByType.contains(sensId))
                {
                    result.add(sensId);
                }
            }
        }
        return result;
    }
    
    
    
    /**
     * Returns null when no sensor has that number.
     */
    public SDRSensorIdentity getSensorIdentity(byte sensorNumber)
    {
        Byte sensNum = new Byte(sensorNumber);
        SDRSensorIdentity sensorIdentity =
                (SDRSensorIdentity) sensorBySensorNumber.get(sensNum);
        return sensorIdentity;
    }

    /**
     * Builds a debug dump in four sections: sensors by type, sensors by entity id, sensors by
     * number with the number in hex, and FRU locators by entity id; an empty table prints EMPTY.
     */
    public String toString()
    {
        String retval = "SensorsBySensorType:\n ";
        if (sensorsBySensorType.size() == 0)
        {
            retval += "EMPTY";
        }
        else
        {
            Enumeration e = sensorsBySensorType.keys();
            int i = 0;

            while (e.hasMoreElements())
            {
                if (i != 0)
                {
                    retval += "\n ";
                }
                Byte sensType = (Byte) e.nextElement();
                retval += DisplayMappings.DBG_getSensorTypeString(sensType.byteValue());
                retval += ":\n  ";
                Vector v = (Vector) sensorsBySensorType.get(sensType);

                Enumeration e2 = v.elements();
                int j = 0;

                while (e2.hasMoreElements())
                {
                    if (j != 0)
                    {
                        retval = retval + "\n  ";
                    }
                    SDRSensorIdentity sensorId =
                            (SDRSensorIdentity) e2.nextElement();
                    retval = retval + sensorId.toString();
                    j++;
                }
                i++;
            }
        }

        retval = retval + "\nRecordIdsByEntityId:\n ";
        if (sensorsByEntityId.size() == 0)
        {
            retval += "EMPTY";
        }
        else
        {
            Enumeration e = sensorsByEntityId.keys();
            int i = 0;

            while (e.hasMoreElements())
            {
                if (i != 0)
                {
                    retval += "\n ";
                }
                Byte id = (Byte) e.nextElement();

                retval += DisplayMappings.DBG_getEntityIdString(id.byteValue());
                retval += ":\n  ";
                Vector v = (Vector) sensorsByEntityId.get(id);

                Enumeration e2 = v.elements();
                int j = 0;

                while (e2.hasMoreElements())
                {
                    if (j != 0)
                    {
                        retval += "\n  ";
                    }
                    SDRSensorIdentity sensorId =
                            (SDRSensorIdentity) e2.nextElement();
                    retval += sensorId.toString();
                    j++;
                }
                i++;
            }
        }

        retval = retval + "\nSensorsBySensorNumber:\n ";
        if (sensorBySensorNumber.size() == 0)
        {
            retval += "EMPTY";
        }
        else
        {
            Enumeration e = sensorBySensorNumber.keys();
            int i = 0;

            while (e.hasMoreElements())
            {
                if (i != 0)
                {
                    retval = retval + "\n ";
                }
                Byte sensNum = (Byte) e.nextElement();
                SDRSensorIdentity sensorId = getSensorIdentity(sensNum.byteValue());

                // The & 0xFF prints the number as unsigned hex, so 0x90 shows as 90 rather than
                // ffffff90.
                retval = retval + Integer.toHexString(sensNum.intValue()&0xFF) + ":" + sensorId.toString() + ")";
                i++;
            }

        }
        
        retval+="\nFRU Locators By EntityId:\n ";
        if (fruLocatorsByEntityId.size() == 0)
        {
            retval += "EMPTY";
        }
        else
        { 
            Enumeration eids=fruLocatorsByEntityId.keys();
            int i=0;
            while (eids.hasMoreElements())
            { if (i !=0)
                    retval+="\n";
                Byte fruEntityId=(Byte)eids.nextElement();
                Vector fruLocatorRecords=(Vector)fruLocatorsByEntityId.get(fruEntityId);
                Enumeration recs=fruLocatorRecords.elements();
                // Records under one entity id are joined with no separator between them, and each
                // is prefixed by the entity id. toString with radix 16 keeps the sign, so entity
                // ids from 0x80 up print as negative.
                while (recs.hasMoreElements())
                {
                    SDRFRUDevLocatorRecord record = (SDRFRUDevLocatorRecord)recs.nextElement();
                    retval=retval+Integer.toString(fruEntityId.intValue(),16)+":\t"+record.toString();
                }
                i++;
            }
            
        }
        return retval;
    }
}
