/*
 * Stand-in for the console chart's interface of a data point that belongs to a named category.
 */
package com.ibm.usmi.console.chart.data;

import java.util.Locale;

public interface ICategoryBasedChartDataPoint extends IChartDataPoint {

    String getCategoryName(Locale locale);
}
