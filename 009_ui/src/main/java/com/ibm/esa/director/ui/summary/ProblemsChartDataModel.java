package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceList;
import com.ibm.sysmgmt.utils.ISession;
import com.ibm.usmi.console.chart.ChartDescriptor;
import com.ibm.usmi.console.chart.IChartDescriptor;
import com.ibm.usmi.console.chart.IChartTask;
import com.ibm.usmi.console.chart.data.IChartData;
import com.ibm.usmi.console.chart.data.IChartDataModel;
import com.ibm.usmi.console.utils.ConsoleThreadContext;
import com.ibm.usmi.services.group.IGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Data model object that populates the problems chart on the summary page. The three data
 * points are:
 * 
 * (1) systems with failed service requests, (2) systems with successfully submitted service
 * requests, and (3) systems with no service requests.
 * 
 */
public class ProblemsChartDataModel implements IChartDataModel {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	// The class name, retrieved at runtime.
	final static String CLASS = new ProblemsChartDataModel().getClass().getName();

	private ProblemRequestContainer m_container = null;

	/** Logger */
	private Logger m_logger = Activator.getLogger();

	/**
	 * Shared by all instances and bumped on every call, so data point IDs differ between calls.
	 */
	private static int id = 0;

	private static synchronized int nextId() {
		return ++id;
	}

	/** The model id */
	public static final String MODEL_ID = "ESA_PROBLEMS_CHART_MODEL"; //$NON-NLS-1$

	
	/**
	 * Returns the chart datapoints
	 */
	public List<IChartData> getChartData(String key) {

		// Cleared so that a container from a previous call is never reused when there is no
		// session to read it from.
		m_container = null;
		ConsoleThreadContext context = ConsoleThreadContext.getCurrent();
	    ISession session = null; 

		if (context != null) {
			session = context.getSession();
			if (session != null) {
				// The container is cached in the session under this key and stored back at the end
				// of the method, so later calls in the same session skip the init and run below.
				m_container = (ProblemRequestContainer) session
						.getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS");
			}
		}

		//			 Check if this object is in the session.
		if (m_container == null)  {

			if (session != null) {
				// Mark the status cache as registered in the session
				session.setAttribute("ProblemRequestData.OPEN_REQUEST_STATUS" + ".Registered", Boolean.TRUE);
			}
			
			if (session != null) {
				m_container = (ProblemRequestContainer) session.getAttribute("ProblemRequestData.OPEN_REQUEST_STATUS");
			}

			// Create the status cache
			m_container = new ProblemRequestContainer();
			
			// The container is initialised and run on the calling thread before the data points
			// are built around it.
			m_container.init();
			m_container.run();
		}
		
		List<IChartData> data = new ArrayList<IChartData>();
		
		// Increment the unique ID
		int currentId = nextId();
		
		// The anonymous data points read m_container through the outer instance each time getData
		// runs. A later getChartData call that replaces m_container therefore changes what data
		// points from earlier calls return.
		ProblemsChartDataPoint dataError = new ProblemsChartDataPoint("ESA_SUMMARY_dataError" + currentId, m_container, //$NON-NLS-1$
				"SUMMARY_PROBLEMS_CHART_CRITICAL_LABEL", ProblemsChartDataPoint.RED, LocaleUtility.getLocale()) { //$NON-NLS-1$

			public IChartTask getDefaultTask() {
				return null;
			}

			protected Set<Long> getData() {
				return ProblemsChartDataModel.this.m_container.getSystemsWithFailedRequests();
			}

		};

		ProblemsChartDataPoint dataWarning = new ProblemsChartDataPoint("ESA_SUMMARY_dataWarning" + currentId, m_container, //$NON-NLS-1$
				"SUMMARY_PROBLEMS_CHART_WARNING_LABEL", ProblemsChartDataPoint.YELLOW, LocaleUtility.getLocale()) { //$NON-NLS-1$

			public IChartTask getDefaultTask() {
				return null;
			}

			protected Set<Long> getData() {
				return ProblemsChartDataModel.this.m_container.getSystemsWithSucceededRequests();
			}

		};

		ProblemsChartDataPoint dataHealthy = new ProblemsChartDataPoint("ESA_SUMMARY_dataHealthy" + currentId, m_container, //$NON-NLS-1$
				"SUMMARY_PROBLEMS_CHART_HEALTHY_LABEL", ProblemsChartDataPoint.GREEN, LocaleUtility.getLocale()) { //$NON-NLS-1$

			public IChartTask getDefaultTask() {
				return null;
			}

			protected Set<Long> getData() {
				return ProblemsChartDataModel.this.m_container.getSystemsWithNoRequests();
			}

		};
		

		// Stored after the data points are created so the next call in this session reuses this
		// container.
		if (session != null) {
			session.setAttribute("ProblemRequestData.OPEN_REQUEST_STATUS", m_container); 		//$NON-NLS-1$

		}
		// The order error, warning, healthy matches the three data points listed in the class
		// comment.
		data.add(dataError);
		data.add(dataWarning);
		data.add(dataHealthy);

		return data;
	}

