package suf.base;

/**
 * Allows an application to sort QList.
 */

public interface ListElementComparer {

/**
 * Compare two items.
 * @param a					The first object
 * @param b					The second object
 * @return					> 0 if object a is greater, < 0 if object b is greater
 */
public abstract  int compare( Object a, Object b ) throws SUFException ;
}
