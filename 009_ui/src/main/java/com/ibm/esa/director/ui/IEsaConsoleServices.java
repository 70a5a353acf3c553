package com.ibm.esa.director.ui;

import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.task.ITaskService;

public interface IEsaConsoleServices {
	
	/**
	 * This represents the copyright notice for the package.
	 */
    public static final String copyright="Licensed Materials - Property of IBM, " + //$NON-NLS-1$
    									 "5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
    									 "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$ 
    									 "US Government Users restricted Rights - Use, Duplication or Disclosure" + 	 			 //$NON-NLS-1$
    									 " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
	/**
	 * @return An instance of TaskService.
	 */
	public ITaskService getTaskService();
    
	/**
	 * @return An instance of CachingService.
	 */
	public ResourceCachingService getCachingService(); 
    
	/**
	 * @return An instance of GroupService.
	 */
	public IGroupService getGroupService();

}
