/*
 * Stand-in for the console chart's data interface: a series of data points, with listeners told
 * when they change.
 */
package com.ibm.usmi.console.chart.data;

import java.util.List;

public interface IChartData {

    List<IChartDataPoint> getDataPoints();

    void registerChartDataListener(IChartDataListener listener);

    void unregisterChartDataListener(IChartDataListener listener);
}
