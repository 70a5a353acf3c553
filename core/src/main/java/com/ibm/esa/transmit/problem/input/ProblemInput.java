package com.ibm.esa.transmit.problem.input;

import java.io.Serializable;

/**
 * A request on an already reported problem: close it, or ask for its close. The close type is
 * "close", "requestViaUI" or "requestViaDelete".
 */
public class ProblemInput implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String problemId;
	private final String problemURI;
	private final String reason;
	private final String closeType;
	private final String guid;

	public ProblemInput(String problemId, String problemURI, String reason, String closeType, String guid) {
		this.problemId = problemId;
		this.problemURI = problemURI;
		this.reason = reason;
		this.closeType = closeType;
		this.guid = guid;
	}

	public String getProblemId() {
		return problemId;
	}

	public String getProblemURI() {
		return problemURI;
	}

	public String getProblemCloseReason() {
		return reason;
	}

	public String getProblemCloseType() {
		return closeType;
	}

	public String getGuid() {
		return guid;
	}

	public String toString() {
		return "ProblemInput[" + closeType + ", problem=" + problemId + ", system=" + guid + "]";
	}
}
