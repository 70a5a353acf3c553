/*
 * Holds the location as one string field per resource property: the constructor calls read to fill
 * them, the page edits them through the accessors, validate checks them and write saves them.
 * REQUIRED_FIELDS ties each required property name to the id of its input field, and value maps
 * those names back to fields so validate can walk the list. write saves only after validate
 * passes, rebuilding the whole property list from the fields with Name first and blank values left
 * out. getSummary renders the same fields as text.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.location.util.LocationFactory;
import com.ibm.esa.director.ui.util.CountryList;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.console.faces.model.PageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

/**
 * Wizard page for the location of the managed systems. The values are the default location
 * resource, read and written through LocationFactory under the property names the plug-in's
 * location mediator reads.
 */
public final class SystemLocationPageBean extends AbstractEsaWizardPage {

    /**
     * Returned by getPageName.
     */
    public static final String PAGE_NAME = "SystemLocationPageBean"; //$NON-NLS-1$

    /** Name of the default location resource. */
    public static final String DEFAULT_LOCATION = "com.ibm.esa.DefaultLocation"; //$NON-NLS-1$

    // property names of the location resource
    private static final String NAME = "Name"; //$NON-NLS-1$
    /**
     * read matches each of these names and write writes each one, while NAME is used only by
     * write, always with DEFAULT_LOCATION.
     */
    private static final String TELEPHONE = "Telephone"; //$NON-NLS-1$
    private static final String COUNTRY = "Country"; //$NON-NLS-1$
    private static final String ADDRESS = "Address"; //$NON-NLS-1$
    private static final String CITY = "City"; //$NON-NLS-1$
    private static final String STATE = "StateOrProvince"; //$NON-NLS-1$
    private static final String ZIP_CODE = "ZipCode"; //$NON-NLS-1$
    private static final String BUILDING = "Building"; //$NON-NLS-1$
    private static final String FLOOR = "Floor"; //$NON-NLS-1$
    private static final String ROOM = "RoomNumber"; //$NON-NLS-1$
    private static final String ROW = "Row"; //$NON-NLS-1$
    private static final String AISLE = "Aisle"; //$NON-NLS-1$
    private static final String DISPLACED_HEIGHT = "DisplacedHeight"; //$NON-NLS-1$
    private static final String ALTITUDE = "Altitude"; //$NON-NLS-1$
    private static final String OTHER_INFORMATION = "OtherInformation"; //$NON-NLS-1$

    // Field IDs of the required inputs of the page
    private static final String[][] REQUIRED_FIELDS = {
        {TELEPHONE, "systemTelephone_inputText"}, //$NON-NLS-1$
        {COUNTRY, "countryLocation_List"}, //$NON-NLS-1$
        {ADDRESS, "streetAddress1Location_inputText"}, //$NON-NLS-1$
        {CITY, "cityLocation_inputText"}, //$NON-NLS-1$
        {STATE, "stateLocation_inputText"}, //$NON-NLS-1$
        {ZIP_CODE, "postalCodeLocation_inputText"}, //$NON-NLS-1$
        {BUILDING, "building_inputText"}}; //$NON-NLS-1$

    /**
     * Result of the last validate call, VALID or ERROR; null until validate runs.
     */
    private PageStatus m_status = null;

    /** True while the page is a step of the getting-started wizard. */
    private boolean wizard = false;

    /**
     * Countries for the locale at the first read; later reads keep this list.
     */
    private List<SelectItem> countryList = null;

    /**
     * Each field holds the text of one location property; null until read finds it or the page
     * sets it.
     */
    private String telephone;
    private String country;
    private String street1;
    private String city;
    private String state;
    private String postalCode;
    private String building;
    private String floor;
    private String roomNumber;
    private String row;
    private String aisle;
    private String displacedHeight;
    private String altitude;
    private String otherInformation;

    /**
     * The fields are filled as soon as the bean is made.
     */
    public SystemLocationPageBean() {
        read();
    }

    public static SystemLocationPageBean getInstance() {
        // Resolves the faces bean systemLocationBean, so it needs a current faces request.
        FacesContext fc = FacesContext.getCurrentInstance();
        return (SystemLocationPageBean) fc.getApplication().createValueBinding("#{systemLocationBean}").getValue(fc); //$NON-NLS-1$
    }

