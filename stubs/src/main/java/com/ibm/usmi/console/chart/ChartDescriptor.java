/*
 * Stand-in for the console chart's descriptor: the title of a chart.
 */
package com.ibm.usmi.console.chart;

public class ChartDescriptor implements IChartDescriptor {

    private final String title;

    public ChartDescriptor(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
