package com.ibm.esa.enable;

/**
 * A contact person, registered as a service whose properties (contact.name, contact.phone,
 * contact.email, contact.company, contact.country, ...) hold the contact's data.
 */
public interface IContact {
}
