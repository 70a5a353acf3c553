package com.ibm.esa.policy;

import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.update.Activator;
import com.ibm.esa.update.internal.PerformUpdate;
import com.ibm.esa.update.internal.Update;
import com.ibm.esa.update.state.StateFile;

import java.io.File;
import java.util.Date;

/**
 * Updates the policy files (the eligibility policy ESA-INF/policy/eligibility.xml that the plug-in's
 * bundles carry) from the support service: orders every update of the policy product, downloads
 * those not applied yet and installs each like a product update (update site, features, restart).
 * Applied file names are kept with their time.
 */
public class PolicyUpdateAdmin extends Update implements IPolicyUpdateAdmin {

	private final static String UPDATE_HISTORY_STATE = "policy.update.history";
	private StateFile stateFile;

	public PolicyUpdateAdmin() {
		super("com.ibm.esa.update.policyupdate");
		// Activator.context must be set before construction, or this throws.
		stateFile = new StateFile(Activator.context.getBundle(), UPDATE_HISTORY_STATE);
	}

	public void startUpdate() {
		// The applied-file history leaves out packages not newer than when they were applied.
		if (check(null, stateFile.getProperties())) {
			String[] files = download();
			if (files != null) {
				apply(files);
			}
		}
	}

	protected Identity getSubject() {
		Identity id = new Identity();
		id.setProduct("ibm/Other software/Policy Director");
		return id;
	}

	protected String[] getUpdateIds() {
		// "all" asks for every update of the subject instead of named ids.
		return new String[] { "all" };
	}

	protected void apply(String[] files) {
		for (int i = 0; i < files.length; i++) {
			File update = new File(getTargetPath(), files[i]);
			// download() also names the packages it left out; those are not there.
			if (update.exists()) {
				PerformUpdate.update("Policy", update);
				// a file that failed to install is deleted and stays out of the history
				if (update.exists()) {
					stateFile.setProperty(update.getName(), new Date());
				}
			}
		}
	}
}
