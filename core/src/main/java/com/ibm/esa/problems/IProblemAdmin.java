package com.ibm.esa.problems;

/**
 * Acts on the reported problems: close, request a close, read back, remove.
 */
public interface IProblemAdmin {

	public IProblemEntry close(String problemId, String reason);

	public IProblemEntry update(String problemId, String problemURI, String reason, String guid);

	public IProblemEntry create(String problemId);

	public IProblemEntry get(String problemId);

	public IProblemEntry refresh(String problemId);

	public boolean remove(String problemId);
}
