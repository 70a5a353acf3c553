/*
 * Holds one boot target's settings as strings, each starting empty, with plain getters and
 * setters. A copy method duplicates a target, and a static debug dump prints the settings while
 * masking the CHAP password.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

public class Target {
	private String description  = ""; 
	private String ipAddress    = "";
	private String tcpPort      = "";
	private String bootLun      = "" ;
	private String targetIQN    = "";
	private String securityContext = "";
	private String chapID       = "";
	private String chapPW       = "";
	/**
	 * Unlike chapPW, this value is never included in debugString output.
	 */
	private String chapCPW		= "";

	

	public Target() {		
	}

	public String getBootLun() {
		return bootLun;
	}

	public String getChapID() {
		return chapID;
	}

	public String getChapPW() {
		return chapPW;
	}

	public String getDescription() {
		return description;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getSecurityContext() {
		return securityContext;
	}

	public String getTargetIQN() {
		return targetIQN;
	}

	public String getTcpPort() {
		return tcpPort;
	}

	public void setBootLun(String bootLun) {
		this.bootLun = bootLun;
	}

	public void setChapID(String chapID) {
		this.chapID = chapID;
	}

	public void setChapPW(String chapPW) {
		this.chapPW = chapPW;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setSecurityContext(String securityContext) {
		this.securityContext = securityContext;
	}

	public void setTargetIQN(String targetIQN) {
		this.targetIQN = targetIQN;
	}

	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	/**
	 * Never fails on null arguments: a null label becomes empty, and a null target prints "label:
	 * null". chapPW is passed through Initiator.maskSecret before being shown.
	 */
	public static String debugString(Target t, String label) {
		StringBuffer sb = new StringBuffer();
		if (label == null ) {
			label = "";
		}
		if (t  != null) {
			sb.append(label + " :\n");
			sb.append("   "+ label +".description : <"+ t.getDescription() +">\n");
			sb.append("   "+ label +".ipAddress : <"+ t.getIpAddress() +">\n");
			sb.append("   "+ label +".ipTcpPort : <" + t.getTcpPort() +">\n");
			sb.append("   "+ label +".ipBootLun : <" + t.getBootLun() +">\n");
			sb.append("   "+ label +".targetIQN : <" + t.getTargetIQN() +">\n");
			sb.append("   "+ label +".securityContext : <" + t.getSecurityContext() +">\n");
			sb.append("   "+ label +".chapID : <" + t.getChapID() +">\n");
			sb.append("   "+ label +".chapPW : <" + Initiator.maskSecret(t.getChapPW()) +">\n");
		} else {
			sb.append(label + ": null\n");
		}
		
		return sb.toString();
	}

	public String getChapCPW()
	{		
		return chapCPW;
	}
	
	public void setChapCPW(String chapCPW)
	{
		this.chapCPW = chapCPW;

	}	

	/**
	 * Returns a field-by-field copy made through the setters. Because Strings are immutable, later
	 * setter calls on either object do not affect the other.
	 */
	public  Target newInstance()
	{
		Target newTarget = new Target();
		newTarget.setBootLun(getBootLun());
		newTarget.setChapCPW(getChapCPW());
		newTarget.setChapID(getChapID());
		newTarget.setChapPW(getChapPW());
		newTarget.setDescription(getDescription());
		newTarget.setIpAddress(getIpAddress());
		newTarget.setSecurityContext(getSecurityContext());
		newTarget.setTargetIQN(getTargetIQN());
		newTarget.setTcpPort(getTcpPort());
		return newTarget;
	}
	 
	 
	
}