	public String getId() {
		return MODEL_ID;
	}

	public IChartDescriptor getChartDescriptor(String key) {
		ChartDescriptor chartDescriptor = new ChartDescriptor(EsaStringFetcher.getString(
				"SUMMARY_PROBLEMS_CHART_TITLE", LocaleUtility.getLocale()));
		return chartDescriptor;
	}

	
	/**
	 * Return the number of the systems without service requests.
	 * 
	 * @return the number of systems without service requests
	 */
	public static int getSystemsWithoutServiceRequests() {
		final String methodName = "getSystemsWithoutServiceRequests";

		int problemCount = 0;
		int monitoredCount = 0;
		try {
		
			monitoredCount = SystemDataAccessor.getNumberOfMonitored();

			// Entries are already reduced to the latest one per system and error code, so one
			// system can still appear several times. The set counts it once, whether or not its
			// problems were sent.
			IProblemEntry[] pEntries = getEsaMonitoredLatestProblemList(); // only latest event for each
																							// unique problem
			
			Set<String> problemSet = new HashSet<String>();
			Set<String> monitoredEsaSystems = getEsaMonitoredSystems();
			
			for (IProblemEntry problem : pEntries) {
				Object system = problem.getProperties(LocaleUtility.getLocale().toString()).get("System"); //$NON-NLS-1$
				if (system != null) {
					String entryName = system.toString();
					// The same system name can occur in multiple entries.
					if (entryName != null && entryName.length() > 0 && monitoredEsaSystems.contains(entryName)
							&& !problemSet.contains(entryName)) {
						problemSet.add(entryName);
					}
				}
			}
			problemCount = problemSet.size();
			
			// The monitored count comes from SystemDataAccessor, but problem systems are checked
			// against the ESA_MONITORED group, so the difference can go below zero and is clamped.
			// For example, 10 monitored and 3 problem systems give 7, while 10 and 12 give 0.
			if ((monitoredCount - problemCount) < 0)
				return 0;
			if (Log.logger.isLoggable(Level.FINEST)) {
				Log.logger.logp(Level.FINEST, CLASS, methodName, "Systems without service requests " + (monitoredCount - problemCount)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		
		} catch (Exception e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception computing systems without service requests ", e); //$NON-NLS-1$
			}
			// Any failure while counting is reported as zero systems.
			return 0;
		}
		return (monitoredCount - problemCount);
	}

	/**
	 * Return the systems with submitted service requests, excluding systems that have
	 * failed service requests.
	 * 
	 * @return Set<String> Set the systems with submitted service requests
	 */
	public static Set<String> getSystemsWithSubmittedServiceRequests() {
		final String methodName = "getSystemsWithSubmittedServiceRequests";
		
		try {
			IProblemEntry[] pEntries = getEsaMonitoredLatestProblemList(); // only latest event for each unique
							 																			
			// problem
			if (pEntries == null || pEntries.length == 0) {
				if (Log.logger.isLoggable(Level.FINEST)) {
					Log.logger.logp(Level.FINEST, CLASS, methodName, "Couldn't find any prolems"); //$NON-NLS-1$
				}
				return new HashSet<String>();
			}
			
			Set<String> systemSet = new HashSet<String>();
		
			Set<String> monitoredEsaSystems = getEsaMonitoredSystems();
			// Failed systems are computed first so they can be excluded from the submitted set.
			Set<String> failedSubmissionSystems = getSystemsWithFailedServiceRequests();
			
			//do not count them if they failed, they should be in the failed group list
			monitoredEsaSystems.removeAll(failedSubmissionSystems);
			
			for (IProblemEntry entry : pEntries) {
				Object system = entry.getProperties(LocaleUtility.getLocale().toString()).get("System"); //$NON-NLS-1$
				if (system != null) {
					String name = system.toString();
					if (name != null && (name == null || name.length() > 0 && monitoredEsaSystems.contains(name)
							&& !systemSet.contains(name))) {
						Object sent = entry.getProperties(LocaleUtility.getLocale().toString()).get("ProblemSent"); //$NON-NLS-1$
						if (sent != null) {
            				// Boolean.parseBoolean gives true only for "true" in any case. Any
            				// other value is not counted as sent, and a missing "ProblemSent" puts
            				// the entry in neither the sent nor the failed group.
            				boolean isSent = Boolean.parseBoolean(sent.toString());
            				if (isSent == true) {
            					systemSet.add(name);
            					if (Log.logger.isLoggable(Level.FINEST)) {
            						Log.logger.logp(Level.FINEST, CLASS, methodName, "Entry system name " + name); //$NON-NLS-1$
            					}
            				}				
						}
					}
				}
			}
			if (systemSet.size() < 0) {
				if (Log.logger.isLoggable(Level.FINEST)) {
					Log.logger.logp(Level.FINEST, CLASS, methodName,
							"Systems with service requests was going to be negative as " //$NON-NLS-1$
									+ systemSet.size() + ", returning zero instead."); //$NON-NLS-1$
				}
				return new HashSet<String>();
			}
			if (Log.logger.isLoggable(Level.FINEST)) {
				for (String name : failedSubmissionSystems) {
					Log.logger.logp(Level.FINEST, CLASS, methodName, "Entry system name " + name); //$NON-NLS-1$
				}
			}
			if (Log.logger.isLoggable(Level.FINEST)) {
				Log.logger.logp(Level.FINEST, CLASS, methodName, "Systems size " + systemSet.size()); //$NON-NLS-1$
			}
			return systemSet;
		} catch (Exception e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception computing systems with submitted service requests ", e); //$NON-NLS-1$
			}
		}
		return new HashSet<String>();
	}
	
	
	/**
	 * Return a set of names with the systems that are currently being monitored by ESA.
	 * @return Set - Set the system names
	 */
	private static Set<String> getEsaMonitoredSystems() {
		final String methodName = "getEsaMonitoredSystems"; //$NON-NLS-1$
		// Membership comes from the criteria of the ESA_MONITORED group.
		IGroup monitoredGroup = Activator.getDefault().getGroupService().getByGroupID("ESA_MONITORED");
		if (monitoredGroup == null) {
			if (Log.logger.isLoggable(Level.FINEST)) {
				Log.logger.logp(Level.FINEST, CLASS, methodName, "Could not retrieve monitored group: group is null"); //$NON-NLS-1$
			}
			// This method returns null, not an empty set, when the group, the caching service or
			// the collection cannot be read.
			return null;
		}

		ResourceCachingService rcs = SystemDataAccessor.getResourceCachingService();
		if (rcs == null) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Could not retrieve RCS: null"); //$NON-NLS-1$
			}
			return null;
		}
		
		try {
			ResourceCollectionCriteria esaMonitoredSystemsCriteria = monitoredGroup.getCriteria();
			ResourceList[] esaMonitoredSystemsList = rcs.getResourceCollection(esaMonitoredSystemsCriteria).getResourceLists();
			// Members are identified by resource ID, so a problem's "System" property must hold
			// that ID to match the checks in the callers.
			ArrayList<String> esaMonitoredSystems = getResources(esaMonitoredSystemsList);
			if (Log.logger.isLoggable(Level.FINEST)) {
				for (String system : esaMonitoredSystems) {
					Log.logger.logp(Level.FINEST, CLASS, methodName, "esaMonitoredSystem " + system); //$NON-NLS-1$
				}
			}
			// Duplicate IDs from several resource lists collapse here.
			Set<String> monitoredEsaSystems = new HashSet<String>(esaMonitoredSystems);
			return monitoredEsaSystems;
		} catch (ResourceCachingException e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Resource Caching exception thrown", e); //$NON-NLS-1$
			}
			return null;
		}
	}
	
	/**
	 * Gets the ids of the resources contained in the passed in resource list array.
	 * @param lists an array of ResourceList
	 * @return an ArrayList of the resource ids
	 */
	private static ArrayList<String> getResources(ResourceList[] lists)
	{
		// IDs are kept in list order and duplicates across lists are not removed.
		ArrayList<String> systems = new ArrayList<String>();
		for (int i = 0; i < lists.length; i++)
		{
			ResourceInstance[] ri = lists[i].getResources();
			for (int j = 0; j < ri.length; j++) {
				systems.add(ri[j].getResourceId());
			}
		}
		return systems;
	}

	/**
	 * Return the systems with failed service requests (RAS problem entries).
	 * @return Set<String> Set the systems with failed service requests
	 */
	public static Set<String> getSystemsWithFailedServiceRequests() {
		final String methodName = "getSystemsWithFailedServiceRequests";
		
		try {
			IProblemEntry[] pEntries = getEsaMonitoredLatestProblemList(); // only latest event for each unique
							 																			
			// problem
			if (pEntries == null || pEntries.length == 0) {
				if (Log.logger.isLoggable(Level.FINEST)) {
					Log.logger.logp(Level.FINEST, CLASS, methodName, "Couldn't find any prolems"); //$NON-NLS-1$
				}
				return new HashSet<String>();
			}
			
			Set<String> systemSet = new HashSet<String>();
		
			Set<String> monitoredEsaSystems = getEsaMonitoredSystems();
			
			for (IProblemEntry entry : pEntries) {
				Object sent = entry.getProperties(LocaleUtility.getLocale().toString()).get("ProblemSent"); //$NON-NLS-1$
				if (sent != null) {
    				boolean isSent = Boolean.parseBoolean(sent.toString());
    				// Any non-null value other than "true" (ignoring case) counts as a failed
    				// submission, for example "yes" or "1".
    				if (isSent == false) {
						Object system = entry.getProperties(LocaleUtility.getLocale().toString()).get("System"); //$NON-NLS-1$
						if (system != null) {
        					String name = system.toString();
        					if (name != null && (name == null || name.length() > 0 && monitoredEsaSystems.contains(name)
        							&& !systemSet.contains(name))) {
        							systemSet.add(name);
        							if (Log.logger.isLoggable(Level.FINEST)) {
        								Log.logger
        								.logp(Level.FINEST, CLASS, methodName, "Failed system " + entry.getProperties(LocaleUtility.getLocale().toString()).get("System"));  //$NON-NLS-1$//$NON-NLS-2$
        							}
        						}
        					}
				
    				}
				}
			}
			if (systemSet.size() < 0) {
				if (Log.logger.isLoggable(Level.FINEST)) {
					Log.logger.logp(Level.FINEST, CLASS, methodName,
							"Systems with service requests was going to be negative as " //$NON-NLS-1$
									+ systemSet.size() + ", returning zero instead."); //$NON-NLS-1$
				}
				return new HashSet<String>();
			}
			if (Log.logger.isLoggable(Level.FINEST)) {
				Log.logger.logp(Level.FINEST, CLASS, methodName, "Systems size " + systemSet.size()); //$NON-NLS-1$
			}
			return systemSet;
		} catch (Exception e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception computing systems with failed service requests ", e); //$NON-NLS-1$
			}
		}
		return new HashSet<String>();
	}
	
	/**
	 * Read all the current ESA problems entries in the ESA problem registry.
	 * 
	 * @return IProblemEntry[] the array of problems in the registry
	 */
	private static IProblemEntry[] getEsaProblemList() {
		String methodName = "readEsaProblems"; //$NON-NLS-1$
		// Get the bundle context.
		BundleContext bundleContext = Activator.getContext();

		// Use the OSGi service tracker to locate the ProblemReader service.
		ServiceTracker st = new ServiceTracker(bundleContext, IProblemReader.class.getName(), null);
		st.open();

		try {
			IProblemReader problemReader = (IProblemReader) st.getService();
			if (problemReader != null) {

				// Get all the problem registry entries.
				IProblemEntry[] problemEntries = problemReader.listProblems(null);
				// A null result is turned into an empty array so callers can always iterate.
				if (problemEntries == null) {
					problemEntries = new IProblemEntry[0];
					if (Log.logger.isLoggable(Level.FINEST)) {
						Log.logger.logp(Level.FINEST, CLASS, methodName, "problemEntries equals null"); //$NON-NLS-1$
					}
				}
				return problemEntries;
			}
		} catch (Exception e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading problem information ", e); //$NON-NLS-1$
			}
		}
		// Reached when no problem reader service is available or reading fails.
		return new IProblemEntry[0];
	}
	


	/**
	 * Read the latest problem entries for ESA monitored systems, keeping only the latest entry
	 * for each problem identifier of each system.
	 *
	 * @return IProblemEntry[] the array of problems in the registry
	 */
	private static IProblemEntry[] getEsaMonitoredLatestProblemList() {
		String methodName = "readEsaProblems"; //$NON-NLS-1$
		// Get the bundle context.
		BundleContext bundleContext = Activator.getContext();

		// Use the OSGi service tracker to locate the ProblemReader service.
		ServiceTracker st = new ServiceTracker(bundleContext, IProblemReader.class.getName(), null);
		st.open();

		try {
			IProblemReader problemReader = (IProblemReader) st.getService();
			if (problemReader != null) {

				// Get all the problem registry entries.
				IProblemEntry[] problemEntries = problemReader.listProblems(null);
				if (problemEntries == null) {
					problemEntries = new IProblemEntry[0];
					if (Log.logger.isLoggable(Level.FINEST)) {
						Log.logger.logp(Level.FINEST, CLASS, methodName, "problemEntries equals null"); //$NON-NLS-1$
					}
				}

                	// get the set of monitored ESA systems
                	Set<String> monitoredEsaSystems = getEsaMonitoredSystems();
									
					// group the problem entries by system and keep, for every problem identifier,
					// the entry with the latest last changed date
					// do it only for ESA_MONITORED during a single pass
					List<List<IProblemEntry>> latestProblemEntries = new ArrayList<List<IProblemEntry>>(10);
					// These four lists run in parallel. Index i of systemNames, problemIDs,
					// latestProblemEntries and lastChangedDates all describe the same system, and
					// within a system index j of the three inner lists describes the same error
					// code.
					List<List<String>> problemIDs = new ArrayList<List<String>>(10);
					List<List<Date>> lastChangedDates = new ArrayList<List<Date>>(10);
					List<String> systemNames = new ArrayList<String>(10);
					IProblemEntry[] entriesArray = new IProblemEntry[0];
					
					// Nothing to group, so the empty array is returned as is.
					if (problemEntries.length <= 0) {
						return problemEntries;
					}
					
					currentEntry:
					for (IProblemEntry currentEntry : problemEntries) {
						Dictionary d = currentEntry.getProperties(LocaleUtility.getLocale().toString());
						// Entries with no properties for the current locale are skipped.
						if (d != null) {
							boolean array_contains = false;
							// to create an array of problem entries with unique problem identifier for
							// every system
							// we need to group problems from the same system together.
							String currentSystemName = BeanUtils.safeGetString(d, "System");
							// if the system is monitored by ESA
							if (monitoredEsaSystems.contains(currentSystemName)) {
								// retrieve the problem identifier for an entry
								String currentPID = BeanUtils.safeGetString(d, "ErrorCode");
								
								// Add one new IProblemEntry along with its problemID and lastChange date 
								for (int pIdx = 0; pIdx < systemNames.size(); pIdx++) {
									if (systemNames.get(pIdx) != null && systemNames.get(pIdx).equals(currentSystemName))  {
										array_contains = true;
										boolean errorCodes_contains = false;
										for (int uIdx = 0;uIdx < problemIDs.get(pIdx).size(); uIdx++) {
											if (problemIDs.get(pIdx).get(uIdx).equals(currentPID)) {
												errorCodes_contains = true;
												Date lastChangedDate = null;
												try {
													// A value that is not a Date fails the cast and is
													// logged, then treated as missing.
													lastChangedDate = (Date) d.get("LastChanged");
												} catch (Exception e) {
													if (Log.logger.isLoggable(Level.WARNING)) {
														Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading last changed date ", e); //$NON-NLS-1$
													}
												}
												if (lastChangedDate == null) {
													lastChangedDate = new Date(0);
												}
												// use as the last problem the latest unique problem id
												if (lastChangedDates.get(pIdx).get(uIdx).compareTo(lastChangedDate) < 0) {
													latestProblemEntries.get(pIdx).set(uIdx, currentEntry);
													lastChangedDates.get(pIdx).set(uIdx, lastChangedDate);
												}	
												// Once the error code is matched, this entry is
												// fully handled, so the loop moves on to the next
												// entry.
												continue currentEntry;
											}
										}
										if (errorCodes_contains == false) {
											problemIDs.get(pIdx).add(currentPID);
											latestProblemEntries.get(pIdx).add(currentEntry);
											Date lastChangedDate = null;
											try {
												lastChangedDate = (Date) d.get("LastChanged");
											} catch (Exception e) {
												if (Log.logger.isLoggable(Level.WARNING)) {
													Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading last changed date ", e); //$NON-NLS-1$
												}
											}
											if (lastChangedDate != null) {
												lastChangedDates.get(pIdx).add(lastChangedDate);
											}
											else {
												lastChangedDates.get(pIdx).add(new Date(0));
											}
										}
										// The system was found, so the rest of the system scan is
										// skipped.
										continue currentEntry;
									}
								}
								if (array_contains == false) {
									//new system
									problemIDs.add(new ArrayList<String>(10));
									// The new system's slot index is systemNames.size(), taken
									// before the name is appended below, so systemNames.add must
									// stay the last step of this branch or the four lists fall out
									// of step.
									problemIDs.get(systemNames.size()).add(currentPID);
									latestProblemEntries.add(new ArrayList<IProblemEntry>(10));
									latestProblemEntries.get(systemNames.size()).add(currentEntry);
									lastChangedDates.add(new ArrayList<Date>(10));
									Date lastChangedDate = null;
									try {
										lastChangedDate = (Date) d.get("LastChanged");
									} catch (Exception e) {
										if (Log.logger.isLoggable(Level.WARNING)) {
											Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading last changed date ", e); //$NON-NLS-1$
										}
									}
									if (lastChangedDate == null) {
										lastChangedDates.get(systemNames.size()).add(new Date(0));
									}
									else {
										lastChangedDates.get(systemNames.size()).add(lastChangedDate);
									}
									systemNames.add(currentSystemName);	
								}
							}							
						}
					}
					
					
					// populate the final IProblemEntry array with the latest unique problems
					List<IProblemEntry> problemSet = new ArrayList<IProblemEntry>();
					// Output is grouped by system in first-seen order, then by error code in
					// first-seen order within each system.
					for (int mIdx = 0; mIdx < latestProblemEntries.size(); mIdx++) {
						problemSet.addAll(latestProblemEntries.get(mIdx));
					}
					
					entriesArray = problemSet.toArray(entriesArray);
					return entriesArray;
			}
		} catch (Exception e) {
			if (Log.logger.isLoggable(Level.WARNING)) {
				Log.logger.logp(Level.WARNING, CLASS, methodName, "Exception reading problem information ", e); //$NON-NLS-1$
			}
		} finally {
			st.close();
		}
		return new IProblemEntry[0];
	}


	
}
