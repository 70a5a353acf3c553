package com.ibm.esa.problems;

import org.osgi.framework.InvalidSyntaxException;

/**
 * Lists the reported problems.
 */
public interface IProblemReader {

	/**
	 * @param filter an LDAP filter over the problem properties (ProblemID, System, PMRNumber, ...),
	 *            or null for all problems
	 */
	public IProblemEntry[] listProblems(String filter) throws InvalidSyntaxException;
}
