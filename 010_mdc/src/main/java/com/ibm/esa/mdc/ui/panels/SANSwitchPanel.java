package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.utils.DeviceType;

/**
 * SAN switch page with a description, the target list and a help button.
 */
public class SANSwitchPanel extends TargetListPanel {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static final long serialVersionUID = 1L;

	public SANSwitchPanel() {
		super(DeviceType.SANSWITCH, "sanswitch.collection.Description.1", "sanswitch.systems.Title", "mdchelp_sanswitches.html");
	}
} /* SANSwitchPanel */
