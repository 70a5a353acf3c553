/*
 * Holds one initiator's settings as public fields with defaults, reached through plain getters and
 * setters. Most setters store the value as given, but setTarget1 and setTarget2 turn "None", in
 * any letter case, into an empty string. debugString reads every value back through the getters,
 * hides the two CHAP secrets with maskSecret, and then appends the dumps of the two Target
 * objects. newInstance builds a copy through the same setters, so the "None" rule is applied again
 * to the copied target names, while the Target objects themselves are shared with the original.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

public class Initiator
{
	/**
	 * Used as the default for most string fields, as the stored value for a "None" target, and as
	 * the label when debugString is given null.
	 */
	private static final String EMPTY_STRING = "";
	public Initiator ()
	{
	}
	
	public boolean isClearPerSTR ()
	{
		return clearPerSTR;
	}
	public void setClearPerSTR (boolean clearPerSTR)
	{
		this.clearPerSTR = clearPerSTR;
	}
	public String getDescription ()
	{
		return description;
	}
	public void setDescription (String description)
	{
		this.description = description;
	}
	public boolean isHwInitiator ()
	{
		return hwInitiator;
	}
	public void setHwInitiator (boolean hwInitiator)
	{
		this.hwInitiator = hwInitiator;
	}
	public String getIdForParaAcq ()
	{
		return idForParaAcq;
	}
	public void setIdForParaAcq (String idForParaAcq)
	{
		this.idForParaAcq = idForParaAcq;
	}
	public String getScopeVendorID ()
	{
		return scopeVendorID;
	}
	public void setScopeVendorID (String scopeVendorID)
	{
		this.scopeVendorID = scopeVendorID;
	}
	public String getClientForParaAcq ()
	{
		return clientForParaAcq;
	}
	public void setClientForParaAcq (String clientForParaAcq)
	{
		this.clientForParaAcq = clientForParaAcq;
	}
	public boolean isDhcpVendorSP ()
	{
		return dhcpVendorSP;
	}
	public void setDhcpVendorSP (boolean dhcpVendorSP)
	{
		this.dhcpVendorSP = dhcpVendorSP;
	}

	public String getChapID ()
	{
		return chapID;
	}
	public void setChapID (String chapID)
	{
		this.chapID = chapID;
	}
	public String getChapPW ()
	{
		return chapPW;
	}
	public void setChapPW (String chapPW)
	{
		this.chapPW = chapPW;
	}
	public String getChapCPW ()
	{
		return chapCPW;
	}
	public void setChapCPW (String chapCPW)
	{
		this.chapCPW = chapCPW;
	}

	public String getVlanID ()
	{
		return vlanID;
	}

	public void setVlanID (String vlanID)
	{
		this.vlanID = vlanID;
	}


	public String getDiscoveryIP ()
	{
		return discoveryIP;
	}

	public void setDiscoveryIP (String discoveryIP)
	{
		this.discoveryIP = discoveryIP;
	}
	
	public String getIpAddress ()
	{
		return ipAddress;
	}

	public void setIpAddress (String ipAddress)
	{
		this.ipAddress = ipAddress;
	}


	public String getDiscIPUsage ()
	{
		return discIPUsage;
	}

	public void setDiscIPUsage (String discIPUsage)
	{
		this.discIPUsage = discIPUsage;
	}


	public String getInitiatorType ()
	{
		return InitiatorType;
	}

	/**
	 * The field is written without "this" because the parameter name differs from the capitalised
	 * field name InitiatorType only in letter case.
	 */
	public void setInitiatorType (String initiatorType)
	{
		InitiatorType = initiatorType;
	}


	public String getInitiatorIQN ()
	{
		return initiatorIQN;
	}

	public void setInitiatorIQN (String initiatorIQN)
	{
		this.initiatorIQN = initiatorIQN;
	}


	public boolean isBootLun ()
	{
		return bootLun;
	}

	public void setBootLun (boolean bootLun)
	{
		this.bootLun = bootLun;
	}


	public String getGateway ()
	{
		return gateway;
	}

	public void setGateway (String gateway)
	{
		this.gateway = gateway;
	}


	public String getSubnet ()
	{
		return subnet;
	}

	public void setSubnet (String subnet)
	{
		this.subnet = subnet;
	}


	public String getTarget1 ()
	{
		return target1;
	}

	/**
	 * equalsIgnoreCase is called on the argument, so passing null throws a NullPointerException
	 * instead of storing null. For example, "NONE" is stored as "", and any other name is kept as
	 * given.
	 */
	public void setTarget1 (String target1)
	{
//		an empty string equals to None
		if (target1.equalsIgnoreCase("None"))
			this.target1 = EMPTY_STRING;
		else
			this.target1 = target1;
	}


	public String getTarget2 ()
	{
		return target2;
	}

	/**
	 * Follows the same rule as setTarget1: a null argument throws, and "none" in any letter case
	 * becomes "".
	 */
	public void setTarget2 (String target2)
	{
//		an empty string equals to None
		if (target2.equalsIgnoreCase("None"))
			this.target2 = EMPTY_STRING;
		else
			this.target2 = target2;
	}


	public String getTarget1RTCount ()
	{
		return target1RTCount;
	}

	public void setTarget1RTCount (String target1RTCount)
	{
		this.target1RTCount = target1RTCount;
	}


	public String getTarget1Timeout ()
	{
		return target1Timeout;
	}

	public void setTarget1Timeout (String target1Timeout)
	{
		this.target1Timeout = target1Timeout;
	}


	public String getTarget2RTCount ()
	{
		return target2RTCount;
	}

	public void setTarget2RTCount (String target2RTCount)
	{
		this.target2RTCount = target2RTCount;
	}


	public String getTarget2Timeout ()
	{
		return target2Timeout;
	}

	public void setTarget2Timeout (String target2Timeout)
	{
		this.target2Timeout = target2Timeout;
	}


	public Target getT1 ()
	{
		return t1;
	}

	public void setT1 (Target t1)
	{
		this.t1 = t1;
	}


	public Target getT2 ()
	{
		return t2;
	}

	public void setT2 (Target t2)
	{
		this.t2 = t2;
	}

	
	/**
	 * Builds a multi-line dump: a header line "label :", then one line per field indented by three
	 * spaces with the value in angle brackets, so an unset string prints as "<>". A null label
	 * becomes "", and a null initiator gives the single line "label: null".
	 */
	public static String debugString (Initiator init, String label)
	{
		StringBuffer sb = new StringBuffer();
			
		if (label == null)
			label = EMPTY_STRING;
			
		if (init != null)
		{
			sb.append(label + " :\n"); 
			sb.append("   " + label + ".description : <" + init.getDescription() + ">\n");
			sb.append("   " + label + ".hwInitiator : <" + init.isHwInitiator() + ">\n");
			sb.append("   " + label + ".idForParaAcq : <" + init.getIdForParaAcq() + ">\n");
			sb.append("   " + label + ".clientForParaAcq : <" + init.getClientForParaAcq() + ">\n");
			sb.append("   " + label + ".dhcpVendorSP : <" + init.isDhcpVendorSP() + ">\n");
			sb.append("   " + label + ".scopeVendorSP : <" + init.getScopeVendorID() + ">\n");
			sb.append("   " + label + ".vlanID : <" + init.getVlanID() + ">\n");
			sb.append("   " + label + ".chapID : <" + init.getChapID () + ">\n");
			// Both CHAP secrets pass through maskSecret, so the dump never shows their text, and
			// an empty secret still prints as "<>" so an unset value can be told apart from a set
			// one.
			sb.append("   " + label + ".chapPW : <" + maskSecret(init.getChapPW ()) + ">\n");
			sb.append("   " + label + ".chapCPW : <" + maskSecret(init.getChapCPW ()) + ">\n");
			sb.append("   " + label + ".ipAddress : <" + init.getIpAddress() + ">\n");
			sb.append("   " + label + ".discoveryIP: <" + init.getDiscoveryIP() + ">\n");
			sb.append("   " + label + ".discIPUsage: <" + init.getDiscIPUsage() + ">\n");
			sb.append("   " + label + ".initiatorIQN: <" + init.getInitiatorIQN() + ">\n");
			sb.append("   " + label + ".subnet: <" + init.getSubnet() + ">\n");
			sb.append("   " + label + ".gateway: <" + init.getGateway() + ">\n");
			sb.append("   " + label + ".bootLun: <" + init.isBootLun() + ">\n");
			sb.append("   " + label + ".target1: <" + init.getTarget1() + ">\n");
			sb.append("   " + label + ".target1RTCount: <" + init.getTarget1RTCount() + ">\n");
			sb.append("   " + label + ".target1Timeout: <" + init.getTarget1Timeout() + ">\n");
			sb.append("   " + label + ".target2: <" + init.getTarget2() + ">\n");
			sb.append("   " + label + ".target2RTCount: <" + init.getTarget2RTCount() + ">\n");
			sb.append("   " + label + ".target2Timeout: <" + init.getTarget2Timeout() + ">\n");
			
			// The two targets are dumped by Target's own method with labels indented by three
			// spaces, which places them under this initiator in the output.
			sb.append(Target.debugString(init.getT1(), "   t1"));
			sb.append(Target.debugString(init.getT2(), "   t2"));
		}
		else
		{
			sb.append(label + ": null\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * A null or empty value is returned unchanged, and any other value becomes eight asterisks
	 * whatever its length. For example, "abc" and a 16-character secret both give "********", so
	 * the mask hides the length too.
	 */
	static String maskSecret (String value)
	{
		if (value == null || value.length() == 0)
			return value;
		return "********";
	}
	
	/**
	 * Returns a new Initiator filled from this one through its setters. Strings and booleans end
	 * up with equal values, and because copying target1 and target2 runs the "None" check again, a
	 * null target name on the source object makes this method throw.
	 */
	public Initiator newInstance()
	{
		Initiator newInitiator = new Initiator();
		
		newInitiator.setBootLun(isBootLun());
		newInitiator.setChapCPW(getChapCPW());
		newInitiator.setChapID(getChapID());
		newInitiator.setChapPW(getChapPW());
		newInitiator.setClearPerSTR(isClearPerSTR());
		newInitiator.setClientForParaAcq(getClientForParaAcq());
		newInitiator.setDescription(getDescription());
		newInitiator.setDhcpVendorSP(isDhcpVendorSP());	
		newInitiator.setDiscIPUsage(getDiscIPUsage());
		newInitiator.setDiscoveryIP(getDiscoveryIP());
		newInitiator.setGateway(getGateway());
		newInitiator.setHwInitiator(isHwInitiator());
		newInitiator.setIdForParaAcq(getIdForParaAcq());
		newInitiator.setInitiatorIQN(getInitiatorIQN());
		newInitiator.setInitiatorType(getInitiatorType());
		newInitiator.setIpAddress(getIpAddress());
		newInitiator.setScopeVendorID(getScopeVendorID());
		newInitiator.setSubnet(getSubnet());
		// Only the references are copied, so the original and the copy point to the same Target
		// objects, and a change made through one is seen by the other.
		newInitiator.setT1(getT1());
		newInitiator.setT2(getT2());
		newInitiator.setTarget1(getTarget1());
		newInitiator.setTarget1RTCount(getTarget1RTCount());
		newInitiator.setTarget1Timeout(getTarget1Timeout());
		newInitiator.setTarget2(getTarget2());
		newInitiator.setTarget2RTCount(getTarget2RTCount());
		newInitiator.setTarget2Timeout(getTarget2Timeout());
		newInitiator.setTarget1(getTarget1());
		newInitiator.setTarget1RTCount(getTarget1RTCount());
		newInitiator.setTarget1Timeout(getTarget1Timeout());
		newInitiator.setVlanID(getVlanID());
		
		return newInitiator;
	}

	/**
	 * The fields are public, so callers can assign them directly and bypass the setters, including
	 * the "None" rule for the target names.
	 */
	public String description = EMPTY_STRING;
	public boolean hwInitiator = false;
	/**
	 * clearPerSTR and dhcpVendorSP start as true and the other two flags start as false, so a new
	 * object begins with these on until a caller changes them.
	 */
	public boolean clearPerSTR = true;
	/**
	 * The initiator type and the ID used for parameter acquisition start from fixed text values
	 * rather than empty strings, so the debug dump shows them even when nothing has been set.
	 */
	public String InitiatorType = "All DHCP";
	public String idForParaAcq = "Ethernet MAC";
	public String clientForParaAcq = EMPTY_STRING;
	public boolean dhcpVendorSP = true;
	public String scopeVendorID = EMPTY_STRING;
	public String vlanID = EMPTY_STRING;
	public String chapID = EMPTY_STRING;
	public String chapPW = EMPTY_STRING;
	public String chapCPW = EMPTY_STRING;
	public String ipAddress = EMPTY_STRING;
	public String discoveryIP = EMPTY_STRING;
	public String discIPUsage = EMPTY_STRING;
	public String initiatorIQN = EMPTY_STRING;
	public String subnet = EMPTY_STRING;
	public String gateway = EMPTY_STRING;
	public boolean bootLun = false;
	public String target1 = EMPTY_STRING;
	public String target2 = EMPTY_STRING;
	/**
	 * The retry counts and timeouts are kept as strings, and nothing in this class parses them or
	 * checks their range.
	 */
	public String target1RTCount = EMPTY_STRING;
	public String target1Timeout = EMPTY_STRING;
	public String target2RTCount = EMPTY_STRING;
	public String target2Timeout = EMPTY_STRING;
	/**
	 * t1 and t2 stay null until set, and in that case debugString passes null on to
	 * Target.debugString.
	 */
	public Target t1 = null;
	public Target t2 = null;
}
