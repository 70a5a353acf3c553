/*
 * Holds one service contact's name, company, phone, fax, e-mail and postal address as nullable
 * strings, together with the list of system nodes the contact is assigned to. Every field starts
 * null and has a plain getter and setter that neither check nor convert the value. clear puts all
 * of them back to null, so one instance can be reused for another contact.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;

import java.util.List;

/**
 * The fields of one service contact as the contact pages and the contact persistence exchange them,
 * with the systems the contact is assigned to.
 */
public class ContactBean {

    /**
     * Null until setId is called and again after clear; nothing here generates or checks it.
     */
    private String id = null;
    private String company = null;
    private String contact = null;
    private String telephone = null;
    private String fax = null;
    private String altFax = null;
    private String email = null;
    private String altEmail = null;
    /**
     * Kept apart from telephone; each phone, fax and e-mail field is independent, and none is
     * required by this class.
     */
    private String helpDeskTelephone = null;
    private String pager = null;
    /**
     * The three street lines are separate values; nothing here joins or reorders them.
     */
    private String street1 = null;
    private String street2 = null;
    private String street3 = null;
    private String city = null;
    private String state = null;
    private String postalCode = null;
    /**
     * Stored exactly as given; no check against a code list is made here.
     */
    private String country = null;

    /**
     * The setter keeps the caller's list object itself, not a copy, so later changes to that list
     * show through getSystemList.
     */
    private List<UsmiMeNode> systemList = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAltFax() {
        return altFax;
    }

    public void setAltFax(String altFax) {
        this.altFax = altFax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAltEmail() {
        return altEmail;
    }

    public void setAltEmail(String altEmail) {
        this.altEmail = altEmail;
    }

    public String getHelpDeskTelephone() {
        return helpDeskTelephone;
    }

    public void setHelpDeskTelephone(String helpDeskTelephone) {
        this.helpDeskTelephone = helpDeskTelephone;
    }

    public String getPager() {
        return pager;
    }

    public void setPager(String pager) {
        this.pager = pager;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getStreet3() {
        return street3;
    }

    public void setStreet3(String street3) {
        this.street3 = street3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the stored reference, which is null before setSystemList and after clear, so callers
     * must check for null before iterating.
     */
    public List<UsmiMeNode> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<UsmiMeNode> systemList) {
        this.systemList = systemList;
    }

    /**
     * Empties every field, the id and the system list included.
     */
    public void clear() {
        // Any field added to the class must also be reset in this method, or a reused bean carries
        // its old value into the next contact.
        id = null;
        company = null;
        contact = null;
        telephone = null;
        fax = null;
        altFax = null;
        email = null;
        altEmail = null;
        helpDeskTelephone = null;
        pager = null;
        street1 = null;
        street2 = null;
        street3 = null;
        city = null;
        state = null;
        postalCode = null;
        country = null;
        // Only the reference is dropped; the list the caller passed in keeps its elements.
        systemList = null;
    }
}
