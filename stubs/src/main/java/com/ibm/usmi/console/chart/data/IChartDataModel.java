/*
 * Stand-in for the console chart's data model interface: the data of the charts shown under the
 * model's id.
 */
package com.ibm.usmi.console.chart.data;

import com.ibm.usmi.console.chart.IChartDescriptor;

import java.util.List;

public interface IChartDataModel {

    String getId();

    List<IChartData> getChartData(String key);

    IChartDescriptor getChartDescriptor(String key);
}
