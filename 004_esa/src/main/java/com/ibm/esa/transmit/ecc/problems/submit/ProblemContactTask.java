/*
 * Fills the report's contact list from the contacts configured for the workflow's system and adds
 * the system's location contact as a final entry when one exists. The flow stops when no contacts
 * are found or when they cannot be set on the report.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Contact;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Selects the contacts for the problem report
 * 
 * 
 */
public class ProblemContactTask extends AbstractProblemTask {

  public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
    ProblemReportContext prc = context.getReport();
    IResource system = context.getSystem();
    Contact[] contacts = ECCContactLocationSelector.getInstance().getECCContacts(system.getName());
    if ((contacts == null) || (contacts.length == 0)) {
      Activator.logger.warn("no contact found. quitting flow");
      return false;
    }
    // Add the contact location as an extra one if it exists.
    Contact locContact = ECCContactLocationSelector.getInstance().getECCLocationContact(system.getName());
    Contact[] array;
    // The location contact is appended after a copy of the found contacts, so 2 contacts plus a
    // location give an array of 3 with the location at index 2. Without a location contact, the
    // found array is used as is.
    if (locContact != null) {
      array = new Contact[contacts.length + 1];
      for (int i = 0; i < contacts.length; i++)
        array[i] = contacts[i];
      array[array.length - 1] = locContact;
    } else
      array = contacts;

    try {
      prc.setContact(array);
      return true;
    } catch (ECCException e) {
      Activator.logger.warn("error setting contact. quitting flow.", e);
      return false;
    }
  }

}
