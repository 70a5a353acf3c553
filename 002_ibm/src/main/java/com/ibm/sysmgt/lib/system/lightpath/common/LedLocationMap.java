/*
 * Process-wide cache of LED location tables, one per machine, keyed by vendor and product ID.
 * Callers either register tables with addLedLocationMap or, through getLegacyLedLocationMap, fall
 * back to tables parsed by BMCConfigure and cache them here. Keys come from
 * getLedLocationMapKeyByVendorProductID, whose private key class normalizes both IDs so that
 * differently written hex forms compare equal.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

import java.util.Hashtable;
import java.util.Map;

public class LedLocationMap { 
	static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	/**
	 * Every access holds this instance's monitor, either through synchronized methods or
	 * synchronized(this) blocks.
	 */
	private Map ledLocationMaps = null;
	
	private static LedLocationMap instance = null;
	
	private static final String PREFIX_STR = "0x";

	private static final String ZERO_STR = "0";
	
	private LedLocationMap() {
		this.ledLocationMaps = new Hashtable();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized LedLocationMap getInstance() {
		if (instance == null) {
			instance = new LedLocationMap();
		}
		return instance;
	}
	
	public Map getLedLocationMap(Object key) {
		Map ledLocationMap = null;
		if (key != null) {
			synchronized(this) {
			ledLocationMap = (Map)ledLocationMaps.get(key);
			}
		}
		
		return ledLocationMap;
	}

	/**
	 * The first registration for a key wins; later calls for that key and calls with a null key
	 * are ignored.
	 */
	public void addLedLocationMap(Object key, Map locationMap) {
		if (key != null) {
			synchronized(this) {
				if (!ledLocationMaps.containsKey(key)) {
					ledLocationMaps.put(key, locationMap);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized Map getLegacyLedLocationMap(Object key) {
		Map ledLocationMap = null;
		if (key != null) {
			ledLocationMap = (Map) ledLocationMaps.get(key);
			if (ledLocationMap == null) {
				ledLocationMap = BMCConfigure.getInstance().getLedLocationMap(key);
				if (ledLocationMap != null) {
					ledLocationMaps.put(key, ledLocationMap);
				}
			}
		}

		return ledLocationMap;
	}

	/**
	 * Equal IDs written differently give equal keys: vendor "0x5", "5" and "05" all normalize to
	 * "05".
	 */
	public static Object getLedLocationMapKeyByVendorProductID(String vendorID,
			String productID) {
		return new LedLocationMapKey(vendorID, productID);
	}

	private static class LedLocationMapKey {
		private String vendorID = null;

		private String productID = null;

		public LedLocationMapKey(String vendorID, String productID) {
			// Only a lowercase "0x" prefix is removed, and case is not folded, so "0A" and "0a"
			// stay different.
			if (vendorID != null && vendorID.startsWith(PREFIX_STR)) {
				vendorID = vendorID.substring(2);
			}

			if (productID != null && productID.startsWith(PREFIX_STR)) {
				productID = productID.substring(2);
			}

			// A single digit is padded to two; empty or longer strings are kept as they are.
			if (vendorID != null && vendorID.length() == 1) {
				vendorID = LedLocationMap.ZERO_STR + vendorID;
			}

			if (productID != null && productID.length() == 1) {
				productID = LedLocationMap.ZERO_STR + productID;
			}

			this.vendorID = vendorID;
			this.productID = productID;
		}

		/**
		 * The hash covers the same normalized fields as equals, so Hashtable treats equal IDs as
		 * one key; a null field hashes as 0.
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((productID == null) ? 0 : productID.hashCode());
			result = prime * result
					+ ((vendorID == null) ? 0 : vendorID.hashCode());
			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final LedLocationMapKey other = (LedLocationMapKey) obj;
			if (productID == null) {
				if (other.productID != null)
					return false;
			} else if (!productID.equals(other.productID))
				return false;
			if (vendorID == null) {
				if (other.vendorID != null)
					return false;
			} else if (!vendorID.equals(other.vendorID))
				return false;
			return true;
		}
	}
}
