/*
 * Presents one ContactBean as a navigator node: its label, its tasks and its editable property
 * sheet are all built from the bean's fields, and editProperties checks edited values and writes
 * them back to the bean before persisting it. Each property id is also its resource key in the
 * console resource bundle; getProperties asks getProperty for sixteen of them in display order.
 * The country field is shown as an index into the localized country list with its first entry
 * removed, so edits add one to get back to the full list. The collection that adds this node is
 * remembered so editProperties can notify its listeners, while collectionByContact must be
 * injected through its setter before tasks are built.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.CountryList;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.sysmgmt.utils.LocalizedMessage;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavCollectionAttributes;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavNodeStyle;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.INavigationHint;
import com.ibm.usmi.console.navigator.model.NavAbstractCollection;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeId;
import com.ibm.usmi.console.navigator.model.NavNodeStyle;
import com.ibm.usmi.console.navigator.model.NavProperty;
import com.ibm.usmi.console.portlet.ErrorMessageHelper;
import com.ibm.usmi.console.utils.ConsoleThreadContext;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.model.SelectItem;
import javax.portlet.PortletRequest;

/**
 * Navigation node representing a single contact in the contact list.
 */
public class ContactByContactNode extends NavNodeAdapter {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Returned by getType and reused as the style type in getNodeStyle, so both report the same
     * node type.
     */
    public static final String TYPE = "EsaContactByContactNode";
    
    /**
     * Source of every displayed value and target of every edit; replaced through setContactBean or
     * by the stored copy after a failed store.
     */
    private ContactBean bean;
    
    /**
     * Shown only through the read-only SYSTEM_GROUP_COLUMN property, which getProperties does not
     * list; starts empty until setGroupString is called.
     */
    private String groupString = "";
    
    /**
     * Handed unchanged to every task this node builds; it stays null unless setCollectionByContact
     * is called, since nothing else in this class assigns it.
     */
    ContactCollectionByContact collectionByContact = null;
    /**
     * The collection that most recently added this node; editProperties uses it to fire the
     * properties-changed event.
     */
    INavCollection collection = null;
    
    /**
     * The bean must not be null, because its id is read to build the NavNodeId before the field is
     * assigned.
     */
    public ContactByContactNode( ContactBean bean ) {
        super( new NavNodeId(null, bean.getId()) );
        this.bean = bean;
    }
    
    @Override
    public synchronized void addedToCollection(INavCollection collection) {
        super.addedToCollection(collection);
        this.collection = collection;
    }
    
    @Override
    public synchronized void removedFromCollection(INavCollection collection) {
        super.removedFromCollection(collection);
        if( this.collection == collection )
            this.collection = null;
    }
    
    public String getType() {
        return TYPE;
    }

    /**
     * Ignores the hint and attributes and builds a fresh collection with a fixed id on each call.
     */
    public INavCollection getCollection(INavigationHint navHint,
            INavCollectionAttributes attributes) throws NavException {
        return new ContactCollectionByContact( "EsaSettingsContactByContact" );
    }

    public boolean supportsProperties() {
        return true;
    }
    
    /**
     * For the default contact id, the localized marker and separator strings go in front of the
     * name with single spaces, e.g. marker "Default", separator "-" and name "Ann" give "Default -
     * Ann"; other contacts show just the cleaned name.
     */
    public String getLabel() {
        String contactName = BeanUtils.cleanString( bean.getContact() );
        if (BeanUtils.cleanString(bean.getId()).equals("com.ibm.esa.DefaultContact")) {
            contactName =   EsaStringFetcher.getString( "SETTINGS_CONTACT_DEFAULT_MARKER" ) + " " +
            EsaStringFetcher.getString( "SETTINGS_CONTACT_DEFAULT_SEPARATOR" ) + " " + contactName; 
        }
        return contactName;
    }

    /**
     * The default contact gets an empty list, so it can be neither deleted nor made default again;
     * the other two tasks receive collectionByContact as it stands, possibly null.
     */
    public List<INavTask> getTasks(List<INavNode> targetContext) throws NavException {
        String id = BeanUtils.cleanString( bean.getId() );
        
        List<INavTask> list = new ArrayList<INavTask>();
        if( !id.equals( "com.ibm.esa.DefaultContact" )) {
            list.add(new DeleteContactTask(collectionByContact, id));
            list.add(new MakeDefaultTask(collectionByContact, id));
        }
        return list;
    }

