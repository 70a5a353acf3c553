/*
 * Carries a message and an ID; the Message constructor sets the inherited msgID, which
 * tellMessageID returns.
 */
package suf.base;

import suf.messages.Message;

/**
 * SUFException raised for directory existence problems.
 */

public class SUFDirExistException extends SUFException {

	private static final long serialVersionUID = 1L;
	/**
	 * Leaves msgID at its inherited zero.
	 */
	public SUFDirExistException(String inMsg) { super( inMsg ); }
	public SUFDirExistException(Message inMsg) { super( inMsg.tellMessage() );
										msgID = inMsg.tellID();
	}
	public int tellMessageID() { return msgID; }

}
