/*
 * Reads the service processor's system error log and queues a ChipKill event for every entry whose
 * error data contains a fixed code string. shouldPoll() checks once whether the session supports
 * the error-log read command and caches the answer in the inherited bContinue flag. Each test()
 * reads one entry and, if it is newer than lastLogCheck, reads the entries since that time.
 * Matching entries go to the inherited eventQ with the inherited eventCaster and the session UUID.
 */
package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.events.ASMEventQueueElement;
import com.ibm.sysmgt.lib.events.ChipKillEvent;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemLogProvider;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.util.SelfProcessingQueue;
import com.ibm.util.debug.ASMLog;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This class generates ChipKill events for the event dispatcher from new
 * entries in the system error log.
 *
 *
 */
public class ChipKillEventGenerator extends EventGenerator {

    SystemLogProviderInterface logProvider = null;
    byte[] uuid;
    DCCommSession session = null;

    /**
     * Holds the timestamp of the entry read at the start of the previous test that found new
     * entries; while it is null, no date filter is set.
     */
    Calendar lastLogCheck = null;

    SelfProcessingQueue eventQueue;

    /**
     * Makes sure the supported-command check in shouldPoll runs only once.
     */
    protected boolean bChecked = false;


    public ChipKillEventGenerator(DCCommSession session, ASMEventCaster _eventCaster) {
        super(_eventCaster);

        this.session = session;

        logProvider = new SystemLogProvider(this.session.getBase());

        try {
            uuid = session.getUUID();
        }
        catch (CmdUnsupportedException cue) {
            // A session that cannot report its UUID leaves it null, and null is still passed to
            // each queued element.
            uuid = null;
        }
    }


    public boolean shouldPoll() {

        if (bChecked == false) {
            ASMLog.info.println("ChipkillEventGenerator.shouldPoll()  First time through. ");

            bChecked = true;

            // Caching the answer in bContinue lets later calls skip the session query.
            bContinue = session.getSupportedCommands().isSupportedCommand(Commands.SPC_ERROR_LOG_READ);

            ASMLog.info.println("ChipkillEventGenerator.shouldPoll() Returning " + bContinue);
        }

        return bContinue;
    }


    public void test() {

      //Get last log entry.

      int count = 0;

      Vector entries = new Vector();

      // Clears any date filter left by an earlier test, so this read is not limited to the
      // previous window.
      logProvider.clearFilter();

      try {
          count = logProvider.rLogEntries(entries, 1);

          // An empty log ends the test with lastLogCheck unchanged.
          if (count == 0) {
              return;
          }

          LogEntry entry = (LogEntry)entries.elementAt(0);
          Calendar entryTime;
          entryTime = entry.getTime();

          // Reads further entries only on the first test or when the entry is strictly newer; an
          // equal timestamp is skipped.
          if ( (lastLogCheck == null) || (entryTime.after(lastLogCheck)) ) {
              //need to check new entries.

              if (lastLogCheck != null) {
                  //only read entries since the last check

                  LogEntryFilter filter = new LogEntryFilter();
                  // Limits the following read to entries between the previous check and now.
                  filter.setStartDate(lastLogCheck);
                  filter.setEndDate(Calendar.getInstance());

                  logProvider.setFilter(filter);
              }

              //update our last entry.
              lastLogCheck = entryTime;

              // Appends to the same vector, so the entry already read is scanned as well.
              count += logProvider.rNextLogEntries(entries);

              //enumerate all the entries.
              Enumeration e = entries.elements();

              while(e.hasMoreElements()) {
                  entry = (LogEntry)e.nextElement();
                  String msg = entry.getErrorData();
                  // Each entry whose error data contains this code string queues its own event.
                  if (msg.indexOf("00151700") > -1) {
                      eventQ.enqueue(
                        new ASMEventQueueElement(
                          new ChipKillEvent(entry),
                          eventCaster,
                          uuid
                        )
                      );
                  }
              }

          }

      }
      catch (SPException spe) {
          ASMLog.warning.println("ChipKillEventGenerator::test()  Caught " + spe);
      }
      catch (Exception e) {
          ASMLog.error.println("ChipKillEventGenerator::test()  Caught " + e);
      }

    }

}
