/*
 * Stand-in for the remote-access library's IBM i command result (vendor library, not served):
 * the messages that the jt400 command call returned.
 */
package com.ibm.tivoli.remoteaccess;

import com.ibm.as400.access.AS400Message;

public class ProgramOutputAS400 extends ProgramOutput {

    private final AS400Message[] messages;

    public ProgramOutputAS400(int returnCode, AS400Message[] messages) {
        super(returnCode, join(messages).getBytes(), new byte[0], false);
        this.messages = messages == null ? new AS400Message[0] : messages;
    }

    public AS400Message[] getAS400Messages() {
        return messages;
    }

    private static String join(AS400Message[] messages) {
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (AS400Message m : messages) {
                sb.append(m.getID()).append(": ").append(m.getText()).append('\n');
            }
        }
        return sb.toString();
    }
}
