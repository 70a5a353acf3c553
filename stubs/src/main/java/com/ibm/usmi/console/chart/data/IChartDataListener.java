/*
 * Stand-in for the console chart's listener interface: told when a chart's data changed.
 */
package com.ibm.usmi.console.chart.data;

public interface IChartDataListener {

    void newDataAvailable(IChartData data);
}
