package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.utils.DeviceType;

/**
 * Management console page with a description, the target list and a help button.
 */
public class MCPanel extends TargetListPanel {

	private static final long serialVersionUID = 1L;

	public MCPanel() {
		super(DeviceType.HMC, "mc.collection.Description.1", "mc.systems.Title", "mdchelp_mgmt_consoles.html");
	}
} /* MCPanel */
