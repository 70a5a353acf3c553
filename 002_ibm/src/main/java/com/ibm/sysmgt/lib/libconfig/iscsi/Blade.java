/*
 * Holds one blade's configuration: a description, a slot and four numbered boot attempts, each
 * made of an Initiator reference, an enabled flag, an initiator description and a port number.
 * Every field is read and written through plain accessors that store values as given, with no
 * checks. debugString renders all fields as labelled text and hands each attempt's Initiator to
 * Initiator.debugString. newInstance builds a second Blade by copying every field through those
 * accessors, so both objects end up sharing the same Initiator objects.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

/**
 * Used to hold the data for a blade configuration.
 * 
 */
public class Blade {
	/**
	 * Default for every String field, and also used by debugString in place of a null label.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
	/**
	 * Description and slot start empty rather than null, so an unset value prints as "<>" in
	 * debugString; the setters still accept null.
	 */
	private String description = EMPTY_STRING;
	private String slot = EMPTY_STRING;
	
	/**
	 * Attempt initiators start null until set, so callers of the getters must expect null on a
	 * fresh Blade.
	 */
	private Initiator attempt1Initiator = null;
	private Initiator attempt2Initiator = null;
	private Initiator attempt3Initiator = null;
	private Initiator attempt4Initiator = null;
	/**
	 * All four attempts start enabled; a new Blade reports true from every isAttemptNEnabled until
	 * a setter turns one off.
	 */
	private boolean attempt1Enabled = true;
	private boolean attempt2Enabled = true;
	private boolean attempt3Enabled = true;
	private boolean attempt4Enabled = true;
	/**
	 * Per-attempt initiator descriptions are kept separately from the Initiator objects themselves
	 * and are never derived from them here.
	 */
	private String attempt1InitDesc = EMPTY_STRING;
	private String attempt2InitDesc = EMPTY_STRING;
	private String attempt3InitDesc = EMPTY_STRING;
	private String attempt4InitDesc = EMPTY_STRING;	
	/**
	 * Port numbers are stored as text; nothing in this class parses them or checks a range.
	 */
	private String attempt1PortNumber = EMPTY_STRING;
	private String attempt2PortNumber = EMPTY_STRING;
	private String attempt3PortNumber = EMPTY_STRING;
	private String attempt4PortNumber = EMPTY_STRING;
	/**
	 * @return Returns the attempt1PortNumber.
	 */
	public String getAttempt1PortNumber() {
		return attempt1PortNumber;
	}
	/**
	 * @param attempt1PortNumber The attempt1PortNumber to set.
	 */
	public void setAttempt1PortNumber(String attempt1PortNumber) {
		// Stores the value unchanged, including null or non-numeric text.
		this.attempt1PortNumber = attempt1PortNumber;
	}
	/**
	 * @return Returns the attempt2PortNumber.
	 */
	public String getAttempt2PortNumber() {
		return attempt2PortNumber;
	}
	/**
	 * @param attempt2PortNumber The attempt2PortNumber to set.
	 */
	public void setAttempt2PortNumber(String attempt2PortNumber) {
		this.attempt2PortNumber = attempt2PortNumber;
	}
	/**
	 * @return Returns the attempt3PortNumber.
	 */
	public String getAttempt3PortNumber() {
		return attempt3PortNumber;
	}
	/**
	 * @param attempt3PortNumber The attempt3PortNumber to set.
	 */
	public void setAttempt3PortNumber(String attempt3PortNumber) {
		this.attempt3PortNumber = attempt3PortNumber;
	}
	/**
	 * @return Returns the attempt4PortNumber.
	 */
	public String getAttempt4PortNumber() {
		return attempt4PortNumber;
	}
	/**
	 * @param attempt4PortNumber The attempt4PortNumber to set.
	 */
	public void setAttempt4PortNumber(String attempt4PortNumber) {
		this.attempt4PortNumber = attempt4PortNumber;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getAttempt1InitDesc() {
		return attempt1InitDesc;
	}

	/**
	 * Stored as given; no link is kept to attempt1Initiator.
	 */
	public void setAttempt1InitDesc(String attempt1InitDesc) {
		this.attempt1InitDesc = attempt1InitDesc;		
	}

	public String getAttempt2InitDesc() {
		return attempt2InitDesc;
	}

	public void setAttempt2InitDesc(String attempt2InitDesc) {
		this.attempt2InitDesc = attempt2InitDesc;
	}

	public String getAttempt3InitDesc() {
		return attempt3InitDesc;
	}

	public void setAttempt3InitDesc(String attempt3InitDesc) {
		this.attempt3InitDesc = attempt3InitDesc;
	}

	public String getAttempt4InitDesc() {
		return attempt4InitDesc;
	}

	public void setAttempt4InitDesc(String attempt4InitDesc) {
		this.attempt4InitDesc = attempt4InitDesc;
	}

	public Initiator getAttempt1Initiator() {
		return attempt1Initiator;
	}
	/**
	 * Keeps the caller's reference, so later changes to that Initiator object show through this
	 * Blade.
	 */
	public void setAttempt1Initiator(Initiator attempt1Initiator) {
		this.attempt1Initiator = attempt1Initiator;
	}

	public Initiator getAttempt2Initiator() {
		return attempt2Initiator;
	}

	public void setAttempt2Initiator(Initiator attempt2Initiator) {
		this.attempt2Initiator = attempt2Initiator;
	}

	public Initiator getAttempt3Initiator() {
		return attempt3Initiator;
	}

	public void setAttempt3Initiator(Initiator attempt3Initiator) {
		this.attempt3Initiator = attempt3Initiator;
	}

	public Initiator getAttempt4Initiator() {
		return attempt4Initiator;
	}

	public void setAttempt4Initiator(Initiator attempt4Initiator) {
		this.attempt4Initiator = attempt4Initiator;
	}

	public boolean isAttempt1Enabled() {
		return attempt1Enabled;
	}
	/**
	 * Only records the flag; the attempt's initiator, description and port stay set when it is
	 * disabled.
	 */
	public void setAttempt1Enabled(boolean attempt1Enabled) {
		this.attempt1Enabled = attempt1Enabled;
		
	}
	
	public boolean isAttempt2Enabled() {
		return attempt2Enabled;
	}
	public void setAttempt2Enabled(boolean attempt2Enabled) {
		this.attempt2Enabled = attempt2Enabled;
	}

	public boolean isAttempt3Enabled() {
		return attempt3Enabled;
	}
	public void setAttempt3Enabled(boolean attempt3Enabled) {
		this.attempt3Enabled = attempt3Enabled;
	}
	public boolean isAttempt4Enabled() {
		return attempt4Enabled;
	}
	public void setAttempt4Enabled(boolean attempt4Enabled) {
		this.attempt4Enabled = attempt4Enabled;
	}
	
	
	/**
	 * For debug purposes only. Print out all current fields.
	 */	
	public static String debugString(Blade b, String label) {
		// Collects one line per field, then the four initiator dumps, and returns them as a single
		// string.
		StringBuffer sb = new StringBuffer();
		
		// A null label becomes empty, so lines read ".slot : <...>" instead of "null.slot :
		// <...>".
		if (label == null) {
			label = EMPTY_STRING;
		}
		
		if (b != null) {
			// With label "b1" and description "x", output begins "b1 :" then "   b1.description :
			// <x>", each line ending in a newline.
			sb.append(label + " :\n"); //$NON-NLS-1$
			sb.append("   " + label + ".description : <" + b.getDescription() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".slot : <" + b.getSlot() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt1Enabled : <" + b.isAttempt1Enabled() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt2Enabled : <" + b.isAttempt2Enabled() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt3Enabled : <" + b.isAttempt3Enabled() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt4Enabled : <" + b.isAttempt4Enabled() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$			
			sb.append("   " + label + ".attempt1InitDesc : <" + b.getAttempt1InitDesc() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt2InitDesc : <" + b.getAttempt2InitDesc() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt3InitDesc : <" + b.getAttempt3InitDesc() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt4InitDesc : <" + b.getAttempt4InitDesc() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$				
			sb.append("   " + label + ".attempt1PortNumber : <" + b.getAttempt1PortNumber() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt2PortNumber : <" + b.getAttempt2PortNumber() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt3PortNumber : <" + b.getAttempt3PortNumber() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("   " + label + ".attempt4PortNumber : <" + b.getAttempt4PortNumber() + ">\n");  //$NON-NLS-1$ //$NON-NLS-2$				
			// Initiator dumps use fixed labels indented three spaces, not the caller's label, so
			// dumps of two blades look alike in this part.
			sb.append(Initiator.debugString(b.getAttempt1Initiator(), "   attempt1Initiator")); //$NON-NLS-1$			
			sb.append(Initiator.debugString(b.getAttempt2Initiator(), "   attempt2Initiator")); //$NON-NLS-1$
			sb.append(Initiator.debugString(b.getAttempt3Initiator(), "   attempt3Initiator")); //$NON-NLS-1$			
			sb.append(Initiator.debugString(b.getAttempt4Initiator(), "   attempt4Initiator")); //$NON-NLS-1$		
		} else {
			// A null blade yields only the single line label + ": null", with no initiator output.
			sb.append(label + ": null\n"); //$NON-NLS-1$
		}
		
		return sb.toString();
	}

	/**
	 * Create a new instance with all the same settings.
	 * 
	 * @return A Blade object that has all of this object's data.
	 */
	public Blade newInstance() {
		// Starts from the defaults, but every field is then overwritten, so none of the defaults
		// survive in the copy.
		Blade newBlade = new Blade();
		
		newBlade.setAttempt1Enabled(isAttempt1Enabled());
		newBlade.setAttempt1InitDesc(getAttempt1InitDesc());
		// Copies the reference, not the Initiator, so the copy and this Blade share one Initiator
		// object per attempt; the String fields need no deeper copy because Java Strings cannot be
		// changed.
		newBlade.setAttempt1Initiator(getAttempt1Initiator());
		newBlade.setAttempt1PortNumber(getAttempt1PortNumber());
		
		newBlade.setAttempt2Enabled(isAttempt2Enabled());
		newBlade.setAttempt2InitDesc(getAttempt2InitDesc());
		newBlade.setAttempt2Initiator(getAttempt2Initiator());
		newBlade.setAttempt2PortNumber(getAttempt2PortNumber());
		
		newBlade.setAttempt3Enabled(isAttempt3Enabled());
		newBlade.setAttempt3InitDesc(getAttempt3InitDesc());
		newBlade.setAttempt3Initiator(getAttempt3Initiator());
		newBlade.setAttempt3PortNumber(getAttempt3PortNumber());
		
		newBlade.setAttempt4Enabled(isAttempt4Enabled());
		newBlade.setAttempt4InitDesc(getAttempt4InitDesc());
		newBlade.setAttempt4Initiator(getAttempt4Initiator());
		newBlade.setAttempt4PortNumber(getAttempt4PortNumber());
		
		// Description and slot are copied last; the order does not matter, since the setters are
		// independent of one another.
		newBlade.setDescription(getDescription());
		newBlade.setSlot(getSlot());
		
		// The returned Blade is a separate object, so later setter calls on either Blade do not
		// affect the other, except through the shared Initiator objects.
		return newBlade;
	}

}
