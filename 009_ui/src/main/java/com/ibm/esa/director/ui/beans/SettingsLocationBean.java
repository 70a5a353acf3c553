/*
 * Fills its fields once, in the constructor, from the properties of the default location that
 * LocationFactory.getDefault returns, matching each property by name. After that the page reads
 * and writes the fields only through the accessors, with no further lookup.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.location.util.LocationFactory;
import com.ibm.sysmgmt.resource.collection.Property;

import java.util.logging.Level;

/**
 * Backing bean of the settings page of the system location: the fields of the default location
 * resource, read through LocationFactory when the bean is made.
 */
public class SettingsLocationBean {

    private String buildingFloorOffice;

    private String telephone;

    private String street1;

    private String street2;

    private String street3;

    private String city;

    private String state;

    private String country;

    private String postalCode;

    public SettingsLocationBean() {
        // Stays null when the lookup throws; the failure is logged and every field keeps its null
        // default.
        Property[] properties = null;
        try {
            properties = LocationFactory.getDefault();
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, getClass().getName(), "SettingsLocationBean", "Cannot read the default location: ", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // A null array also leaves all fields null.
        if (properties == null) {
            return;
        }
        for (Property p : properties) {
            // A property without a value object sets its field to null; other values go in as
            // their toString text.
            String value = p.getValueObject() == null ? null : p.getValueObject().toString();
            String name = p.getName();
            // Unknown names are ignored, and for a name that repeats the last property wins.
            if (name.equals("Building")) { //$NON-NLS-1$
                buildingFloorOffice = value;
            } else if (name.equals("Telephone")) { //$NON-NLS-1$
                telephone = value;
            } else if (name.equals("Address")) { //$NON-NLS-1$
                // Address fills the first street line; street2 and street3 are never filled from
                // the resource.
                street1 = value;
            } else if (name.equals("City")) { //$NON-NLS-1$
                city = value;
            } else if (name.equals("StateOrProvince")) { //$NON-NLS-1$
                state = value;
            } else if (name.equals("Country")) { //$NON-NLS-1$
                country = value;
            } else if (name.equals("ZipCode")) { //$NON-NLS-1$
                postalCode = value;
            }
        }
    }

    public String getBuildingFloorOffice() {
        return buildingFloorOffice;
    }

    public void setBuildingFloorOffice(String buildingFloorOffice) {
        this.buildingFloorOffice = buildingFloorOffice;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
