/*
 * Carries one detected error condition as a plain mutable bean: a no-argument constructor plus a
 * getter and setter per field, with no checks, so any field stays null until it is set. When a
 * symptom is submitted, the transmission part's Communicator gives it a random UUID if it has no
 * id yet, then queues it with its system id as a case for the workflows.
 */
package com.ibm.esa.symptom;

import java.io.Serializable;
import java.util.Date;
import java.util.Dictionary;

/**
 * A detected error condition on a system, as a provider reports it to the symptom reporter.
 * Serializable, so that pending work on a symptom can be persisted.
 */
public class Symptom implements Serializable {

	/**
	 * A fixed serialVersionUID keeps symptoms serialized by one build readable by another as long
	 * as the fields stay compatible; changing it makes symptoms already persisted unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String symptomId;
	private String providerId;
	private String provider;
	private String owningEntity;
	private String symptomType;
	private String errorCode;
	private String systemId;
	private Date errorDate;
	private String description;
	private String resourceName;
	/**
	 * The class is Serializable, but this field is only typed Dictionary, so a symptom serializes
	 * only when the dictionary set here and all its keys and values are serializable, for example
	 * a Hashtable of strings.
	 */
	private Dictionary properties;

	public Symptom() {
	}

	/**
	 * @return the id of this symptom; a problem reported for it is known by this id
	 */
	public String getSymptomId() {
		return symptomId;
	}

	/**
	 * A null id is replaced with a random UUID string when the Communicator submits the symptom,
	 * so set one here only to reuse a known id.
	 */
	public void setSymptomId(String symptomId) {
		this.symptomId = symptomId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getOwningEntity() {
		return owningEntity;
	}

	public void setOwningEntity(String owningEntity) {
		this.owningEntity = owningEntity;
	}

	public String getSymptomType() {
		return symptomType;
	}

	public void setSymptomType(String symptomType) {
		this.symptomType = symptomType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public Date getErrorDate() {
		return errorDate;
	}

	/**
	 * The given Date object itself is kept, not a copy, so changing that object later also changes
	 * this symptom's error date.
	 */
	public void setErrorDate(Date errorDate) {
		this.errorDate = errorDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public Dictionary getProperties() {
		return properties;
	}

	public void setProperties(Dictionary properties) {
		this.properties = properties;
	}

	/**
	 * The submission record and the queue log of the Communicator print this text. It shows only
	 * system, provider id, error code, date and description, and a field not set prints as "null",
	 * e.g. Symptom[system=null, provider=p1, error=E42, date=null, description=null].
	 */
	public String toString() {
		return "Symptom[system=" + systemId + ", provider=" + providerId + ", error=" + errorCode + ", date=" + errorDate
				+ ", description=" + description + "]";
	}
}
