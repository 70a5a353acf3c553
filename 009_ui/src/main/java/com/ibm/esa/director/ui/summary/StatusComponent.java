package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.beans.SummaryBean;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.summary.ISummaryComponent;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * This class implements the panel that contains status information about the ESA agent.
 * The description, status icon and status text are bound to the SummaryBean.
 */
public class StatusComponent implements ISummaryComponent
	{
	/**
	 * Consts.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM, "
			+"5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users "
			+"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+"Contract with IBM Corp.";

	/**
	 * Component ids for the panel pieces below.
	 */
	private static final String PANEL_ID = "esaSummary_agentStatusBox";
	private static final String TEXT_ID = "esaSummary_agentStatusDescriptionText";
	private static final String STATUS_GRID_ID = "esaSummary_agentStatusGrid";
	private static final String STATUS_ICON_ID = "esaSummary_agentStatusIcon";
	private static final String STATUS_TEXT_ID = "esaSummary_agentStatusText";
	private static final String LABEL_BINDING = "#{SummaryBean.statusDescription}";
	/**
	 * Column classes are comma-separated, one for each of the grid's two columns. Both columns get
	 * the same vertical alignment.
	 */
	private static final String STYLECLASS_STATUS_GRID = "esaVAlignMiddle,esaVAlignMiddle";
	private static final String COMPONENT_ID = "com.ibm.esa.director.ui.summary.StatusComponent";

	/**
	 * Constructor.
	 */
	public StatusComponent()
		{
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getComponentID()
	 */
	public String getComponentID()
		{
		return COMPONENT_ID;
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getLayout()
	 */
	public LayoutType getLayout()
		{
		// Places this panel in the left column of the summary layout.
		return LayoutType.LEFT;
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getParentCategoryID()
	 */
	public String getParentCategoryID()
		{
		// Must equal StatusCategory.getCategoryID(), or this panel is not shown under that
		// category.
		return "com.ibm.esa.director.ui.summary.StatusCategory";
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getUISortWeight()
	 */
	public int getUISortWeight()
		{
		// Orders this panel among the components of the same category. StatusTaskComponent uses
		// 200.
		return 100;
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getUIComponent(java.util.Locale)
	 */
	public UIComponent getUIComponent(Locale locale)
		{
        // Requires an active faces request, since every value binding below is created from this
        // context.
        FacesContext context = FacesContext.getCurrentInstance();

        // The looked-up icon string is not used; the icon comes from the bean binding.
		EsaStringFetcher.getString("SUMMARY_IMAGE_HEALTHY", locale);

		// Create panel.
		HtmlPanelBox container = new HtmlPanelBox();
		container.setId(PANEL_ID);
		container.setLayout("pageDirection");
		container.setStyleClass("summaryContentColumn");
		container.setWidth("100%");

		// Create a text box for the "Agent Status:" label.
		HtmlOutputText systemSummaryLabel = new HtmlOutputText();
		systemSummaryLabel.setId(TEXT_ID);
		systemSummaryLabel.setStyleClass("outputText");

		// Bind the text to the Agent status description value
		ValueBinding vb = context.getApplication().createValueBinding(LABEL_BINDING);
		systemSummaryLabel.setValueBinding("value", vb);

		// The panel lays children out in pageDirection, so the label sits above the status grid in
		// the order they are added.
		container.getChildren().add(systemSummaryLabel);

		// Add this in so we can reflect the current state/status of the ESA agent.
		HtmlPanelGrid healthGrid = new HtmlPanelGrid();
		healthGrid.setId(STATUS_GRID_ID);
		// Two columns keep the icon and the status text on one row, in the order they are added.
		healthGrid.setColumns(2);
		healthGrid.setColumnClasses(STYLECLASS_STATUS_GRID);

		// Refreshes the bean's status fields before the panel is built, so the first render shows
		// the agent's current state. Assumes getInstance() returns a bean here.
		SummaryBean sb = SummaryBean.getInstance();
		sb.updateStatus(locale);

		HtmlOutputText iconComponent = new HtmlOutputText();
		// Escaping is off, so the bound icon string is written out as markup rather than shown as
		// literal text.
		iconComponent.setEscape(false);
		vb = context.getApplication().createValueBinding("#{SummaryBean.statusIconString}");
		iconComponent.setValueBinding("value", vb);
		healthGrid.getChildren().add(iconComponent);

		HtmlOutputText statusText = new HtmlOutputText();
		statusText.setId(STATUS_TEXT_ID);
		statusText.setStyleClass("outputText");

		vb = context.getApplication().createValueBinding("#{SummaryBean.statusString}");
		statusText.setValueBinding("value", vb);
		healthGrid.getChildren().add(statusText);

		container.getChildren().add(healthGrid);

		return container;
		}
	}
