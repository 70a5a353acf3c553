package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.chart.birt.BirtPieChart;
import com.ibm.usmi.console.navigator.model.NavImage;
import com.ibm.usmi.console.summary.ISummaryComponent;
import com.ibm.usmi.console.widgets.chart.component.UIChart;

import java.util.Locale;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

/**
 * The problems summary component.
 * 
 */
public class ProblemsComponent implements ISummaryComponent
{
	public static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	// The unique component id.
	private static final String COMPONENT_ID = "com.ibm.esa.director.ui.summary.ProblemComponent";

	// Unique ids used in the UI component tree.
	private static final String PANEL_ID = "esaSummary_problemsComponentBox";
	private static final String TEXT_ID = "esaSummary_problemsComponentText";

	private static final String CHART_GRID_ID = "esaSummary_chartGrid";
	private static final String CHART_ID = "esaChart_problemsChart";
	private static final String CHART_LEGEND_ID = "esaChart_legendGrid";
	private static final String CHART_ICON_LINK_ID = "esaChart_statusGrid";
	/**
	 * Link ids get "_" plus the key, e.g. "esaChart_legendLink_error", so the three links stay
	 * distinct.
	 */
	private static final String ROOT_LINK_ID = "esaChart_legendLink";
	private static final String ROOT_LINK_TEXT_ID = "esaChart_legendLinkText";

	// Component details
	private static final String DESCRIPTION_BINDING = "#{SummaryBean.problemDescription}";

	/**
	 * One class per column of the two-column chart grid, so the chart and legend columns both
	 * align to the top.
	 */
	private static final String STYLECLASS_CHART_GRID = "esaVAlignTop,esaVAlignTop";
	private static final String STYLECLASS_STATUS = "updateHealthStatusSummaryItem";

	// Status images to indicate the type of problem.
	private static final String ICON_ERROR = NavImage.getConsoleImagePath("statusCritical_obj16.gif");
	private static final String ICON_WARNING = NavImage.getConsoleImagePath("statusWarning_obj16.gif");
	private static final String ICON_HEALTHY = NavImage.getConsoleImagePath("statusSuccess_obj16.gif");

	// Actions associated with the problem summary links.
	private static final String LINK_ERROR = "#{systemHealthBean.onErrorSummaryLink}";
	private static final String LINK_WARNING = "#{systemHealthBean.onWarningSummaryLink}";
	private static final String LINK_HEALTHY = "#{systemHealthBean.onGreenSummaryLink}";

	// Labels for the summary links.
	private static final String LABEL_ERROR = "#{SummaryBean.errorSummary}";
	private static final String LABEL_WARNING = "#{SummaryBean.warningSummary}";
	private static final String LABEL_HEALTHY = "#{SummaryBean.greenSummary}";

	/**
	 * Get the unique component id.
	 */
	public String getComponentID()
	{
		return COMPONENT_ID;
	}

	/**
	 * Get the preferred layout.
	 */
	public LayoutType getLayout()
	{
		return ISummaryComponent.LayoutType.LEFT;
	}

	/**
	 * Get the parent category id.
	 */
	public String getParentCategoryID()
	{
		return "com.ibm.esa.director.ui.summary.ProblemsCategory";
	}

	/**
	 * Get the UI sort weight. Components with lower sort weight show first.
	 */
	public int getUISortWeight()
	{
		// Within ProblemsCategory this component (100) comes before ProblemsTaskComponent (200).
		return 100;
	}

