/*
 * Models one node of a blade chassis topology tree: a component with a type code, the slots it
 * occupies (parent slots) and the slots it provides (child slots). Adding a slot links it back to
 * the component through setChild or setParent, and removing one clears that link. Both add methods
 * reject null and any slot whose type and number match an existing entry. getPersistentData writes
 * the tree recursively as bracketed text, and parsePersistentData rebuilds it, with
 * findMatchingBracket locating where each nested component ends.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class BCTopologyComponent {
	public static final int TYPE_UNKNOWN = 0x00;

	public static final int TYPE_CHASSIS = 0x01;

	public static final int TYPE_MM = 0x02;

	public static final int TYPE_BLADE = 0x03;

	public static final int TYPE_POWER = 0x04;

	public static final int TYPE_COOLING = 0x05;

	public static final int TYPE_IO_MODULE = 0x06;

	public static final int TYPE_MEDIA = 0x07;

	public static final int TYPE_PROCESSOR = 0x08;

	public static final int TYPE_STORAGE = 0x09;

	public static final int TYPE_EXPANSION = 0x0A;

	public static final int TYPE_MEMORY = 0x0B;

	public static final int TYPE_MFRU = 0x0C;

	public static final int TYPE_PANEL = 0x0D;

	public static final int TYPE_BLADE_EXPANSION_MODULE = 0x0E;

	public static final int TYPE_CARD_EXPANSION = 0x0F;

	public static final int TYPE_CARD_HS_EXPANSION = 0x10;

	public static final int TYPE_INTERPOSER = 0x11;

	public static final int TYPE_CLOCK = 0x12;

	public static final int TYPE_MUX = 0x13;

	public static final int TYPE_ADDIN_CARD = 0x14;

	public static final int TYPE_STORAGE_MODULE = 0x15;

	public static final int TYPE_SYS_EXPANSION_CARD = 0x16;

	public static final int TYPE_BATTERY = 0x17;

	public static final int TYPE_BATTERY_MODULE = 0x18;

	public static final int TYPE_MEDIA_MODULE = 0x19;

	public static final int TYPE_MEMORY_MODULE = 0x1A;

	public static final int TYPE_AIR_FILTER = 0x1B;
	
	public static final int TYPE_SERIAL_PORT_MODULE = 0x1C;
	
	public static final int TYPE_PHY_PORT = 0x1e;

	public static final int TYPE_IO_EXPANDER = 0x1f;

	int type = TYPE_UNKNOWN;
	
	/**
	 * Stays null until the first addParentSlot, so getParentSlots may return null; childSlots is
	 * never null.
	 */
	Vector<BCTopologySlot> parentSlots = null;
	
	Vector<BCTopologySlot> childSlots = new Vector<BCTopologySlot>();
	
	BCTopologyComponent(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public Vector<BCTopologySlot> getParentSlots() {
		return parentSlots;
	}
	
	public Vector<BCTopologySlot> getChildSlots() {
		return childSlots;
	}
	
	/**
	 * Builds a new vector holding the matching slots, which is empty when none match.
	 */
	public Vector<BCTopologySlot> getChildSlotsByType(int type) {
		Vector<BCTopologySlot> retVector = new Vector<BCTopologySlot>();
		Iterator<BCTopologySlot> iter = childSlots.iterator();
		while(iter.hasNext()) {
			BCTopologySlot existingSlot = iter.next();
			if(existingSlot.getType() == type) {
				retVector.add(existingSlot);
			}
		}
		return retVector;
	}
	
	/**
	 * Duplicates are judged by type and number, not identity; a rejected slot is not linked to
	 * this component.
	 */
	synchronized boolean addParentSlot(BCTopologySlot newSlot) {
		if(newSlot == null) {
			return false;
		}
		if(parentSlots == null) {
			parentSlots = new Vector<BCTopologySlot>();
		}
		Iterator<BCTopologySlot> iter = parentSlots.iterator();
		while(iter.hasNext()) {
			BCTopologySlot existingSlot = iter.next();
			if((existingSlot.getType() == newSlot.getType()) && (existingSlot.getNumber() == newSlot.getNumber())) {
				return false;
			}
		}
		parentSlots.add(newSlot);
		newSlot.setChild(this);
		return true;
	}
	
	/**
	 * Returns false both when no slot matches and when no parent slot was ever added.
	 */
	synchronized boolean removeParentSlot(int type, int number) {
		if(parentSlots == null) {
			return false;
		}
		Iterator<BCTopologySlot> iter = parentSlots.iterator();
		while(iter.hasNext()) {
			BCTopologySlot existingSlot = iter.next();
			if((existingSlot.getType() == type) && (existingSlot.getNumber() == number)) {
				existingSlot.setChild(null);
				iter.remove();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On success the slot's parent becomes this component, the mirror of addParentSlot.
	 */
	synchronized boolean addChildSlot(BCTopologySlot newSlot) {
		if(newSlot == null) {
			return false;
		}
		Iterator<BCTopologySlot> iter = childSlots.iterator();
		while(iter.hasNext()) {
			BCTopologySlot existingSlot = iter.next();
			if((existingSlot.getType() == newSlot.getType()) && (existingSlot.getNumber() == newSlot.getNumber())) {
				return false;
			}
		}
		childSlots.add(newSlot);
		newSlot.setParent(this);
		return true;
	}
	
	synchronized boolean removeChildSlot(int type, int number) {
		Iterator<BCTopologySlot> iter = childSlots.iterator();
		while(iter.hasNext()) {
			BCTopologySlot existingSlot = iter.next();
			if((existingSlot.getType() == type) && (existingSlot.getNumber() == number)) {
				existingSlot.setParent(null);
				iter.remove();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a string representation of this component for persistent
	 * storage of a blade layout.
	 * 
	 * @return a string representation of this component
	 */
	synchronized String getPersistentData() {
		StringBuffer sb = new StringBuffer();
		sb.append("c.");
		sb.append(type);
		sb.append("[");
		if(parentSlots != null) {
			for(int i=0;i<parentSlots.size();i++) {
				if(i>0) {
					sb.append(",");
				}
				BCTopologySlot s = parentSlots.get(i);
				sb.append("s.");
				sb.append(s.getType());
				sb.append(".");
				sb.append(s.getNumber());
			}
		}
		sb.append(";");
		for(int i=0;i<childSlots.size();i++) {
			if(i>0) {
				sb.append(",");
			}
			BCTopologySlot s = childSlots.get(i);
			
			// an empty child slot is written as a plain slot entry
			BCTopologyComponent c = s.getChild();
			if(c == null) {
				sb.append("s.");
				sb.append(s.getType());
				sb.append(".");
				sb.append(s.getNumber());
			} else {
				sb.append(c.getPersistentData());
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Parses persistent data and returns a BCTopologyComponent object
	 * 
	 * @param comp   the parent component, or null if there is none
	 * @param data   the persistent data
	 * @param offset the offset into the String data to parse
	 * @return the found BCTopologyComponent
	 */
	static BCTopologyComponent parsePersistentData(BCTopologyComponent comp, String data, int offset) {
		BCTopologyComponent retComp = null;
		// Anything other than "c." at offset yields null.
		if(!data.startsWith("c.", offset)) {
			return null;
		}
		int i = offset + 2;
		int indexBracket1 = data.indexOf('[', i);
		// The type is the digits between "c." and the first '['.
		int type = Integer.parseInt(data.substring(i, indexBracket1));
		retComp = new BCTopologyComponent(type);
		i = indexBracket1 + 1;
		int j = data.indexOf(';', i);
		// i != j means the parent slot list before ';' is not empty.
		if(i != j) {
			// parse parent slots
			if(comp == null) {
				// a parent was not provided, but the data indicates one exists
				return null;
			}
			// Each parent slot token is added as a child slot of comp and as a parent slot of the
			// new component, linking both sides.
			StringTokenizer st = new StringTokenizer(data.substring(i,j), ",");
			while(st.hasMoreTokens()) {
				BCTopologySlot slot = parseSlotPersistentData(st.nextToken());
				comp.addChildSlot(slot);
				retComp.addParentSlot(slot);
			}
		}
		
		// skip past the semicolon
		i = j + 1;
		
		// j becomes the index of this component's own closing ']', so nested brackets do not end
		// the loop early.
		j = findMatchingBracket(data, indexBracket1);
		
		// Each entry is either a plain "s." slot, which is an empty child slot, or a nested "c."
		// component, which is parsed recursively with retComp as its parent.
		while(i < j) {
			// parse rest of data
			if(data.startsWith("s", i)) {
				// parse child slot
				int k = data.indexOf(',', i);
				if(k < 0 || k > j) {
					// last entry of this component ends at its closing bracket
					k = j;
				}
				// A child slot written by a nested component's parent list is linked during that
				// recursive call, not here.
				retComp.addChildSlot(parseSlotPersistentData(data.substring(i,k)));
				i = k + 1;
			} else {
				// parse child component
				parsePersistentData(retComp, data, i);
				// now let's find the next comma
				i = findMatchingBracket(data, data.indexOf('[',i)) + 1;
				// Skips the comma separating this nested component from the next entry.
				if(data.startsWith(",", i)) {
					i++;
				}
			}
		}
		
		return retComp;
	}
	
	/**
	 * Searching for '.' from index 3 skips "s." and at least one type digit: for "s.8.1" the dot
	 * is at 3, so the type is "8" and the number is "1".
	 */
	static BCTopologySlot parseSlotPersistentData(String data) {
		// data contains only one slot data in the form of
		// s.TYPE.NUMBER
		int i = data.indexOf('.', 3);
		int type = Integer.parseInt(data.substring(2,i));
		int number = Integer.parseInt(data.substring(i + 1));
		return new BCTopologySlot(type, number);
	}
	
	/**
	 * Counts each '[' seen before the next ']' up by one and each ']' down by one; for
	 * "c.3[c.8[;]]" with index 3, the '[' at 7 raises the count to 2, then ']' at 9 and 10 lower
	 * it to 0, and 10 is returned.
	 */
	static int findMatchingBracket(String data, int index) {
		//assume char at index is open bracket
		int bracketCount = 1;
		int nextOpen = data.indexOf('[',index+1);
		int nextClose = data.indexOf(']', index);
		int lastClose = nextClose;
		while(bracketCount > 0) {
			if(nextOpen != -1 && nextOpen < nextClose) {
				bracketCount++;
				nextOpen = data.indexOf('[',nextOpen+1);
			} else {
				bracketCount--;
				lastClose = nextClose;
				nextClose = data.indexOf(']',nextClose+1);
			}
		}
		return lastClose;
	}
	
}
