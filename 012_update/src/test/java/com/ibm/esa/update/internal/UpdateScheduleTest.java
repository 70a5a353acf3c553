/*
 * Checks the delay that UpdateJob.computeSleep returns for a schedule table by turning it back
 * into a calendar time and comparing the day of year, hour and minute with the expected run. Each
 * test wraps a stub Update in the job, so only the schedule values decide the result.
 */
package com.ibm.esa.update.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ecc.protocol.Identity;

import java.util.Calendar;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The rule of the update jobs' schedule: the next run is "update.day" days after the last check,
 * at update.hour:update.min; a time already past moves to "update.day" days from now.
 */
public class UpdateScheduleTest {

    /**
     * The stub applies nothing and reports no update ids and an empty identity, so the job under
     * test depends on the schedule table alone.
     */
    private static UpdateJob job(Hashtable<String, Object> schedule) {
        Update update = new Update("com.ibm.esa.update.test") {
            protected void apply(String[] files) {
            }

            protected String[] getUpdateIds() {
                return new String[0];
            }

            protected Identity getSubject() {
                return new Identity();
            }
        };
        return new UpdateJob(update, schedule);
    }

    private static Hashtable<String, Object> schedule(int day, int hour, int min, Calendar lastCheck) {
        Hashtable<String, Object> s = new Hashtable<String, Object>();
        s.put("update.day", Integer.valueOf(day));
        s.put("update.hour", Integer.valueOf(hour));
        s.put("update.min", Integer.valueOf(min));
        // A null lastCheck leaves the key out, so the job sees no earlier check.
        if (lastCheck != null)
            s.put("update.lastcheck", Long.valueOf(lastCheck.getTimeInMillis()));
        return s;
    }

    /**
     * Turns a delay in milliseconds into the calendar time that lies that far from the current
     * moment.
     */
    private static Calendar at(long delay) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + delay);
        return c;
    }

    @Test
    public void nextRunIsDaysAfterLastCheckAtTheConfiguredTime() {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, -1);
        // A last check one day ago plus 3 days puts the run two days from now, still in the
        // future, so it stays at 04:30 on that day.
        Calendar next = at(job(schedule(3, 4, 30, last)).computeSleep());
        Calendar expected = (Calendar) last.clone();
        expected.add(Calendar.DATE, 3);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(4, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
    }

    @Test
    public void pastTimeMovesToConfiguredDaysFromNow() {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, -30);
        // Thirty days ago plus 2 days is 28 days in the past, so the test expects the run 2 days
        // from now at 01:15 and a positive delay.
        long delay = job(schedule(2, 1, 15, last)).computeSleep();
        assertTrue(delay > 0);
        Calendar next = at(delay);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 2);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(1, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, next.get(Calendar.MINUTE));
    }

    @Test
    public void missingOrForeignValuesUseDefaults() {
        Hashtable<String, Object> s = new Hashtable<String, Object>();
        // String values are not the Integer the other tests store, so the test expects them
        // ignored: the job stays enabled and runs 5 days from now at hour 0.
        s.put("update.day", "3");
        s.put("update.enable", "false");
        UpdateJob job = job(s);
        assertTrue(job.isEnabled());
        Calendar next = at(job.computeSleep());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 5);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, next.get(Calendar.HOUR_OF_DAY));
    }
}
