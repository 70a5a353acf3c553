package com.ibm.esa.director.internal.utils;

import com.ibm.esa.utils.HashCodeHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents a Guid.
 * <p>
 */

public final class Guid
		implements Serializable, Cloneable
{
	public final static String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";

    /** Object's string representation */
    protected String str;

	/** serial version UID */
    static final long serialVersionUID = 10000L;

	/**
	 * Used only by createGuid, which sets str directly.
	 */
	private Guid()
	{
	}

    /**
     * <p>
     * Construct a Guid represented as a string
     * @param str String guid
     * <p>
     */
	public Guid(String str) throws IllegalArgumentException
	{
		// The string is stored as given, with no format check, so null is accepted; equals and
		// hashCode handle a null value.
		this.str = str;
	}

    /**
     * Clone this object
     */
    protected Object clone() {
        try {
            // A shallow copy is enough because the only state is an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(); // this should never happen!
        }
    }

    /**
     * <p>
     * Compare this Guid object to another object
     * </p>
     *
     * @param   obj   the <code>Object</code> to be compared
     * @return  <code>true</code> if this object is the same as
     *          the obj contained in this class,
     *          <code>false</code> otherwise
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // is it a Guid
        if (obj instanceof Guid) {
            Guid that = (Guid)obj;
            // Two Guids holding null are equal to each other, which matches hashCode returning 0
            // for both.
            if ( (this.toExternalForm() == null) )
            	return (that.toExternalForm() == null);
        	else
        	{
        		return (this.toExternalForm().equals(that.toExternalForm()));
        	}
        }
        else {
            return false;
        }
    }

    /** The hash code of this object. */
    public int hashCode() {
	    int accumulator = 0;
		// With a non-null string this equals str.hashCode(), since PRIME * 0 adds nothing; with
		// null the result stays 0.
		accumulator  = HashCodeHelper.hashCode( accumulator, toExternalForm() );
		return accumulator;
    }

    // Returns the external form
    public String toExternalForm()
    {
    	return str;
    }

    /** The string representation. */
	public String toString() {
		return toExternalForm();
	}

    /*
     * Create a Guid value made of the hex representation of the current time
     * and a hex random number, separated by a dash.
     * @return new Guid
     */
    public static Guid createGuid()
     {
             // The result is hex milliseconds, a dash, then hex of a random value. For example, a
             // time of 1000 ms gives a prefix of 3e8.
             Double rand = new Double(Math.random()*Integer.MAX_VALUE);

             int rani = Math.abs(rand.hashCode());

             String rans=Integer.toHexString(rani);

             long now = (new java.util.Date()).getTime();

             String hexdate = Long.toHexString(now);

             Guid g = new Guid();

             g.str = new String(hexdate.toString() + "-" + rans);

             return g;
     }
}
