/*
 * Sends Hawk commands through one native driver shared by all instances and handles commands that
 * are answered by alerts. For response types 4, 5 and 6, sendCommand pauses the alert reader
 * thread and sends the request. It then polls for alerts until one matches the expected command
 * type, passing every alert it receives to the broadcaster queue. Other commands are sent once and
 * return the buffer that was passed to the driver. initAlert creates the reader and queue, and
 * shutdown, logoff or finalize stops them.
 */
package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.exception.CommBufferException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertInformationAcknowledgement;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSystemInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertBroadcaster;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertElement;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertReader;
import com.ibm.util.QueueException;
import com.ibm.util.debug.ASMLog;

/**
 * HawkBase sends Hawk commands through the native driver.
 *
 * Sending of a command is mutually exclusive (via the synchronized
 * block on the shared driver instance around nSendCommand() in
 * sendOneRequest()).
 */
public class HawkBase extends AbstractHawkBase implements HawkAlertBase
{
  protected HawkAlertReader        reader                     = null;
  protected HawkAlertBroadcaster   queue                      = null;

  /**
   * This field is static, so every instance uses the same driver object. The synchronized block on
   * it in sendOneRequest therefore serializes native sends across all instances.
   */
  protected static HawkDriverBase  base;

  public HawkBase() throws SPCommException
  {
    // construct a single driver instance
    if (null == base) base = HawkDriverBase.getInstance();

    // put the connection into a known state
    MsgSystemInformationRequest sysinfo_request = new MsgSystemInformationRequest();
    // An SPCommException from this first request escapes the constructor, so no instance is
    // created without one successful send.
    sendCommand(sysinfo_request);
    // don't care about the response
  }

  public void logoff() throws SPException
  {
    shutdown();
  }

  public void finalize()
  {
    shutdown();
  }

  public void initAlert()
  {
    queue = HawkAlertBroadcaster.getInstance(this);
    reader = HawkAlertReader.getInstance(this, queue);
  }

  public HawkAlertBroadcaster getAlertQueue()
  {
    return queue;
  }

  public HawkAlertReader getAlertReader()
  {
    return reader;
  }

  public byte[] sendCommand(HawkCmd cmd) throws SPCommException
  {
    byte[] respBytes = null;

    switch (cmd.getResponseType()) {
      case 4:
      case 5:
      case 6:

        // suspend the reader thread
        if (null != reader) reader.suspend();
        try {
        boolean bContinue = true;
        int errCounter = 0;
        // Pausing the reader before sending keeps it from consuming the alert that answers this
        // command. The finally block resumes the reader even when the loop throws.
        sendOneRequest(cmd);

        // respBytes[1] is the alert's command type. A 0xAC alert with 0x40 in byte 2 is not
        // treated as a failure and the loop keeps polling. Null polls are never reset by a
        // received alert, so the sixth empty poll in total aborts the command.
        do {
          respBytes = getOneAlert();
          if (null != respBytes) {

            if (null != queue) {
              try {
                // When enqueuing fails with QueueException, the alert is dropped from the queue
                // but is still checked against the expected type.
                HawkAlertElement element = new HawkAlertElement(respBytes, queue);
                queue.enqueue(element);
              }
              catch (QueueException qe) {
                // no logging required
              }
            }

            if (respBytes[1] == cmd.getExpectedCmdType()) {
              bContinue = false;
            }
            else if (respBytes[1] == (byte) 0xAC) {
              // if not a cmd id failure error alert
              if (respBytes[2] != (byte) 0x40)
              throw new CommFailedException("Hawk Communication failed.  Error details: "
                                                + parseErrorDetailsFromCommAlert(respBytes[2]) + ".");
            }
          }
          else {
            errCounter++;
            if (errCounter > 5) {
              ASMLog.error.println("HawkBase::sendCommand()  Hawk communication failed: No Alert Response");
              throw new CommFailedException("Hawk Communication failed. No Alert Response");
            }
          }

        } while (bContinue);
        }
        finally {
        // resume the reader thread
        if (null != reader) reader.resume();
        }
        break;

      default:
        respBytes = sendOneRequest(cmd);
        break;
    }
    return respBytes;
  }