    /**
     * The argument is ignored and the edit-systems task is offered for every contact, the default
     * one included.
     */
    public List<INavTask> getPropertiesTasks(List<INavNode> arg0)
            throws NavException {
        
        String id = BeanUtils.cleanString( bean.getId() );

        List<INavTask> list = new ArrayList<INavTask>();
        list.add(new EditContactSystemsTask(id, collectionByContact));
        return list;
    }
    
    /**
     * The order here is the display order; country comes before state. Every id listed has a
     * branch in getProperty, so no null entries are added.
     */
    public List<INavProperty> getProperties() throws NavException {
        List<INavProperty> properties = new ArrayList<INavProperty>();
        
        properties.add( getProperty( "SETTINGS_CONTACT_COMPANY_NAME" ));
        properties.add( getProperty( "SETTINGS_CONTACT_CONTACT_NAME" ));        
        properties.add( getProperty( "SETTINGS_CONTACT_TELEPHONE" ));
        properties.add( getProperty( "SETTINGS_CONTACT_FAX" ));
        properties.add( getProperty( "SETTINGS_CONTACT_ALT_FAX" ));
        properties.add( getProperty( "SETTINGS_CONTACT_EMAIL" ));
        properties.add( getProperty( "SETTINGS_CONTACT_ALT_EMAIL" ));
        properties.add( getProperty( "SETTINGS_CONTACT_HELP_DESK_TELEPHONE" ));
        properties.add( getProperty( "SETTINGS_CONTACT_PAGER" ));
        properties.add( getProperty( "SETTINGS_CONTACT_STREET1" ));
        properties.add( getProperty( "SETTINGS_CONTACT_STREET2" ));
        properties.add( getProperty( "SETTINGS_CONTACT_STREET3" ));
        properties.add( getProperty( "SETTINGS_CONTACT_CITY" ));
        properties.add( getProperty( "SETTINGS_CONTACT_COUNTRY" ));
        properties.add( getProperty( "SETTINGS_CONTACT_STATE" ));
        properties.add( getProperty( "SETTINGS_CONTACT_POSTAL_CODE" ));
        
        return properties;
    }
    
