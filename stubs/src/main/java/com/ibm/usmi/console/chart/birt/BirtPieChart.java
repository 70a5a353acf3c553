/*
 * Stand-in for the console's pie chart type. The chart renderer is not rebuilt; UIChart shows the
 * data of a chart of this type as a table.
 */
package com.ibm.usmi.console.chart.birt;

public class BirtPieChart {

    public static final String CHART_ID = "com.ibm.usmi.console.chart.birt.PieChart";
}
