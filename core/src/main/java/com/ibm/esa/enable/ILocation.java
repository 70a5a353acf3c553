package com.ibm.esa.enable;

/**
 * A location of systems, registered as a service whose properties (location.address.1,
 * location.city, location.country, location.phone, location.isDefault, ...) hold its data.
 */
public interface ILocation {
}