    /**
     * Dispatches on the exact id string; ids without a branch fall through to null.
     */
    public INavProperty getProperty(String propertyId) throws NavException {
        NavProperty property = null;
        
        if ( propertyId.equals("SETTINGS_CONTACT_CONTACT_NAME")) {
            property = new NavProperty(
                    "SETTINGS_CONTACT_CONTACT_NAME",
                    bean.getContact(),
                    31,
                    Activator.getDefault().getClass().getClassLoader(),
                    "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
            // Contact name is built inline rather than through getProp because its third
            // constructor argument differs; it is editable and required.
            property.setEditable(true);
            property.setRequired(true);
            return property;
        } else if ( propertyId.equals( "SETTINGS_CONTACT_COMPANY_NAME" )) {
            // Company and telephone are required; the plain text fields after them are optional.
            return getProp( "SETTINGS_CONTACT_COMPANY_NAME", bean.getCompany(), true );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_TELEPHONE" )) {
            return getProp( "SETTINGS_CONTACT_TELEPHONE", bean.getTelephone(), true );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_FAX" )) {
            return getProp( "SETTINGS_CONTACT_FAX", bean.getFax(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_ALT_FAX" )) {
            return getProp( "SETTINGS_CONTACT_ALT_FAX", bean.getAltFax(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_EMAIL" )) {
            // Both e-mail fields are built as EmailNavProperty through getEmailProp; only the
            // primary one is required.
            return getEmailProp( "SETTINGS_CONTACT_EMAIL", bean.getEmail(), true );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_ALT_EMAIL" )) {
            return getEmailProp( "SETTINGS_CONTACT_ALT_EMAIL", bean.getAltEmail(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_HELP_DESK_TELEPHONE" )) {
            return getProp( "SETTINGS_CONTACT_HELP_DESK_TELEPHONE", bean.getHelpDeskTelephone(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_PAGER" )) {
            return getProp( "SETTINGS_CONTACT_PAGER", bean.getPager(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_STREET1" )) {
            return getProp( "SETTINGS_CONTACT_STREET1", bean.getStreet1(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_STREET2" )) {
            return getProp( "SETTINGS_CONTACT_STREET2", bean.getStreet2(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_STREET3" )) {
            return getProp( "SETTINGS_CONTACT_STREET3", bean.getStreet3(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_CITY" )) {
            return getProp( "SETTINGS_CONTACT_CITY", bean.getCity(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_STATE" )) {
            return getProp( "SETTINGS_CONTACT_STATE", bean.getState(), false );
        } else if ( propertyId.equals( "SETTINGS_CONTACT_COUNTRY" )) {
            
            // The list is fetched fresh for the current locale, and its first entry is dropped so
            // the placeholder item is not offered. An index in this trimmed list is therefore one
            // less than the same country's index in the full list.
            List<SelectItem> countryList = CountryList.getCountryList( LocaleUtility.getLocale() );
            countryList.remove( 0 );
            
            String[] enumValues = new String[ countryList.size() ];
            String currentCountry = bean.getCountry();
            // indexToUse starts at 0, so a null or unmatched stored country shows the first real
            // country as selected. Example: a stored country at full-list position 5 sits at
            // trimmed position 4, and 4 becomes the value.
            int i = 0, indexToUse = 0;
            for( SelectItem country : countryList ) {
                enumValues[i] = country.getLabel();
                if( country.getValue().equals( currentCountry ))
                    indexToUse = i;
                i++;
            }
            
            // The value is the Integer index and enumValues holds the labels, so the console shows
            // a choice list whose selection comes back as an index.
            property = new NavProperty(
                    "SETTINGS_CONTACT_COUNTRY",
                    Integer.valueOf( indexToUse ),
                    enumValues,
                    Activator.getDefault().getClass().getClassLoader(),
                    "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
            property.setEditable(true);
            property.setRequired(true);
            return property;
            
        } else if ( propertyId.equals( "SETTINGS_CONTACT_POSTAL_CODE" )) {
            return getProp( "SETTINGS_CONTACT_POSTAL_CODE", bean.getPostalCode(), false );
        } else if ( propertyId.equals("SETTINGS_CONTACT_SYSTEM_GROUP_COLUMN")) {
            // Read-only column showing groupString; unlike the other branches it sets no required
            // flag.
            property = new NavProperty(
                    "SETTINGS_CONTACT_SYSTEM_GROUP_COLUMN",
                    groupString,
                    0,
                    Activator.getDefault().getClass().getClassLoader(),
                    "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
            property.setEditable(false);
            return property;
        }
        return null;
    }
    
    /**
     * Prepares a property object for usage. 
     * @param resourceKey The id of the property; used as the language resource.
     * @param value The value to display for the property.
     * @param required Flag indicating if this property is required or optional.
     * @return The generated property object.
     */
    private NavProperty getProp( String resourceKey, Object value, boolean required ) {
        // Every property built here is editable; only the required flag varies with the caller.
        NavProperty property = new NavProperty(
                resourceKey,
                value,
                0,
                Activator.getDefault().getClass().getClassLoader(),
                "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
        property.setEditable(true);
        property.setRequired( required );
        return property;
    }
    
    /**
     * Prepares an e-mail property object for usage. 
     * @param resourceKey The id of the property; used as the language resource.
     * @param value The value to display for the property.
     * @param required Flag indicating if this property is required or optional.
     * @return The generated property object.
     */
    private NavProperty getEmailProp( String resourceKey, Object value, boolean required ) {
        // Same settings as getProp, but the EmailNavProperty subtype is created so e-mail fields
        // are handled as that type.
        NavProperty property = new EmailNavProperty(
                resourceKey,
                value,
                0,
                Activator.getDefault().getClass().getClassLoader(),
                "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
        property.setEditable(true);
        property.setRequired( required );
        return property;
    }
    
    /**
     * Runs in two passes: validate state, country and postal code, then copy the modified values
     * into the bean and persist it. Any validation failure throws NavException before the bean is
     * touched. When nothing was modified, both passes and the store are skipped, but messages are
     * still cleared and listeners notified.
     */
    public void editProperties(List<INavProperty> properties) throws NavException {
        
        String methodName = "editProperties";
        
        List<INavProperty> props = new ArrayList<INavProperty>();
        // get list of modified properties
        for( int j = 0; j < properties.size(); j++ ) {    
            INavProperty prop = properties.get( j );            
            // Only NavProperty instances whose modified flag is set are kept; other INavProperty
            // types are ignored even when changed.
            if (prop instanceof NavProperty) {
            	if( prop.getModified() ) 
                props.add( prop );
            }
        }
        
        if( props.size() > 0 ) {
            
            String state = null;
            String country = null;
            String postalCode = null;
            
            boolean stateChanged = false;
            boolean countryChanged = false;
            boolean postalCodeChanged = false;
            
            // The first pass gathers only the three address fields that are checked against one
            // another.
            for( int i = 0; i < props.size(); i++ ) {
                
                if( props.get(i).getId().equals( "SETTINGS_CONTACT_COUNTRY" )) {
                    // The submitted value is the trimmed-list index; adding one maps it back into
                    // the full list, e.g. index 4 becomes full-list entry 5. A value that is not a
                    // number makes parseInt throw NumberFormatException rather than NavException.
                    int value = Integer.parseInt( props.get(i).getValue().toString() );
                    value++; // account for "please specify a country" item
                    List<SelectItem> countryList = CountryList.getCountryList( LocaleUtility.getLocale() );
                    country = countryList.get(value).getValue().toString();
                    countryChanged = true;
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_STATE" )) {
                    state = props.get(i).getValue().toString();
                    stateChanged = true;
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_POSTAL_CODE" )) {
                    postalCode = props.get(i).getValue().toString();
                    postalCodeChanged = true;
                }
            }
            
            // The stored value is used only when the field was not edited; a field edited to empty
            // stays empty, so the checks below skip it instead of testing the old stored value.
            if( (state == null || state.length() == 0) && !stateChanged )
                state = bean.getState();
            
            if( (country == null || country.length() == 0) && !countryChanged )
                country = bean.getCountry();
            
            if( (postalCode == null || postalCode.length() == 0) && !postalCodeChanged )
                postalCode = bean.getPostalCode();
            
            // The state is checked only when both state and country are non-blank after trimming.
            if( state != null && state.trim().length() > 0 && 
                country != null && country.trim().length() > 0 &&                
                !Activator.getDefault().getPostalCodeValidator().stateIsValid( state, country )) {
                
                LocalizedMessage lm = new LocalizedMessage(
                        "MALFORMED_STATE_PROVINCE_MESSAGE",
                        "com.ibm.esa.director.ui.mri.EsaConsoleResources",
                        EsaStringFetcher.class.getClassLoader(),
                        LocaleUtility.getLocale() );
                throw new NavException( lm );
            }
            
            // Postal checks need all three fields non-blank; the code's format is tested first,
            // then whether it fits the state in that country.
            if( postalCode != null && postalCode.trim().length() > 0 &&
                    country != null && country.trim().length() > 0 &&
                    state != null && state.trim().length() > 0 ) {
                if (!Activator.getDefault().getPostalCodeValidator().postalCodeLooksReasonable( postalCode, country )) {
                    
                    LocalizedMessage lm = new LocalizedMessage(
                            "MALFORMED_POSTAL_CODE_MESSAGE",
                            "com.ibm.esa.director.ui.mri.EsaConsoleResources",
                            EsaStringFetcher.class.getClassLoader(),
                            LocaleUtility.getLocale() );
                    throw new NavException( lm );
                }
                
                if( !Activator.getDefault().getPostalCodeValidator().postalCodeStatePair( postalCode, state, country )) {
                    
                    LocalizedMessage lm = new LocalizedMessage(
                            "INVALID_POSTAL_CODE_COMBINATION_MESSAGE",
                            "com.ibm.esa.director.ui.mri.EsaConsoleResources",
                            EsaStringFetcher.class.getClassLoader(),
                            LocaleUtility.getLocale() );
                    throw new NavException( lm );
                }
            }
            
            // update edited properties
            
            for( int i = 0; i < props.size(); i++ ) {
                
                // The second pass applies each modified value to the bean; fields that were not
                // edited keep the bean's current values.
                if( props.get(i).getId().equals( "SETTINGS_CONTACT_CONTACT_NAME" )) {
                    bean.setContact( interpretEditProp( props.get(i).getValue() )); 
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_COMPANY_NAME" )) {
                    bean.setCompany( interpretEditProp( props.get(i).getValue() ));         
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_TELEPHONE" )) {
                    bean.setTelephone( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_FAX" )) {
                    bean.setFax( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_ALT_FAX" )) {
                    bean.setAltFax( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_EMAIL" )) {
                    bean.setEmail( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_ALT_EMAIL" )) {
                    bean.setAltEmail( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_HELP_DESK_TELEPHONE" )) {
                    bean.setHelpDeskTelephone( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_PAGER" )) {
                    bean.setPager( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_STREET1" )) {
                    bean.setStreet1( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_STREET2" )) {
                    bean.setStreet2( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_STREET3" )) {
                    bean.setStreet3( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_CITY" )) {
                    bean.setCity( interpretEditProp( props.get(i).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_STATE" )) {
                    
                    // The state is normalized against the country from the first pass, which is
                    // the edited country if one was submitted, otherwise the bean's.
                    String stateProp =  interpretEditProp( props.get(i).getValue() );
                    
                    if (stateProp != null) {
                    	stateProp = Activator.getDefault().getPostalCodeValidator().fixUpState(stateProp, country);
                    }
                    
                    bean.setState( stateProp );
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_COUNTRY" )) {
                    // Same index shift as the first pass; the country list is fetched again for
                    // the current locale.
                    int value = Integer.parseInt( props.get(i).getValue().toString() );
                    value++; // account for "please specify a country" item
                    List<SelectItem> countryList = CountryList.getCountryList( LocaleUtility.getLocale() );
                    bean.setCountry( interpretEditProp( countryList.get(value).getValue() ));
                    
                } else if( props.get(i).getId().equals( "SETTINGS_CONTACT_POSTAL_CODE" )) {
                    bean.setPostalCode( interpretEditProp( props.get(i).getValue() ));
                }
            }
            
            // A failed store is logged and refused with a message, so listeners are not notified
            // below, and the node goes back to the stored contact instead of the edits not kept.
            try {
                Activator.getDefault().getContactPersistance().updateContact( bean );
            } catch( Exception e ) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName,
                            "Error storing edited properties: ", e);
                }
                // If reading back the stored contact yields null, the in-memory bean keeps the
                // edited values.
                ContactBean stored = Activator.getDefault().getContactPersistance().readContact( bean.getId() );
                if( stored != null )
                    bean = stored;
                LocalizedMessage lm = new LocalizedMessage(
                        "GETTINGSTARTED_SUMMARY_FAILURE_UNKNOWN_ERROR_MSG",
                        "com.ibm.esa.director.ui.mri.EsaConsoleResources",
                        EsaStringFetcher.class.getClassLoader(),
                        LocaleUtility.getLocale() );
                throw new NavException( lm );
            }
        }
        
        // Reached after a successful store or when nothing was modified; it needs a current thread
        // context with a portlet request.
        PortletRequest request = ConsoleThreadContext.getCurrent().getPortletRequest(); 
        ErrorMessageHelper.removeAllMessages(request.getPortletSession()); 
        
        List<INavNode> nodeList = new ArrayList<INavNode>();
        List<List<INavProperty>> propsList = new ArrayList<List<INavProperty>>();
        // Listeners receive the full list that was passed in, not just the modified entries,
        // paired with this node as the only changed node.
        propsList.add( properties );
        nodeList.add( this );
        // A collection of another type, or none at all, gets no event.
        if( collection instanceof NavAbstractCollection )
            ((NavAbstractCollection)collection).fireCollectionNodePropertiesChanged(nodeList, propsList );
        
    }

    /**
     * Utility function to interpret the edited properties value. Because of the generic way the value stored
     * on the property object, it may be empty or null but not just an empty string. Null values should be
     * stored back into the property. 
     * @param o The object to interpret.
     * @return The string, null, or empty string.
     */
    private String interpretEditProp( Object o ) {
        // Null stays null and anything else becomes its toString, so an empty string is kept as
        // empty rather than turned into null.
        String result = null;
        if( o == null )
            result = null;
        else
            result = o.toString();
        return result;
    }

    public INavNodeStyle getNodeStyle() {
        // No icons are supplied; the style uses the fields-tab resource key for its text.
        String[] iconsIds = new String[0];
        return new NavNodeStyle( TYPE, iconsIds, "SETTINGS_NEW_CONTACT_FIELDS_TAB",
                EsaStringFetcher.class.getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
    }

    public String getGroupString() {
        return groupString;
    }

    public void setGroupString(String groupString) {
        this.groupString = groupString;
    }

    public ContactBean getContactBean() {
        return bean;
    }

    /**
     * Swaps the data source without persisting anything; later labels, properties and edits use
     * the new bean.
     */
    public void setContactBean(ContactBean bean) {
        this.bean = bean;
    }

    public ContactCollectionByContact getCollectionByContact() {
        return collectionByContact;
    }

    /**
     * Must be called before getTasks or getPropertiesTasks if those tasks need a non-null
     * collection.
     */
    public void setCollectionByContact(ContactCollectionByContact collectionByContact) {
        this.collectionByContact = collectionByContact;
    }
    
}
