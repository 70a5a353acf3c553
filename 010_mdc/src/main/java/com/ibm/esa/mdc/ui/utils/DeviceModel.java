/*
 * Pairs a device type with a target. Two models are equal when their device types are equal and
 * their targets have the same host, or both targets are null. Sorting uses only the device type
 * id.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.utils.DeviceType;

/**
 * A helper class to create an equals method to avoid multiple addition of same
 * objects
 */
public class DeviceModel implements Comparable<DeviceModel> {

	private Target target = null;
	private DeviceType dt;

	public DeviceModel(DeviceType dt, Target target) {
		this.target = target;
		this.dt = dt;
	}

	public Target getTarget() {
		return this.target;
	}

	public DeviceType getDeviceType() {
		return dt;
	}

	public void setDeviceType(DeviceType dt1) {
		this.dt = dt1;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31 plus the target's hash code, or 31 for a null target; the device type
		// takes no part in it.
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceModel other = (DeviceModel) obj;
		// dt must not be null here, or this throws.
		if (!dt.equals(other.dt))
			return false;
		if (target == null) {
			if (other.target != null)
				return false;
		} else if (other.target == null || !this.target.getHost().equals(other.target.getHost()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Gives "id :: host", for example "DS8K :: host1"; target must not be null.
		return dt.getId() + " :: " + target.getHost();
	}

	@Override
	public int compareTo(DeviceModel model) {
		// Only device type ids are compared, so two models with the same type but different hosts
		// compare as 0.
		return this.dt.getId().compareTo(model.dt.getId());
	}

}
