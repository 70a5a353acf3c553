/*
 * Wraps a Message as an exception, using its text as the exception message and keeping its ID for
 * tellMsgID.
 */
package suf.storable;

import java.io.IOException;

import suf.base.SUFException;
import suf.messages.Message;

public class RWException extends SUFException
{
   private static final long serialVersionUID = 1L;
   int msgID;
   public RWException( Message inMsg)
   {
      super( inMsg.tellMessage());
      msgID = inMsg.tellID();
   }
   public RWException( boolean inIsInflateErr, IOException inE)
   {
      // The ID is 1 when inIsInflateErr is set and 3 otherwise, and the message carries the
      // IOException's text.
      this( new Message( inIsInflateErr ? 1
                              : 3,
                         inE.getMessage()));
   }
   public String getMessage()
   {
      return super.getMessage();
   }
   int tellMsgID() { return msgID; }
}
