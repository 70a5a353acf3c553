/*
 * Stand-in for the console chart's descriptor interface: the title of a chart.
 */
package com.ibm.usmi.console.chart;

public interface IChartDescriptor {

    String getTitle();
}
