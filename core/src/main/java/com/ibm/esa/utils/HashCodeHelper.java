package com.ibm.esa.utils;

/**
 * <p>
 * Helper class for <code>hashCode</code> implementations.
 * </p><p>
 * This class generates a hash code for all its arguments. Examples:
 * <blockquote><pre>
 * <b>public int hashCode()</b> {
 *     int source = 0;
 *     source = HashCodeHelper.hashCode( source, fName );
 *     source = HashCodeHelper.hashCode( source, fAddress );
 *     return source;
 * }
 *
 * <b>public int hashCode()</b> {
 *     int source = 0;
 *     source = HashCodeHelper.hashCode( source, fName.hashCode() );
 *     source = HashCodeHelper.hashCode( source, fAddress );
 *     return source;
 * }
 *
 * <i>// if you're concerned about performance:</i>
 * <b>public int hashCode()</b> {
 *  	if ( fCachedHashValue == 0 ) {
 *        int source = 0;
 *        source = HashCodeHelper.hashCode( source, fName );
 *        source = HashCodeHelper.hashCode( source, fAddress );
 *        fCachedHashValue = source;
 *     }
 *     return fCachedHashValue;
 * }
 *
 * <i>// class with two members:</i>
 * <b>public class</b> MyClass
 * {
 *    int fInt;
 *    String fStr;
 * }
 *
 * <i>// full functionality hash method :</i>
 * <b>public int hashCode()</b> {
 *  	int accumulator = 0;
 *  	accumulator  = HashCodeHelper.hashCode( accumulator , fInt );
 *  	accumulator  = HashCodeHelper.hashCode( accumulator , fStr );
 *  	return accumulator;
 * }
 *
 * <i>// hash method equivalent to the previous one but more performant:</i>
 * <b>public int hashCode()</b> {
 *    <b>int accumulator = 0;</b>
 *    <b>accumulator  = HashCodeHelper.PRIME * accumulator  + fInt;</b>
 *    <b>accumulator  = HashCodeHelper.PRIME * accumulator  + fStr.hashCode();</b>
 *    <b> return accumulator ;</b>
 * }
 * </pre></blockquote>
 * <p/>
 */
public final class HashCodeHelper {

	/** The copyright of this class. */
	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";

	/**
	 * One of the multiplier for the generation of the hash code.
	 */
	static final int PRIME = 1000003;

	/** The serial version UID of this class. */
	static final long serialVersionUID = 10000L;

	/**
	 * <p>
	 * Generates an hash code for a <code>boolean</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>boolean</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, boolean x ) {
		// Every overload returns PRIME * source + contribution, so the order of calls changes the
		// result. For example, hashCode(hashCode(0, 1), 2) = 1000003 * 1 + 2 = 1000005. Overflow
		// wraps silently in int arithmetic.
		return (PRIME * source) + ( x ? 1 : 0 );
	}

	/**
	 * <p>
	 * Generates an hash code for a <code>int</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>int</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, int x ) {
		return (PRIME * source) + x;
	}

	/**
	 * <p>
	 * Generates an hash code for a <code>long</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>long</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, long x ) {
		// The unsigned shift keeps the sign bit from spreading into the high word. The high half
		// is weighted by PRIME before the low half is added.
		return (PRIME * source) + (int) ( (PRIME*(x>>>32)) + (x & 0xFFFFFFFF) );
	}

	/**
	 * <p>
	 * Generates an hash code for a <code>float</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>float</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, float x ) {
		// 0.0f == -0.0f is true but their bit patterns differ. Mapping both to 0 gives the two
		// zeros the same hash.
		return hashCode( source, (x == 0) ? 0 : Float.floatToIntBits( x ) );
	}

	/**
	 * <p>
	 * Generates an hash code for a <code>double</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>double</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, double x ) {
	   // Folds -0.0 and 0.0 to 0 for the same reason as the float overload.
	   return hashCode( source, (x == 0) ? 0 : Double.doubleToLongBits( x ) );
	}

	/**
	 * <p>
	 * Generates an hash code for an <code>Object</code>.
	 *
	 * @param source     the initial hash code
	 * @param x          the <code>Object</code> to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, Object x ) {
		// A null adds nothing, not even the multiply by PRIME, so a null field leaves the hash
		// exactly as before.
		return x == null ? source : (PRIME * source) + x.hashCode();
	}

	/**
	 * <p>
	 * Generates an hash code for an array of <code>Object</code> elements.
	 *
	 * @param source     the initial hash code
	 * @param x          the array of <code>Object</code> element to use
	 * @return Returns the hash code of <code>x</code> added to the initial hash code
	 *		   <code>source</code>.
	 * </p>
	 */
	public final static int hashCode( int source, Object[] x ) {
		// A null array throws NullPointerException. Null elements are skipped as in the Object
		// overload.
		for ( int nIndex = 0; nIndex < x.length; nIndex++ )
			source = hashCode( source, x[nIndex] );
		return source;
	}
}