    /** Reads the default location; without one the fields stay empty. */
    public void read() {
        // Loaded once per bean, even when read runs again.
        if (countryList == null) {
            countryList = CountryList.getCountryList(LocaleUtility.getLocale());
        }
        Property[] properties = null;
        try {
            // A failed lookup is logged and leaves the fields as they were.
            properties = LocationFactory.getDefault();
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, getClass().getName(), "read", "Cannot read the default location: ", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // Without a default location the fields keep their current values; nothing is cleared.
        if (properties == null) {
            return;
        }
        // Only fields whose property is present are overwritten, so a field missing from the
        // resource keeps its earlier value when read runs again.
        for (Property p : properties) {
            String name = p.getName();
            // A null value object gives a null field.
            String value = p.getValueObject() == null ? null : p.getValueObject().toString();
            if (name.equals(TELEPHONE)) {
                telephone = value;
            } else if (name.equals(COUNTRY)) {
                country = value;
            } else if (name.equals(ADDRESS)) {
                street1 = value;
            } else if (name.equals(CITY)) {
                city = value;
            } else if (name.equals(STATE)) {
                state = value;
            } else if (name.equals(ZIP_CODE)) {
                postalCode = value;
            } else if (name.equals(BUILDING)) {
                building = value;
            } else if (name.equals(FLOOR)) {
                floor = value;
            } else if (name.equals(ROOM)) {
                roomNumber = value;
            } else if (name.equals(ROW)) {
                row = value;
            } else if (name.equals(AISLE)) {
                aisle = value;
            } else if (name.equals(DISPLACED_HEIGHT)) {
                displacedHeight = value;
            } else if (name.equals(ALTITUDE)) {
                altitude = value;
            } else if (name.equals(OTHER_INFORMATION)) {
                otherInformation = value;
            }
        }
    }

    /** Validates the fields and, when they are valid, saves them as the default location. */
    public boolean write() {
        // Checked with messages shown; any invalid field stops the save before anything is
        // written.
        if (!validate(true).isValid()) {
            return false;
        }
        List<Property> properties = new ArrayList<Property>();
        // Name is always DEFAULT_LOCATION.
        properties.add(new Property(NAME, DEFAULT_LOCATION));
        // Blank fields are dropped by put, so an empty floor, for example, is left out of the
        // saved properties rather than saved empty.
        put(properties, TELEPHONE, telephone);
        put(properties, COUNTRY, country);
        put(properties, ADDRESS, street1);
        put(properties, CITY, city);
        put(properties, STATE, state);
        put(properties, ZIP_CODE, postalCode);
        put(properties, BUILDING, building);
        put(properties, FLOOR, floor);
        put(properties, ROOM, roomNumber);
        put(properties, ROW, row);
        put(properties, AISLE, aisle);
        put(properties, DISPLACED_HEIGHT, displacedHeight);
        put(properties, ALTITUDE, altitude);
        put(properties, OTHER_INFORMATION, otherInformation);
        try {
            // Saved as one array in the order the properties were added.
            LocationFactory.saveAsDefault(properties.toArray(new Property[properties.size()]));
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, getClass().getName(), "write", "Cannot save the default location: ", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // A failed save is logged and reported as false; the fields are kept.
            return false;
        }
        return true;
    }

    /** Leaves out empty values, as the contact persistence does. */
    private static void put(List<Property> properties, String name, String value) {
        // A value of only spaces counts as empty, while other values are saved untrimmed.
        if (value != null && value.trim().length() != 0) {
            properties.add(new Property(name, value));
        }
    }

    private String value(String name) {
        // Maps a required property name to its field; any name not matched above, BUILDING
        // included, falls through to building, so it suits only the names in REQUIRED_FIELDS.
        if (name.equals(TELEPHONE)) {
            return telephone;
        } else if (name.equals(COUNTRY)) {
            return country;
        } else if (name.equals(ADDRESS)) {
            return street1;
        } else if (name.equals(CITY)) {
            return city;
        } else if (name.equals(STATE)) {
            return state;
        } else if (name.equals(ZIP_CODE)) {
            return postalCode;
        }
        return building;
    }

    /**
     * The fields the page marks required must not be blank; the postal code must look like one of
     * the country, a state of a country with known states must be one of them, and the postal code
     * must belong to the state.
     */
    public PageStatus validate(boolean displayMessages) {
        // Earlier messages are removed first so only this check's messages remain.
        clearDisplayMessages();
        boolean valid = true;
        boolean blank = false;
        // Each required field is first marked valid and then invalid if blank, so a field fixed
        // since the last check loses its mark.
        for (String[] field : REQUIRED_FIELDS) {
            String value = value(field[0]);
            setFieldValid(true, field[1]);
            // The country list's empty choice counts as blank, like null or spaces.
            if (value == null || value.trim().length() == 0 || value.equals(CountryList.COUNTRY_EMPTY)) {
                blank = true;
                valid = false;
                setFieldValid(false, field[1]);
            }
        }
        // One message covers all blank fields.
        if (blank) {
            displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        }
        // Runs only when the postal code has text, so a blank postal code is reported once, by the
        // required check, and not again here.
        if (postalCode != null && postalCode.trim().length() != 0
            && !Activator.getDefault().getPostalCodeValidator().postalCodeLooksReasonable(postalCode, country)) {
            displayMessage(displayMessages, "MALFORMED_POSTAL_CODE_MESSAGE"); //$NON-NLS-1$
            valid = false;
            setFieldValid(false, "postalCodeLocation_inputText"); //$NON-NLS-1$
        }
        // Likewise skipped for a blank state; the country is passed as it stands, possibly blank.
        if (state != null && state.trim().length() != 0
            && !Activator.getDefault().getPostalCodeValidator().stateIsValid(state, country)) {
            displayMessage(displayMessages, "MALFORMED_STATE_PROVINCE_MESSAGE"); //$NON-NLS-1$
            valid = false;
            setFieldValid(false, "stateLocation_inputText"); //$NON-NLS-1$
        }
        // Needs both postal code and state; a malformed postal code can fail this check too,
        // showing both the format and the pair messages.
        if (postalCode != null && postalCode.trim().length() != 0 && state != null && state.trim().length() != 0
            && !Activator.getDefault().getPostalCodeValidator().postalCodeStatePair(postalCode, state, country)) {
            displayMessage(displayMessages, "INVALID_POSTAL_CODE_COMBINATION_MESSAGE"); //$NON-NLS-1$
            valid = false;
            setFieldValid(false, "postalCodeLocation_inputText"); //$NON-NLS-1$
            setFieldValid(false, "stateLocation_inputText"); //$NON-NLS-1$
        }
        // Kept in m_status as well as returned.
        m_status = valid ? PageStatus.VALID : PageStatus.ERROR;
        return m_status;
    }

    /**
     * Validator of the number fields: the value must be a number (a decimal one when the field's
     * attribute floatNumber is "true"). The message names the field by its attribute fieldName.
     */
    public void validateNumber(FacesContext context, UIComponent component, Object value) {
        // Empty input passes here; required fields are left to validate.
        if (value == null || value.toString().trim().length() == 0) {
            return;
        }
        // A missing attribute becomes the string null, which is not true, so the field is checked
        // as a whole number.
        boolean floatNumber = "true".equals(String.valueOf(component.getAttributes().get("floatNumber"))); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            if (floatNumber) {
                // Example: 12.5 passes when floatNumber is true; in a whole-number field
                // Long.parseLong throws and 12.5 is rejected.
                Double.parseDouble(value.toString().trim());
            } else {
                Long.parseLong(value.toString().trim());
            }
        } catch (NumberFormatException e) {
            // A missing fieldName goes into the message as null.
            Object fieldName = component.getAttributes().get("fieldName"); //$NON-NLS-1$
            String text = EsaStringFetcher.getString("LOCATION_MSG_NOT_A_NUMBER", new Object[] {fieldName}); //$NON-NLS-1$
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, text, text));
        }
    }

    /** @return the summary text for the system location */
    public String getSummary() {
        // The heading and a blank line come first, then one entry per field in the page's order.
        StringBuffer summary = new StringBuffer();
        summary.append(EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_SYSTEM_LOCATION_LABEL")); //$NON-NLS-1$
        summary.append("\n\n"); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_TELEPHONE", telephone); //$NON-NLS-1$
        // The country value is itself looked up as a message key to get the text shown.
        format(summary, "GETTINGSTARTED_LOCATION_COUNTRY", EsaStringFetcher.getString(country)); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_STREET", street1); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_CITY", city); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_STATE", state); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_POSTAL_CODE", postalCode); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_BUILDING", building); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_FLOOR", floor); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_ROOM_NUMBER", roomNumber); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_ROW", row); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_AISLE", aisle); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_DISPLACED_HEIGHT", displacedHeight); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_ALTITUDE", altitude); //$NON-NLS-1$
        format(summary, "GETTINGSTARTED_LOCATION_OTHER_INFORMATION", otherInformation); //$NON-NLS-1$
        return summary.toString();
    }

    /**
     * The table-of-contents title and the page title use the same key.
     */
    public String getWizardTOCTitle() {
        return EsaStringFetcher.getString("SYSTEMLOCATION_TITLE"); //$NON-NLS-1$
    }

    public String getWizardTitle() {
        return EsaStringFetcher.getString("SYSTEMLOCATION_TITLE"); //$NON-NLS-1$
    }

    public String getWizardDescription() {
        return EsaStringFetcher.getString("SYSTEMLOCATION_HEADING"); //$NON-NLS-1$
    }

    public String getPageName() {
        return PAGE_NAME;
    }

    public void setWizard(boolean wizard) {
        this.wizard = wizard;
    }

    /**
     * Filled by read, which the constructor calls.
     */
    public List<SelectItem> getCountryList() {
        return countryList;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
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

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public String getDisplacedHeight() {
        return displacedHeight;
    }

    public void setDisplacedHeight(String displacedHeight) {
        this.displacedHeight = displacedHeight;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getOtherInformation() {
        return otherInformation;
    }

    public void setOtherInformation(String otherInformation) {
        this.otherInformation = otherInformation;
    }
}
