package suf.base;

/**
 * Allows a class to be cloned.
 * Purpose of sufClone is to provide a polymorphic way to clone
 * sub-objects in the suf package that are SUFCloneable.
 */
public interface SUFCloneable {
	/**
	 * Duplicate this objects
	 * @return                  Identical copy of this object
	 */
	public SUFCloneable sufClone() throws SUFException; 
}