  protected byte[] sendOneRequest(HawkCmd cmd) throws SPCommException
  {
    byte[] buffer = cmd.getFormattedCommandBytes();
    boolean rc = false;

    try {
      // the first byte is the length -- it isn't sent
      int sendLength = buffer[0]; // length starts with first real byte of data
      System.arraycopy(buffer, 1, buffer, 0, sendLength);
      synchronized (base) {
        rc = base.nSendCommand(buffer, sendLength, cmd.getIsReadFlag());
      }

      if (false == rc) {
        throw new CommFailedException("nSendCommand() failed");
      }
      // the formatted buffer is returned.
      return buffer;
    }
    catch (ArrayIndexOutOfBoundsException oobe) {
      throw new CommBufferException(oobe.toString());
    }
    catch (SPCommException spce) {
      throw spce;
    }
    catch (UnsatisfiedLinkError ule) {
      // An UnsatisfiedLinkError is thrown when the native method cannot be bound. It is turned
      // into a CommFailedException so callers only handle SPCommException.
      throw new CommFailedException(ule.toString());
    }
  }

  public void sendAcknowledgment(byte alertid)
  {
    try {
      AlertInformationAcknowledgement ack = new AlertInformationAcknowledgement(alertid);
      // Acknowledgment failures are swallowed, so getOneAlert still returns the alert it read.
      sendCommand(ack);
    }
    catch (SPCommException spce) {
    }
  }

  public boolean doGracefulShutdown()
  {
    return base.nDoGracefulShutdown();
  }
  
  public int[] getConnectionStack()
  {
    return new int[] { 512 };
  }

  public byte[] getOneAlert() throws SPCommException
  {
    // A reply whose byte 1 equals the request's own command type means no alert is pending, so
    // null is returned. Any other reply is acknowledged by its alert type byte before it is
    // returned.
    AlertInformationRequest request = new AlertInformationRequest();
    byte response[] = sendCommand(request);
    if (response[1] == request.getCmdType()) {
      return null;
    }
    sendAcknowledgment(response[1]);
    return response;
  }

  protected String parseErrorDetailsFromCommAlert(byte errorType)
  {

    // Masking with 255 treats the byte as unsigned. Each set bit among 0x01, 0x02, 0x04, 0x08,
    // 0x40 and 0x80 adds its text, joined by "  and  ", and bits 0x10 and 0x20 add nothing. For
    // example, 0x03 yields "Timeout exceeded 100 ms/byte  and  Checksum error", and 0 yields an
    // empty string.
    int error = 255 & errorType;
    StringBuffer buffer = new StringBuffer();

    int numErrors = 0;

    if ((error & 0x01) > 0) {
      buffer.append("Timeout exceeded 100 ms/byte");
      numErrors++;
    }

    if ((error & 0x02) > 0) {
      if (numErrors > 0) {
        buffer.append("  and  ");
      }
      buffer.append("Checksum error");
      numErrors++;
    }

    if ((error & 0x04) > 0) {
      if (numErrors > 0) {
        buffer.append("  and  ");
      }
      buffer.append("Unidentified command");
      numErrors++;
    }

    if ((error & 0x08) > 0) {
      if (numErrors > 0) {
        buffer.append("  and  ");
      }
      buffer.append("Unreasonable length");
      numErrors++;
    }

    if ((error & 0x40) > 0) {
      if (numErrors > 0) {
        buffer.append("  and  ");
      }
      buffer.append("Command completed with no errors");
      numErrors++;
    }

    if ((error & 0x80) > 0) {
      if (numErrors > 0) {
        buffer.append("  and  ");
      }
      buffer.append("I2C slave error");
      numErrors++;
    }
    return buffer.toString();
  }

  public void shutdown()
  {

    // The reader and queue are stopped but keep their references, and the shared driver is left
    // untouched.
    if (null != reader) {
      reader.stop();
    }
    if (null != queue) {
      queue.stop();
    }

  }

}
