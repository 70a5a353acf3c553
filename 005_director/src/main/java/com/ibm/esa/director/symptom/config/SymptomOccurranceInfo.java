package com.ibm.esa.director.symptom.config;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Bean containing symptom match occurrence information.
 */

public class SymptomOccurranceInfo {

    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
        "(C) COPYRIGHT 2008.  " +
        "All Rights Reserved. US Government Users restricted Rights - Use, " +
        "Duplication " +
        "or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Constructor that takes a serviceable condition ID. 
     * 
     * @param symId  serviceable condition ID
     */
    public SymptomOccurranceInfo(String symId){
        if ( symId == null ) {
            throw new IllegalArgumentException("Symptom id is null");
        }
        this.id = symId;
        // A sorted set keeps dates ascending, so first() is the oldest and last() the newest.
        // Equal timestamps collapse into one occurrence.
        symptomOccurrancies = new TreeSet<Date>();
    }
    
    /**
     * Adds a symptom occurrence.
     * 
     * @param sym symptom
     */
    public void addSymptom(Symptom sym) {
        // Only symptoms whose error code equals this ID are counted here.
        if ( !(id.equals(sym.getErrorCode())) ) {
            throw new IllegalArgumentException("Invalid symptom error code " + 
                    sym.getErrorCode() + " expected " + id);
        }
        symptomOccurrancies.add(sym.getErrorDate());
        // Caps the history at MAX_SYMPTOMS by dropping the oldest date. This matches the frequency
        // limit of 100 in ServiceableCondition, so any valid frequency can still be reached.
        if ( symptomOccurrancies.size() > MAX_SYMPTOMS ) {
            symptomOccurrancies.remove(symptomOccurrancies.first());
        }
    }
    
    /**
     * Returns true if the occurrence count for the specified interval has been
     * exceeded.  If so, resets the counter. 
     */
    public boolean isThresholdExceeded(int frequency, long interval) {
        return isThresholdExceeded(frequency, interval, true);
    }
    
    /**
     * Returns true if the occurrence count for the specified interval has been
     * exceeded.  If true and doCleanup is true, resets the counter. 
     * 
     * @param frequency the maximum number of occurrences of the serviceable
     *                  condition within the given time interval.
     * @param interval  the maximum time interval between the serviceable condition
     *                  occurrences specified in milliseconds.
     * @param doCleanup indicates whether or not the count should be reset if
     *                  the threshold has been exceeded.
     */

    
    public boolean isThresholdExceeded(int frequency, long interval, boolean doCleanup) {
        Date oldestDate = null;
        Date newestDate = null;
        
        int symptomCount = symptomOccurrancies.size();
        
        // For frequency 3, interval 60000, and dates 0, 20000 and 50000 ms, the span is 50000 ≤
        // 60000, so the threshold is exceeded and the set is cleared when doCleanup is true.
        if ( symptomCount >= frequency ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug(id + " " + symptomCount + " >= " + frequency );
            }
            
            // check time frame
            // Only the latest frequency occurrences must lie within the interval.
            oldestDate = symptomOccurrancies.toArray(new Date[symptomCount])[frequency > 0 ? symptomCount - frequency : 0];
            newestDate = (symptomOccurrancies.last());
            long symptomTimeSpan = newestDate.getTime() - oldestDate.getTime();
            // An interval of 0 accepts any span, so only the count matters.
            if ( symptomTimeSpan <= interval || interval == 0L) {
                if ( logger.isDebugEnabled() ) {
                    logger.debug(id + " threshold exceeded, reset counter" );
                }
                if ( doCleanup ) {
                    symptomOccurrancies.clear();
                }
                return true;
            } else {
                if ( logger.isDebugEnabled() ) {
                    logger.debug(id + " threshold not exceeded" );
                }
                // remove old occurrences
                if ( doCleanup ) {
                    // Trims relative to the newest occurrence, not the current time.
                    removeOldSymptoms(newestDate, interval);
                }
            }
        }
        return false;
    }
    
    /**
     * Removes symptoms that occurred more than interval ms ago.
     * @param interval
     */
    public int removeOldSymptoms(long interval) {
        // This overload measures age from the current time.
        Date newestDate = new Date();
        return removeOldSymptoms(newestDate, interval);
    }
    
    /**
     * Resets the symptom occurrence counter to 0.
     */
    public void reset() {
        symptomOccurrancies.clear();
    }
    
    /**
     * Removes symptoms older than interval ms before newestDate and returns
     * the number of symptoms removed.
     */
    public int removeOldSymptoms(Date newestDate, long interval) {
        int removed = 0;
        long symptomTimeSpan = 0;
        Date wrkDate = null;
        // Ascending order lets the loop stop at the first date in range. For newest 10000,
        // interval 3000 and dates 5000, 6500, 8000: 5000 and 6500 are removed (spans 5000 and
        // 3500), and 8000 stays (span 2000).
        for ( Iterator<Date> i = symptomOccurrancies.iterator();i.hasNext(); ) {
                wrkDate = i.next();
                symptomTimeSpan = newestDate.getTime() - wrkDate.getTime();
                if ( symptomTimeSpan <= interval ) {
                    break;  // everything left is within range
                } else {
                    i.remove();
                    removed++;
                }
        }
        return removed;
    }
    
    public int getSymptomCount() {
        return symptomOccurrancies.size();
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb  = new StringBuffer();
        Date dt = null;
        for ( Iterator<Date> i = symptomOccurrancies.iterator();i.hasNext(); ) {
                dt = i.next();
                sb.append(dt.getTime() + " ");
        }
        return sb.toString();        
    }
    
    private static Log logger = LogFactory.getLog(SymptomOccurranceInfo.class.getName());
    private String id;
    private SortedSet<Date> symptomOccurrancies;
    public static final int MAX_SYMPTOMS = 100;
    
    /**
     * Returns symptom ID.
     */    
    public String getId() {
        return this.id;
    }
    
    /**
     * Sets symptom occurrencies for cache load.
     * 
     * @param symptomTimes - a list containing the symptom occurrence dates
     */
    public void setSymptomOccurrancies(ArrayList<Date> symptomTimes) {
        // Adds to any existing dates with no MAX_SYMPTOMS trimming.
        for ( int i = 0; i < symptomTimes.size(); i++ ) {
            symptomOccurrancies.add(symptomTimes.get(i));
        }
    }
    
    /**
     * Sets symptom occurrencies for cache load.
     * 
     * @param symptomTimes String containg symptom occurrence times separated by spaces
     */
    
    public void setSymptomOccurrancies(String symptomTimes) {
        // Reads the format toString writes: millisecond values separated by whitespace. A
        // non-numeric token throws NumberFormatException after the earlier tokens were already
        // added.
        StringTokenizer st = new StringTokenizer(symptomTimes);
        while (st.hasMoreTokens())
        { 
            Date occurrance = new Date();
            occurrance.setTime( Long.parseLong(st.nextToken()));
            symptomOccurrancies.add(occurrance);
        }
    }
    
}
