/*
 * Stores contact records as "UserContact" resources in the resource caching service that
 * SystemDataAccessor returns, and offers create, read, read-all, update and delete on them. Writes
 * go through beanToResourceInstance, which turns each ContactBean field into a named property
 * using cleanAddPropertyToList. Reads go back through resourceInstanceToBean, which maps
 * properties to setters by name and attaches the systems linked to the contact through
 * UserContactFactory. Lookups by id build a query string on the Id property. Service failures are
 * logged at WARNING and swallowed, so callers never see an exception: reads fall back to an empty
 * bean or list, and writes just stop.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

public class DCMContactPersistance implements IContactPersistance
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    
    /**
     * Converts the bean and adds it as a new resource. A bean without an id gets a random UUID as
     * its resource id, but that id is not written back to the bean, so the caller cannot learn it
     * from this method.
     */
    @Override
    public void createContact(ContactBean bean)
    {
        final String methodName = "createContact";
        
        ResourceCachingService rcService = SystemDataAccessor.getResourceCachingService();
        ResourceInstance ri = this.beanToResourceInstance(bean);
        try
        {
            rcService.addResource(ri);
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception during addResource call: ", e);
            }
        }
        
    }
    
    /**
     * Removes the contact's system links first, then queries for and removes every matching
     * UserContact resource. Each stage logs its failure and carries on, so the resource delete
     * still runs when removing the links has failed.
     */
    @Override
    public void deleteContact(String id)
    {
        final String methodName = "deleteContact";
        //---- first delete system associations ----
        try
        {
            UserContactFactory.removeContactRecord(id);
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception deleteing contact-system associations: ", e);
            }
        }
        //---- delete the contact, first by querying for it, then by deleting it ----
        String query = "Id == \"" + id + "\"";
        ResourceListCriteria criteria = new ResourceListCriteria("UserContact", "", query);
        ResourceInstance[] queryResult = null;
        ResourceCachingService rcService = SystemDataAccessor.getResourceCachingService();
        
        try
        {
            queryResult = rcService.getResources(criteria);
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception querying for contacts to delete: ", e);
            }
        }
        
        // A failed query leaves queryResult null and is handled the same as no match, so nothing
        // is removed.
        if( queryResult == null || queryResult.length == 0)
        {
            System.out.println("Didn't find any UserContact objects with the id " + id);
            return;
        }
        
        
        if(queryResult.length > 1)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Delete function found multiple records but was only expecting to find one.  Deleteing all returned records.");
            }
        }
        
        
        // The try wraps the whole loop, so an exception on one removal skips all remaining
        // records.
        try
        {
            for(ResourceInstance ri : queryResult)
            {
                rcService.removeResource(ri.getResourceReference());
            }
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception removing contact resources: ", e);
            }
        }
        
        
    }
    
    /**
     * Never returns null. When nothing matches, or the query fails, a fresh ContactBean comes back
     * instead.
     */
    @Override
    public ContactBean readContact(String id)
    {
        final String methodName = "readContact";
        
        String query = "Id == \"" + id + "\"";
        ResourceListCriteria criteria = new ResourceListCriteria("UserContact", "", query);
        ResourceInstance[] queryResult = null;
        ResourceCachingService rcService = SystemDataAccessor.getResourceCachingService();
        
        try
        {
            queryResult = rcService.getResources(criteria);
        }
        catch(Exception e)
        {
            if ( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception querying for contact record: ", e);
            }
        }
        
        if( queryResult == null || queryResult.length == 0 )
        {
            System.out.println("Didn't find any UserContact objects with the id " + id);
            return new ContactBean();
        }
        
        if ( queryResult.length > 1 )
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Read function found multiple records, but was only expecting one, using first record.");
            }
        }
        
        // With several matches, only the first, in the order the service returned them, is
        // converted.
        return this.resourceInstanceToBean(queryResult[0]);
        
    }
    
    /**
     * Lists every UserContact resource with no filter, and a failed query yields an empty list
     * rather than null. Each element goes through resourceInstanceToBean, which also looks up that
     * contact's systems, so there is one link lookup per contact.
     */
    @Override
    public List<ContactBean> readAllContacts()
    {
        final String methodName = "readAllContacts";
        
        ResourceListCriteria criteria = new ResourceListCriteria("UserContact");
        ResourceCachingService rcService = SystemDataAccessor.getResourceCachingService();
        ResourceInstance[] queryResult = null;
        
        try
        {
            queryResult = rcService.getResources(criteria);
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception querying for contact record: ", e);
            }
        }
        
        List<ContactBean> beanList = new ArrayList<ContactBean>();
        
        if (queryResult == null || queryResult.length == 0)
        {
            return beanList;
        }
        
        for(ResourceInstance ri : queryResult)
        {
            beanList.add(this.resourceInstanceToBean(ri));
        }
        
        
        return beanList;
        
    }
    
    
	/**
	 * Sends a resource built from the bean to changeResource, and the bean's id picks the
	 * resource. A bean with an empty id gets a fresh random id instead. The two return statements
	 * have the same effect.
	 */
	@Override
	public void updateContact(ContactBean bean)
	{
	    final String methodName = "updateContact";
	    ResourceCachingService rcService = SystemDataAccessor.getResourceCachingService();
		ResourceInstance ri = this.beanToResourceInstance(bean);
		try
		{
			rcService.changeResource(ri);
			return;
		}
		catch(Exception e)
		{
		    if( Log.logger.isLoggable(Level.WARNING) )
		    {
		        Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception during changeResource call: ", e);
		    }
		}
		return;
	}
	
	/**
	 * Tries one property for each of sixteen contact fields, in a fixed order. Each name here must
	 * match a name checked in resourceInstanceToBean, or that field is lost on read. Returns null
	 * if building the ResourceInstance throws.
	 */
	private ResourceInstance beanToResourceInstance(ContactBean bean)
	{
	    final String methodName = "beanToResourceInstance";
	    
	    List<Property> propertyList = new ArrayList<Property>();
	    
	    
	    
	    this.cleanAddPropertyToList(propertyList, "Name", bean.getContact());
	    this.cleanAddPropertyToList(propertyList, "Company",bean.getCompany());
	    this.cleanAddPropertyToList(propertyList, "TelephoneNumber",bean.getTelephone());
	    this.cleanAddPropertyToList(propertyList, "Fax", bean.getFax());
	    this.cleanAddPropertyToList(propertyList, "AltFax",bean.getAltFax());
	    this.cleanAddPropertyToList(propertyList, "EMail",bean.getEmail());
	    this.cleanAddPropertyToList(propertyList, "AltEMail", bean.getAltEmail());
	    this.cleanAddPropertyToList(propertyList, "HelpDeskPhone", bean.getHelpDeskTelephone());
	    this.cleanAddPropertyToList(propertyList, "Pager",bean.getPager());
	    this.cleanAddPropertyToList(propertyList, "Address1", bean.getStreet1());
	    this.cleanAddPropertyToList(propertyList, "Address2", bean.getStreet2());
	    this.cleanAddPropertyToList(propertyList, "Address3", bean.getStreet3());
	    this.cleanAddPropertyToList(propertyList, "City", bean.getCity());
	    this.cleanAddPropertyToList(propertyList, "State", bean.getState());
	    this.cleanAddPropertyToList(propertyList, "Country", bean.getCountry());
	    this.cleanAddPropertyToList(propertyList, "ZipCode", bean.getPostalCode());
        
        try
        {
            // The resource id is the bean's id; a bean without an id gets a newly generated one.
            String resourceId = (bean.getId() != null && bean.getId().length() > 0) ? bean.getId() : UUID.randomUUID().toString();
            ResourceInstance ri = new ResourceInstance(resourceId,null,"UserContact");
            // The array is sized from the list, so a property dropped because its conversion
            // failed leaves no gap.
            Property[] propertyArray = new Property[ propertyList.size()];
            for(int i=0; i<propertyList.size(); i++)
            {
                propertyArray[i] = propertyList.get(i);
            }
            ri.setProperties(propertyArray);
            return ri;
        }
        catch(Exception e)
        {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception trying to create resource instance: ", e);
            }
            return null;
        }
	}
	
	/**
	 * Adds nothing when the list or name is null or the name is empty. A null or empty value still
	 * produces a property, with a null value object, so blank fields are sent too. A conversion
	 * failure is logged and that property is left out.
	 */
	private void cleanAddPropertyToList(List<Property> propertyList, String name, Object value)
	{
	    final String methodName = "cleanAddPropertyToList";
	    
	    if( propertyList == null || name==null || name.length()==0)
	    {
	        return;
	    }
	    
	    // empty values are stored as a property with a null value object
	    if(value == null || value.toString() == null || value.toString().length() == 0)
	    {
    	    try
    	    {
                Property p = new Property(name,1);
                p.setValueObject(null);
    	        propertyList.add(p);
    	    }
    	    catch(Exception e)
    	    {
                if( Log.logger.isLoggable(Level.WARNING) )
                {
                    Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception trying to convert property: ", e);
                }
    	    }
    	    return;
	    }
	    
	    try
	    {
	        // A non-empty value is passed as the original object, not as its toString form.
	        propertyList.add(new Property(name,value,1));
	    }
	    catch(Exception e)
	    {
            if( Log.logger.isLoggable(Level.WARNING) )
            {
                Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception trying to convert property: ", e);
            }
	    }
	    
	}
	
	
	/**
	 * Property names that the chain does not recognise are ignored, and fields with no property
	 * keep the new bean's defaults. The bean id comes from the resource id, not from any property,
	 * and that id is then used to look up the linked systems.
	 */
	private ContactBean resourceInstanceToBean(ResourceInstance ri)
	{
		final String methodName = "resourceInstanceToBean";
	    
	    ContactBean bean = new ContactBean();
	    
	    
	    String[] propertyNames = ri.getPropertyNames();
	    
	    for(String propertyName : propertyNames)
	    {
	        String value = ri.getProperty(propertyName).getValue();
	        
	        if ( propertyName.equals("Name") )
	        {
	            bean.setContact(value);
	        }
	        else if ( propertyName.equals("Company") )
	        {
	            bean.setCompany(value);
	        }
	        else if ( propertyName.equals("TelephoneNumber") )
	        {
	            bean.setTelephone(value);
	        }
	        else if ( propertyName.equals("Fax") )
	        {
	            bean.setFax(value);
	        }
	        else if ( propertyName.equals("AltFax") )
	        {
	            bean.setAltFax(value);
	        }
	        else if ( propertyName.equals("EMail") )
	        {
	            bean.setEmail(value);
	        }
	        else if ( propertyName.equals("AltEMail") )
	        {
	            bean.setAltEmail(value);
	        }
	        else if ( propertyName.equals("HelpDeskPhone") )
	        {
	            bean.setHelpDeskTelephone(value);
	        }
	        else if ( propertyName.equals("Pager") )
	        {
	            bean.setPager(value);
	        }
	        else if ( propertyName.equals("Address1") )
	        {
	            bean.setStreet1(value);
	        }
	        else if ( propertyName.equals("Address2") )
	        {
	            bean.setStreet2(value);
	        }
	        else if ( propertyName.equals("Address3") )
	        {
	            bean.setStreet3(value);
	        }
	        else if ( propertyName.equals("City") )
	        {
	            bean.setCity(value);
	        }
	        else if ( propertyName.equals("State") )
	        {
	            bean.setState(value);
	        }
	        else if ( propertyName.equals("Country") )
	        {
	            bean.setCountry(value);
	        }
	        else if ( propertyName.equals("ZipCode") )
	        {
	            bean.setPostalCode(value);
	        }
	    }
	    
	    bean.setId(ri.getResourceId());
	    
	    // This empty list is replaced by the lookup result, and the bean's system list is set only
	    // when that result is non-empty.
	    List<UsmiMeNode> chooserValue = new ArrayList<UsmiMeNode>();
	    
	    try
	    {
	        chooserValue = UserContactFactory.getUsmiMEListForContact(bean.getId());
	        
	        if ( chooserValue != null && chooserValue.size() > 0)
	        {
	            bean.setSystemList(chooserValue);
	        }
	    }
	    catch(Exception e)
	    {
	        if( Log.logger.isLoggable(Level.WARNING) )
	        {
	            Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception trying to read ME data while building building system association list during contact read: ", e);
	        }
	    }
	    
	    return bean;
	}
	
    

}
