/*
 * Fetches the update-site package and runs it through PerformUpdate, keeping a record of the files
 * applied. The constructor opens a StateFile named esa.update.history for this bundle. check
 * passes that file's name-to-date entries to the base check along with the filters. apply records
 * the current time for the first file only when the file still exists afterwards. getUpdateIds
 * yields one id: the base prefix followed by x86-update.
 */
package com.ibm.esa.update.internal;

import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.updateorder.filter.Filter;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.esa.update.state.StateFile;

import java.io.File;
import java.util.Date;
import java.util.Dictionary;

public class ESAUpdate extends Update {
	public final static String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
		"(C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users " +
		"restricted Rights - Use, Duplication or Disclosure restricted " +
		"by GSA ADP Schedule Contract with IBM Corp.";

	private final static String UPDATE_HISTORY_STATE = "esa.update.history";
	private StateFile stateFile;
	protected String fileDesc = "Update Site";
	private final static String UPDATE_ID = "x86-update";
	
	public ESAUpdate() {
		super("com.ibm.esa.update.esaproductupdate");
		initHistory();
	}
	
	private final void initHistory() {
		// Activator.context must already be set when this class is constructed, because the state
		// file is opened here.
		stateFile = new StateFile(Activator.context.getBundle(), UPDATE_HISTORY_STATE);
	}
	
	private final Dictionary<String,Date> getHistory() {
		Dictionary<String,Date> ret = null;
		if (stateFile != null) {
			ret = stateFile.getProperties();
		}
		return ret;
	}

	public boolean check(Filter[] filters) {
		return super.check(filters, this.getHistory());
	}
	
	protected Identity getSubject() {
		Identity id = new Identity();
		id.setProduct(Activator.getProductName());
		return id;
	}

	protected String[] getUpdateIds() {
		String updateIDs[] = {getUpdateIdPrefix() + UPDATE_ID};
		return updateIDs;
	}
	
	protected void apply(String[] files) {
		// Only files[0] is applied; any further names are ignored, and a null or empty array does
		// nothing.
		if (files == null || files.length == 0) {
			return;
		}
		
		File update = new File(this.getTargetPath(),files[0]);
		if(update.exists())
		{
			// run the ESA updater
		  PerformUpdate.update("ESA",update);

			// PerformUpdate deletes the file when a feature fails to install; only a file still
			// there is recorded, so a failed one is offered again.
			if (update.exists())
			{
				stateFile.setProperty(update.getName(), new Date());
			}
		}
		else
		{
			logger.warn("Update file " + update.toString() + " didn't exist." );
		
		}
	}

	private static Log logger=LogFactory.getLog(ESAUpdate.class);
}
