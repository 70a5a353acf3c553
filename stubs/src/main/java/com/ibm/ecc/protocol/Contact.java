/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a person to contact.
 */
package com.ibm.ecc.protocol;

import java.util.Arrays;

public class Contact {

    private String name;
    private String[] email;
    private Telephone[] voice;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String[] getEmail() { return email; }
    public void setEmail(String[] email) { this.email = email; }
    public Telephone[] getVoice() { return voice; }
    public void setVoice(Telephone[] voice) { this.voice = voice; }
    private String organization;
    private String role;
    private Address[] address;
    private Telephone[] pager;
    private Telephone[] fax;
    private String[] instantMessage;
    private Language[] languagePreference;
    private ContactPreference[] contactPreference;
    public String getOrganization() { return organization; }
    public void setOrganization(String organization) { this.organization = organization; }
    public void setRole(String role) { this.role = role; }
    public Address[] getAddress() { return address; }
    public void setAddress(Address[] address) { this.address = address; }
    public void setPager(Telephone[] pager) { this.pager = pager; }
    public void setFax(Telephone[] fax) { this.fax = fax; }
    public void setInstantMessage(String[] instantMessage) { this.instantMessage = instantMessage; }
    public void setLanguagePreference(Language[] languagePreference) { this.languagePreference = languagePreference; }
    public void setContactPreference(ContactPreference[] contactPreference) { this.contactPreference = contactPreference; }

    @Override
    public String toString() {
        return "name=" + name + ";email=" + (email == null ? "" : Arrays.toString(email))
                + ";voice=" + (voice == null ? "" : Arrays.toString(voice));
    }
}
