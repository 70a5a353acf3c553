package com.ibm.sysmgt.lib.system.lightpath;

import java.io.ObjectStreamException;
import java.io.Serializable;

/** This is the base class of any enumerates.
 * It is implemented by making the constructor of subclass private, and then define all the possible instances.
 * It can be used like an enumerate:
 * <PRE>
 * 	// only defined constants can be filled into parameter "direction"
 *  public void changeDirection(LedGroupKey direction) {
 *      if(direction == LEDLOCATION)
 *          ...
 *      else if (direction == LEDSTATUS)
 *          ...
 *      ...
 *  }
 * </PRE>
 * All of the extenders also have to follow this guide that their constructors are made private so that only defined instances can be instantiated.
 * It's the extender's responsibility to make sure that only fixed number of instances are instantiated.
 * If any of the extenders has to be instantiated from client, he should implement a factory pattern to limit the number of the instances. 
 */
public class LedGroupKey implements Comparable, Serializable {
	/**
	 * Subclasses override this to report which group key they belong to; the base class reports
	 * LEDGROUPKEY.
	 */
	public LedGroupKey getKeyType() {return LEDGROUPKEY;}
    /** Retrieve the string representation of the instance.
     * @return a string representation of the instance
     */
	public String toString() {return this.name;}
    
    /** Retrieve the hash code value. Because we fix the number of instances, the ordinal is the most efficient hashcode
     * @return an integer representing the instance, which is used in hashmap as hash value
     */
	public int hashCode() {return ordinal*1025;}

    /** check whether this instance is equal to that object.
     * @param that object to be compared to
     * @return true if this instance equals to that object
     */
	public boolean equals(Object that) {return (that instanceof LedGroupKey) && this.compareTo(that) == 0;}
	
	/** constructor, please see the contract description of it in <CODE>LedGroupKey</CODE>.
     * @param aName the string representation of the <CODE>LedGroupKey</CODE> instance.
     */
    public LedGroupKey(String aName) {
		this.name = aName;
	}

    /** constructor, please see the contract description of it in <CODE>LedGroupKey</CODE>.
     */
	public LedGroupKey() {
		// The literal text "null" keeps toString non-null for unnamed instances. This constructor
		// still takes the next ordinal.
		name = "null";
	}

    /** Compare this instance to the other object. Throw ClassCastException if the other object is not legal.
     * @param that object to be compared to
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to,
     *         or greater than the specified object.
     * @exception ClassCastException the specified object's type prevents it
     *         from being compared to this Object.
     */
	public int compareTo(Object that) {return this.ordinal-((LedGroupKey)that).ordinal;}

    /** This is a kind of factory pattern. Don't instantiate the instances,
     * instead please use the defined instances, similar as enumerate.
     * @return the instance in <CODE>VALS</CODE> at the ordinal of this instance.
     * @throws ObjectStreamException
     */
	protected Object readResolve() throws ObjectStreamException{
		// Swaps a deserialized copy for the instance at its ordinal, so identity checks with ==
		// still hold after deserialization. VALS must be indexed by ordinal.
		return VALS[ordinal];
	}

	protected final String name;
	protected static int nextOrdinal = 0;
	/**
	 * The counter is static and shared by this class and every subclass. The four constants below
	 * take 0 to 3, and subclass constants continue from wherever the counter stands when their
	 * class is initialized.
	 */
	protected final int ordinal = nextOrdinal++;

	public final static LedGroupKey LEDGROUPKEY = new LedGroupKey("LedGroupKey");
	public final static LedGroupKey LEDFUNCTION = new LedGroupKey("LedFunction");
	public final static LedGroupKey LEDLOCATION = new LedGroupKey("LedLocation");
	public final static LedGroupKey LEDSTATUS   = new LedGroupKey("LedStatus");

    /** The defined instances of this class, indexed by ordinal for readResolve. An extender puts its own defined
     * instances in its own VALS and resolves them there.
     */
    protected final static LedGroupKey[] VALS = {LEDGROUPKEY, LEDFUNCTION, LEDLOCATION, LEDSTATUS};
}
