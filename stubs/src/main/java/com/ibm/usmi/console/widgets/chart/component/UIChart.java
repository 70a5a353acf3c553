/*
 * Stand-in for the console's chart component. The chart renderer is not rebuilt: the component
 * shows the data points of its chart as a table (colour, label, value). The data model is found by
 * its id among the models registered with registerDataModel.
 */
package com.ibm.usmi.console.widgets.chart.component;

import com.ibm.usmi.console.chart.data.IChartData;
import com.ibm.usmi.console.chart.data.IChartDataModel;
import com.ibm.usmi.console.chart.data.IChartDataPoint;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renders with no renderer: encodeEnd writes a table whose rows are the data points of every
 * series that the model registered under dataModelId returns for dataId. A colour cell gets an rgb
 * background only when the colour has exactly three parts. A missing model id, an unregistered id
 * or null data leaves an empty table. The model registry is static, so registerDataModel on one
 * chart serves all of them, and a later model with the same id replaces the earlier one.
 */
public class UIChart extends UIComponentBase {

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.Chart";

    private static final Map<String, IChartDataModel> MODELS = new ConcurrentHashMap<String, IChartDataModel>();

    private String chartType;

    private String dataModelId;

    private String dataId;

    private String height;

    private String width;

    private String imageFormat;

    private boolean displayAxisTitles;

    private boolean displayChartTitle;

    private boolean displayLegend;

    public UIChart() {
        setRendererType(null);
    }

    /** Makes a data model known to the charts by its id. */
    public static void registerDataModel(IChartDataModel model) {
        MODELS.put(model.getId(), model);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setDataModelId(String dataModelId) {
        this.dataModelId = dataModelId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setDisplayAxisTitles(boolean displayAxisTitles) {
        this.displayAxisTitles = displayAxisTitles;
    }

    public void setDisplayChartTitle(boolean displayChartTitle) {
        this.displayChartTitle = displayChartTitle;
    }

    public void setDisplayLegend(boolean displayLegend) {
        this.displayLegend = displayLegend;
    }

    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("table", this);
        writer.writeAttribute("id", getClientId(context), "id");
        writer.writeAttribute("class", "chart", null);
        IChartDataModel model = dataModelId == null ? null : MODELS.get(dataModelId);
        List<IChartData> data = model == null ? null : model.getChartData(dataId);
        if (data != null) {
            for (IChartData series : data) {
                for (IChartDataPoint point : series.getDataPoints()) {
                    int[] c = point.getColor();
                    writer.startElement("tr", this);
                    writer.startElement("td", this);
                    if (c != null && c.length == 3) {
                        writer.writeAttribute("style", "background-color:rgb(" + c[0] + "," + c[1] + "," + c[2] + ");width:1em", null);
                    }
                    writer.endElement("td");
                    writer.startElement("td", this);
                    writer.writeAttribute("class", "chartLabel", null);
                    writer.writeText(String.valueOf(point.getLabel()), null);
                    writer.endElement("td");
                    writer.startElement("td", this);
                    writer.writeAttribute("class", "chartValue", null);
                    writer.writeText(String.valueOf(point.getValue()), null);
                    writer.endElement("td");
                    writer.endElement("tr");
                }
            }
        }
        writer.endElement("table");
    }

    public Object saveState(FacesContext context) {
        return new Object[] {super.saveState(context), chartType, dataModelId, dataId, height, width};
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        chartType = (String) values[1];
        dataModelId = (String) values[2];
        dataId = (String) values[3];
        height = (String) values[4];
        width = (String) values[5];
    }
}
