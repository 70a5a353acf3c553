/*
 * Stand-in for the console chart's task interface: what a click on a part of a chart opens.
 */
package com.ibm.usmi.console.chart;

public interface IChartTask {
}
