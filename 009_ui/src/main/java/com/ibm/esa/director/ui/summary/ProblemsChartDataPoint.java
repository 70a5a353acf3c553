package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.chart.IChartTask;
import com.ibm.usmi.console.chart.data.ICategoryBasedChartDataPoint;
import com.ibm.usmi.console.chart.data.IChartData;
import com.ibm.usmi.console.chart.data.IChartDataListener;
import com.ibm.usmi.console.chart.data.IChartDataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements the IConsole specific interfaces required
 * to create and populate the problem chart.
 *
 */

public abstract class ProblemsChartDataPoint implements IChartData, IChartDataPoint,
	ICategoryBasedChartDataPoint, IProblemRequestListener
{

	static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	// This string is used as a key to the managed bean that has access
	// to the data.
	public static final String CHART_DATA_KEY = "ESA_PROBLEM_DATA";

	// The logger for this class.
	static final Logger m_logger = Activator.getLogger();
	
	// Colors for indicating status in the problem chart
	public static final int[] RED = { 173, 12, 0};
	public static final int[] YELLOW = { 255, 239, 132 };
	public static final int[] BLUE = {123, 142, 173};
	public static final int[] GREEN = {16, 154, 49};
	public static final int[] GREY = {210, 210, 210};
	
	// The list of datapoints that this class represents.  Initialized
	// in the constructor
	private List<IChartDataPoint> datapoints = new ArrayList<IChartDataPoint>();
	
	// The listeners for this class. Initialized in constructor.
	private List<IChartDataListener> listeners = null;

	// State of this data point
	private int[] m_color = null;
	/**
	 * m_label is a message key, not display text. getLabel, getTooltip and getCategoryName all
	 * resolve it through EsaStringFetcher.
	 */
	private String m_label = "chartDataLabel";
	private Locale m_locale = null;
	private String m_id = "DEFAULT_ID";
	/**
	 * Keeps register and deregister calls paired, so the container sees each id at most once.
	 */
	private boolean m_registered = false;
	private int m_data = 0;
	private ProblemRequestContainer m_container = null;

	/**
	 * Callers that add listeners must use the five-argument constructor, because only it sets
	 * m_container.
	 */
	public ProblemsChartDataPoint(Locale locale)
	{
		// Initialize local variables
		m_locale = locale;
		listeners = new ArrayList<IChartDataListener>();
		
		// Chart data points point to themselves
		datapoints.add(this);		
	}
	
	public ProblemsChartDataPoint(String id,
			ProblemRequestContainer container,
			String label,
			int[] color,
			Locale locale)
	{
		// The listener list and the self entry in datapoints exist before the fields below are
		// set.
		this(locale);

		// Initialize local variables
		m_color = color;
		m_label = label;
		
		// This id is used with the chart container
		m_id = id;
		// The getData() call below runs inside this constructor, before any subclass constructor
		// body, so a subclass's getData must not rely on fields that its constructor sets.
		m_container = container;
		
		// Initialize data point data by updating data
		m_data = getData().size();
		
	}
	
	/**
	 * Each chart data point provides its parent with its information, specifically
	 * the color associated with that data category and the number of points that 
	 * belong to that category
	 */
	public int[] getColor() {

		// Returns the array passed to the constructor itself, so changing its elements changes the
		// color of this point.
		return m_color;
	}

	/**
	 * Parent chart data points point to a list of associated 
	 * IChartDataPoints.	
	 */
	public List<IChartDataPoint> getDataPoints() {
		// The live list is returned, not a copy.
		return datapoints;
	}

	/**
	 * No default task is provided, so this returns null.
	 * 
	 * This method is implemented to satisfy the IChartDataPoint interface
	 */
	public IChartTask getDefaultTask() {
		return null;
	}

	/**
	 * Each datacategory provides a label which the parent
	 * uses in the map keys and to display the data label.
	 */
	public String getLabel() {

		return EsaStringFetcher.getString(m_label, m_locale);
	}

	/**
	 * Interested parties can register for updates with this method.
	 */
	public void registerChartDataListener(IChartDataListener listener) {
		// Duplicates are allowed. Registration with the container happens only on the first
		// listener; m_registered blocks later repeats.
		listeners.add(listener);
		
		// When listener is added, add this object to the requestor list
		if (listeners.isEmpty() == false && m_registered == false)
		{
			m_container.register(m_id, this);
			m_registered = true;
		}
	}

	/**
	 * Interested parties can use this method to stop receiving updates
	 */
	public void unregisterChartDataListener(IChartDataListener listener) {
		// Only remove listeners that were added.
		if (listeners.indexOf(listener) >= 0)
		{
			// Only the first equal entry is removed, so a listener added twice must be
			// unregistered twice before deregistration.
			try
			{
				listeners.remove(listener);
			}
			catch (Exception e)
			{
				if (e instanceof ArrayIndexOutOfBoundsException)
				{
					if (m_logger.isLoggable(Level.FINEST))
					{
						m_logger.logp(Level.FINEST, this.getClass().getName(),
								"unregisterChartDataListener",
								listener.toString() + " " + m_id, e);
					}
				}
				else
				{
					if (m_logger.isLoggable(Level.WARNING))
					{
						m_logger.logp(Level.WARNING, this.getClass().getName(),
								"unregisterChartDataListener",
								listener.toString() + " " + m_id, e);
					}
				}
			}
		}

		// When listener is removed, remove this object from the requestor list
		if (listeners.isEmpty() && m_registered == true)
		{
			// Deregisters only after the last listener is gone, and only once, however often
			// unregister is called.
			m_container.deregister(m_id);
			m_registered = false;
		}	
	}

	/**
	 * These ProblemsChartDataPoints are their own parent categories
	 */
	public String getCategoryName(Locale locale) {
		// Uses the caller's locale, not the one given at construction.
		return EsaStringFetcher.getString(m_label, locale);
	}

	/**
	 * The chart requires tooltips to be implemented by datapoints
	 */
	public String getTooltip() {
		return EsaStringFetcher.getString(m_label, m_locale);
	}
	
	public String getValue() {
		// The count from the last update, e.g. a set of 3 ids gives "3".
		return Integer.toString(m_data);
	}

	public Object getValueObject() {
		return (Object)m_data;
	}

	/**
	 * When this method is called, it notifies registered listeners (i.e.
	 * the chart) 
	 */
	public void statusChanged()
	{
		// Listeners hear only of a change in count; {1,2} becoming {3,4} sends no notification.
		if (updateData() == true)
		{
			// If data is different, notify listeners
			for (IChartDataListener listener: listeners)
			{
				listener.newDataAvailable(this);
			}
		}	
	}
	
	// Update the value of m_data, what will be returned when getValue is called.
	// If data is different from what it was, return true
	// Otherwise, return false.
	private boolean updateData()
	{
		String methodName = "updateData";
		
		// m_data is overwritten before returning, so getValue already shows the new count when
		// listeners run.
		int oldData = m_data;
		m_data = getData().size();
		
		if (oldData != m_data)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Sub classes need to implement this method to provide the list of data 
	 * specific to the particular datapoint being represented by the class
	 */
	protected abstract Set<Long> getData();
}