	/**
	 * Get the UI component associated with this item.
	 * 
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getUIComponent(java.util.Locale)
	 */
	public UIComponent getUIComponent(Locale locale)
	{

		// Get the FacesContext instance
		FacesContext context = FacesContext.getCurrentInstance();

		// Alt texts are resolved once for the given locale while the tree is built.
		String altErrorText = EsaStringFetcher.getString("SUMMARY_IMAGE_ERROR", locale);
		String altWarningText = EsaStringFetcher.getString("SUMMARY_IMAGE_WARNING", locale);
		String altHealthyText = EsaStringFetcher.getString("SUMMARY_IMAGE_HEALTHY", locale);

		// Create a container to hold the component.
		HtmlPanelBox container = new HtmlPanelBox();

		// Set container component attributes.
		container.setId(PANEL_ID);
		container.setLayout("pageDirection");
		container.setStyleClass("summaryContentColumn");
		container.setWidth("100%");

		// Create a text component to display the summary text.
		HtmlOutputText problemComponentText = new HtmlOutputText();

		// Set text component attributes.
		problemComponentText.setId(TEXT_ID);
		problemComponentText.setStyleClass("outputText");

		// Create a value binding.
		ValueBinding vb = context.getApplication().createValueBinding(DESCRIPTION_BINDING);

		// Set the text component value binding and add to the container.
		problemComponentText.setValueBinding("value", vb);
		// The text is bound to SummaryBean.problemDescription, so it is evaluated at render time,
		// not now.
		container.getChildren().add(problemComponentText);

		// chart grid
		HtmlPanelGrid chartGrid = new HtmlPanelGrid();
		chartGrid.setId(CHART_GRID_ID);
		// Children fill cells in the order added: the chart first, then the legend grid.
		chartGrid.setColumns(2);
		chartGrid.setColumnClasses(STYLECLASS_CHART_GRID);

		// Add the chart to the grid
		UIChart chart = new UIChart();
		chart.setId(CHART_ID);
		chart.setChartType(BirtPieChart.CHART_ID);
		chart.setDataModelId("ESA_PROBLEMS_CHART_MODEL");
		// This key ties the chart to the managed bean that holds the ProblemsChartDataPoint data.
		chart.setDataId(ProblemsChartDataPoint.CHART_DATA_KEY);
		chart.setHeight("140");
		chart.setWidth("140");
		chart.setImageFormat("PNG");
		chart.setDisplayAxisTitles(false);
		chart.setDisplayChartTitle(false);
		// The chart's own legend is hidden; the icon and link grid built below sits beside it
		// instead.
		chart.setDisplayLegend(false);
		chartGrid.getChildren().add(chart);
		
		// chart links grid		
		HtmlPanelGrid chartLinksGrid = new HtmlPanelGrid();
		chartLinksGrid.setId(CHART_LEGEND_ID);
		chartLinksGrid.setStyleClass("panelGrid");
		chartLinksGrid.setColumns(1);
		
		// Insert the root node of this table, a grid containing status icons and text
		// with links
		HtmlPanelGrid iconLinkGrid = new HtmlPanelGrid();
		iconLinkGrid.setId(CHART_ICON_LINK_ID);
		iconLinkGrid.setStyleClass(STYLECLASS_STATUS);
		// Two columns, with each icon added just before its link, keep each icon and link on one
		// row.
		iconLinkGrid.setColumns(2);
		
		// Add three status icons, each followed by a link
		// Error status
		UIComponent errorIcon = createLegendIcon("error", ICON_ERROR, altErrorText);
		// The order of adding sets the row order: error, warning, healthy.
		UIComponent errorLink = createLegendLink("error", LABEL_ERROR, LINK_ERROR);
		iconLinkGrid.getChildren().add(errorIcon);
		iconLinkGrid.getChildren().add(errorLink);
		
		// Warning status
		UIComponent warningIcon = createLegendIcon("warning", ICON_WARNING, altWarningText);
		UIComponent warningLink = createLegendLink("warning", LABEL_WARNING, LINK_WARNING);
		iconLinkGrid.getChildren().add(warningIcon);
		iconLinkGrid.getChildren().add(warningLink);
		
		// Healthy status
		UIComponent healthyIcon = createLegendIcon("healthy", ICON_HEALTHY, altHealthyText);
		UIComponent healthyLink = createLegendLink("healthy", LABEL_HEALTHY, LINK_HEALTHY);
		iconLinkGrid.getChildren().add(healthyIcon);
		iconLinkGrid.getChildren().add(healthyLink);
		
		// Add to chart links grid the root layout of this grid so the
		// rest are nested in their grid
		chartLinksGrid.getChildren().add(iconLinkGrid);
		
		// Add the chart links grid to the chart grid
		chartGrid.getChildren().add(chartLinksGrid);

		// Add the chart grid to the container.
		container.getChildren().add(chartGrid);
		
		return container;
	}
	
	/**
	 * Builds a command link whose label is an EL value binding and whose action listener is an EL
	 * method binding.
	 */
	private static UIComponent createLegendLink(String key,
			String label,
			String action)
	{
		Application app = FacesContext.getCurrentInstance().getApplication();
		
		HtmlCommandLink link = new HtmlCommandLink();
		link.setId(ROOT_LINK_ID + "_" + key);
		link.setStyleClass("summaryLink");
		
		// The expression must name a bean method that takes exactly one ActionEvent. As an action
		// listener it yields no navigation outcome.
		MethodBinding mb = app.createMethodBinding(action, new Class[]{ ActionEvent.class });
		link.setActionListener(mb);
		
		HtmlOutputText linkLabel = new HtmlOutputText();
		linkLabel.setId(ROOT_LINK_TEXT_ID + "_" + key);
		linkLabel.setStyleClass("outputText");
		
		ValueBinding linkLabelValueBinding = 
			app.createValueBinding(label);
		linkLabel.setValueBinding("value", linkLabelValueBinding);
		link.getChildren().add(linkLabel);
		
		return link;
	}
	
	/**
	 * Builds raw img markup instead of an image component.
	 */
	private static UIComponent createLegendIcon(String key, 
			String iconPath, 
			String iconAlt)
	{
		HtmlOutputText out = new HtmlOutputText();
		// Escaping is off so the string renders as an img element rather than as literal text.
		out.setEscape(false);
		
		// The leading "/" makes the path from NavImage.getConsoleImagePath root-relative.
		out.setValue("<img id=\"esaChart_image_" + key + "\"" +
				" src=\"/" + iconPath + "\"" +
				" alt=\"" + iconAlt + "\"" +
				" height=\"16\" width=\"16\" class=\"graphicImageEx\" />");
		return out;
	}
}
