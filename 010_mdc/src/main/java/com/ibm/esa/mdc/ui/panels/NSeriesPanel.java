package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.utils.DeviceType;

/**
 * N series page with a description, the target list and a help button.
 */
public class NSeriesPanel extends TargetListPanel {

	private static final long serialVersionUID = 1L;

	public NSeriesPanel() {
		super(DeviceType.NSERIES, "nseries.collection.Description.1", "nseries.systems.Title", "mdchelp_nseries.html");
	}
} /* NSeriesPanel */
