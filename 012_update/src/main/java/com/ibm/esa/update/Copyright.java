package com.ibm.esa.update;

public class Copyright {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Industries, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Industries.";

}
