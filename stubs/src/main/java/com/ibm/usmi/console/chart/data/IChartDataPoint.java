/*
 * Stand-in for the console chart's data point interface: a value with its label and colour.
 */
package com.ibm.usmi.console.chart.data;

import com.ibm.usmi.console.chart.IChartTask;

public interface IChartDataPoint {

    String getLabel();

    String getTooltip();

    String getValue();

    Object getValueObject();

    int[] getColor();

    IChartTask getDefaultTask();
}
