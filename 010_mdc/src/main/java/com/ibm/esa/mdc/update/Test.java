/*
 * Prints the current day of the month and the Calendar day of the week (1 for Sunday through 7 for
 * Saturday); both lines carry the label "day: ".
 */
package com.ibm.esa.mdc.update;

import java.util.Calendar;
import java.util.Date;

/**
 * For testing
 */
public class Test {
    public static void main(String[] args) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        System.out.println("day: " + day);
        System.out.println("day: " + week);
    }
}
