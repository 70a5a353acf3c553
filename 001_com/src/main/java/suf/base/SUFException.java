package suf.base;

import suf.messages.Message;

/**
 * SUFException is the one exception used by the entire suf package.
 */

public class SUFException extends java.lang.Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when built from a plain string.
	 */
	int msgID = 0;
	public SUFException(String inMsg) { super( inMsg ); }
	public SUFException(Message inMsg) { super( inMsg.tellMessage() );
										msgID = inMsg.tellID();
	}
	public int tellMessageID() { return msgID; }

}
