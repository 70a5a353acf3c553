/*
 * Stores contact records as property dictionaries through ConfigAdminWrapper and links managed
 * systems to them. The first contact ever created is saved under the fixed pid
 * "com.ibm.esa.DefaultContact", and later ones are created through the
 * "com.ibm.esa.ContactFactory" factory. Beans become dictionaries through beanToDictionary and
 * safePutInDictionary, and become beans again through dictionaryToBean and safePutInBean. System
 * links are kept two ways: as a "contact.association" vector of GUIDs inside each dictionary, and
 * as a "ContactServicePid" property set on each endpoint through SystemDataAccessor. Group
 * elements are expanded into their endpoints by recursiveSystemAdd and recursiveSystemLister.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.ConfigAdminWrapper;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Holds no instance state, since every method works through static ConfigAdminWrapper,
 * UserContactFactory or SystemDataAccessor calls, so any instance behaves the same as any other.
 */
public class ConfigAdminContactPersistance implements IContactPersistance {

    public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Used as the source class name in the log records from updateContact and beanToDictionary.
     */
    static final String CLASS = ConfigAdminContactPersistance.class.getName();
    
    public ConfigAdminContactPersistance() {
	super();
    }
    
    /**
     * Saves the bean as a new record, then tags every endpoint reachable from its system list with
     * the new record's pid. Save errors are logged, not thrown, and the tagging is skipped when no
     * pid was obtained.
     */
    public void createContact(ContactBean bean) {
	
	final String methodName = "createContact";

	// convert the bean into a hash table to save into ConfigAdmin database
	Dictionary d = beanToDictionary(bean);
	
	// we'll use a random number to save/retrieve this entry
	String randomNum =""+new Random().nextInt();
	d.put("random.number", randomNum);

	String pidToUse = "";
	// try to save to database
	try {
            // Whether a default contact already exists decides the branch, so the very first
            // contact saved becomes the default one.
            boolean defaultContactExists = (ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.DefaultContact")!=null);
            if (defaultContactExists){
                //ADD CONTACT
                ConfigAdminWrapper.createPropertiesUsingFactory(d, "com.ibm.esa.ContactFactory");
                // Finds the entry just created by its marker, removes the marker and writes the
                // entry back so that the marker is not kept. If the lookup returns null, the
                // remove throws, the catch logs it and pidToUse stays "".
                Dictionary newProps = ConfigAdminWrapper.getPropertiesByKey("random.number",randomNum);
                newProps.remove("random.number");
                pidToUse =   (String) newProps.get("service.pid");
                ConfigAdminWrapper.updateProperties(newProps);
            }else{
                //ADD DEFAULT
                d.put("service.pid", "com.ibm.esa.DefaultContact");
                ConfigAdminWrapper.updateProperties(d);
                
                pidToUse =  "com.ibm.esa.DefaultContact";
            }
            
	} catch (Exception e) {
	    if (Log.logger.isLoggable(Level.WARNING)){
		Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName,
				"Exception while creating/updating contact record in Config Admin: ", e);
	    }

	}

        // pidToUse is "" when an exception came before it was assigned, and null when the created
        // entry had no service.pid.
        if (pidToUse == null || pidToUse.length() == 0){
            return;
        }

        //NOW SET UP ASSOCIATIONS
        if (bean.getSystemList() != null){
            // Each selected node may be a group or an endpoint, and recursiveSystemAdd expands
            // groups down to their endpoints.
            for (int i=0; i < bean.getSystemList().size(); i++){

                UsmiMeNode node = bean.getSystemList().get(i);            
                recursiveSystemAdd( node.getManageableElement(), pidToUse);
            }
        }
    }

    /**
     * Clears the contact's system associations first and then deletes its dictionary. A failure in
     * the first step is only logged, so the deletion still runs, while exceptions from the
     * deletion itself are not caught here.
     */
    public void deleteContact(String id) {
	final String methodName = "deleteContact";

        try{                             
            UserContactFactory.removeContactRecord(id);
        }catch (Exception e){
            if (Log.logger.isLoggable(Level.WARNING)){ 
                Log.logger.logp(Level.WARNING, this.getClass().getName(),
                    methodName,
                    "Exception deleteing contact-system associations: ", e);
            }

	}

	// try to delete from database
	ConfigAdminWrapper.deletePropertiesByServicePid(id);

    }

    /**
     * Returns null when no dictionary exists for the id. Otherwise it returns a bean whose system
     * list is set only when UserContactFactory returns a non-empty list without throwing.
     */
    public ContactBean readContact(String id) {
	final String methodName = "readContact";

	// try to read from database
	Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid(id);
		
	if (d==null){
	    return null;
	}

	// convert from dictionary to bean (also see code below to fill in list of associated systems)
	ContactBean bean = dictionaryToBean(d);

        List<UsmiMeNode> chooserValue =  new ArrayList<UsmiMeNode>();
        try{     
            
            //get list of associated systems
            chooserValue = UserContactFactory.getUsmiMEListForContact(bean.getId());
            if (chooserValue!=null && chooserValue.size() > 0 ){
                bean.setSystemList(chooserValue);
            }        
        }catch (Exception e){
            if (Log.logger.isLoggable(Level.WARNING)){
                Log.logger.logp(Level.WARNING, this.getClass().getName(),
                                methodName,
                                   "Exception trying to read ME data while building building system association list during contact read: ", e);
            }
        }
           
        return bean;
    }

    /**
     * Collects the factory contacts and appends the default contact last, so the default, when
     * present, is always the final element. Returns null rather than an empty list when there are
     * no contacts at all.
     */
    public List<ContactBean> readAllContacts() {
	final String methodName = "readAllContacts";

	//get all contacts created by the contact factory
	List<Dictionary> dictionaryList = ConfigAdminWrapper.getPropertiesByFactoryPID("com.ibm.esa.ContactFactory");
        if (dictionaryList==null){
            dictionaryList = new ArrayList<Dictionary>();
        }
        //get default Contact
        Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.DefaultContact");
        if (d!=null){
            dictionaryList.add(d);            
        }
           
	// After the null guard above the list is never null, so this returns null only for an empty
	// list.
	if (dictionaryList == null || dictionaryList.size() == 0) {
	    return null;
	}

	List<ContactBean> beanList = new ArrayList<ContactBean>();
	//get user contacts
	for (Dictionary dictionary : dictionaryList){
            ContactBean bean = dictionaryToBean(dictionary);

            List<UsmiMeNode> chooserValue =  new ArrayList<UsmiMeNode>();
            try{                
                // A failed lookup for one contact is logged and that contact is still added, just
                // without a system list.
                chooserValue = UserContactFactory.getUsmiMEListForContact(bean.getId());
                if (chooserValue!=null && chooserValue.size() > 0 ){
                    bean.setSystemList(chooserValue);
                }
            }catch (Exception e){
                if (Log.logger.isLoggable(Level.WARNING)){
                    Log.logger.logp(Level.WARNING, this.getClass().getName(),
                                    methodName,
                                       "Exception trying to read ME data while building building system association list during contact read: ", e);
                }
            }
            
                beanList.add(bean);
            
            }
     
        return beanList;
	
    
    }

    /**
     * Writes a dictionary rebuilt from the bean, so beanToDictionary's removal of these GUIDs from
     * other contacts happens here too. When the bean's id is null or empty, the dictionary carries
     * no service.pid.
     */
    public void updateContact(ContactBean bean) {
	final String methodName = "updateContact";
	
	try {
	    ConfigAdminWrapper.updateProperties(beanToDictionary(bean));
	} catch (Exception e) {
	    if (Log.logger.isLoggable(Level.WARNING))
		Log.logger.logp(Level.WARNING, CLASS, methodName, 
			"Failed to update a dictionary in the config admin: ", e);
	}
    }

   
    /**
     * Null or empty fields are left out as keys. The bean's systems are flattened to endpoints and
     * their GUIDs deduplicated. An exception part way through is logged and the dictionary filled
     * up to that point is returned.
     */
    private Dictionary beanToDictionary(ContactBean bean) {
	final String methodName = "beanToDictionary";

	Dictionary d = new Hashtable();
	try {
	    safePutInDictionary(d, "contact.name", bean.getContact());
	    safePutInDictionary(d, "contact.company", bean.getCompany());
	    safePutInDictionary(d, "contact.phone", bean.getTelephone());
	    safePutInDictionary(d, "contact.fax", bean.getFax());
	    safePutInDictionary(d, "contact.fax.alt", bean.getAltFax());
	    safePutInDictionary(d, "contact.email", bean.getEmail());
	    safePutInDictionary(d, "contact.email.alt", bean.getAltEmail());
	    safePutInDictionary(d, "contact.help.desk", bean.getHelpDeskTelephone());
	    safePutInDictionary(d, "contact.pager", bean.getPager());
	    safePutInDictionary(d, "contact.address.1", bean.getStreet1());
	    safePutInDictionary(d, "contact.address.2", bean.getStreet2());
	    safePutInDictionary(d, "contact.address.3", bean.getStreet3());
	    safePutInDictionary(d, "contact.city", bean.getCity());
	    safePutInDictionary(d, "contact.state", bean.getState());
	    safePutInDictionary(d, "contact.country", bean.getCountry());
	    safePutInDictionary(d, "contact.zip", bean.getPostalCode());
	    safePutInDictionary(d, "service.pid", bean.getId());
	    
	    //save list of related Systems of this contact
	    List<UsmiMeNode> nodeList = bean.getSystemList();
	    // With no system list, the dictionary gets no association key and no other contact is
	    // touched.
	    if (nodeList==null){	    
		return d;
	    }
	    List<UsmiMeNode> systemList = new ArrayList<UsmiMeNode>();
	    for (UsmiMeNode node :  nodeList){
		recursiveSystemLister( node.getManageableElement(), systemList);
	    }
	    // The set removes duplicates: selected groups A {e1,e2} and B {e2,e3} give the GUIDs
	    // {e1,e2,e3}, and e2 is stored once.
	    Set<String> guidSet = new HashSet<String>();
	    for (UsmiMeNode system : systemList){
		IManageableElement me = system.getManageableElement();
		if (me==null){
		    if (Log.logger.isLoggable(Level.WARNING))
			Log.logger.logp(Level.WARNING, CLASS, methodName, 
				"Found system association, but could not find managable element.");
		    continue;
		}
		String guid = me.getGUID();
		if (guid!=null && guid.length()!=0){
		    guidSet.add(guid);
		} else{
		    if (Log.logger.isLoggable(Level.WARNING))
			Log.logger.logp(Level.WARNING, CLASS, methodName, 
				"Found ME but could not find guid.");
		}
	    }//end for each system
	    
	    // Keeps each system linked to a single contact by stripping these GUIDs from every stored
	    // contact, the one being saved included. Example: stored contact X holds [g1,g2] and the
	    // bean brings {g2,g3}, so X is written back as [g1].
	    if (guidSet!=null && guidSet.size() > 0){
		
		d.put("contact.association", new Vector<String>(guidSet));
                //REMOVE THE SAVED SYSTEMS FROM THE ASSOCIATION LISTS OF ALL EXISTING CONTACTS
		//so each system only references the contact being saved.
		//get user contacts
		List<Dictionary> dictionaryList = ConfigAdminWrapper.getPropertiesByFactoryPID("com.ibm.esa.ContactFactory");
                if (dictionaryList==null){
                    dictionaryList = new ArrayList<Dictionary>();
                }
		//get default Contact
		Dictionary dDefault = ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.DefaultContact");
		if (dDefault!=null){
		    dictionaryList.add(dDefault);
		}
		for (Dictionary dictionary: dictionaryList){
		    // The stored association value is cast to Vector, so any other type throws
		    // ClassCastException. The outer catch then abandons the updates still pending for the
		    // remaining contacts.
		    Vector v =(Vector) dictionary.get("contact.association");
                if (v!=null && v.size()!=0){
                    boolean updated = false;
                    // Matches are collected first and removed after the loop, because removing
                    // from the Vector inside its for-each loop would throw
                    // ConcurrentModificationException.
                    List<String> listToRemove = new ArrayList<String>();
                    for (Object o : v){
                        for (String associatedGuid : guidSet) {
                            if (o!=null && o.toString().equals(associatedGuid)){
                                listToRemove.add(o.toString());
                                updated = true;
                            }
                        }
                    }
                    
                    if (updated){
                        //remove items from vector
                        for (String s : listToRemove){
                            v.remove(s);
                        }
                        //put vector back in dictionary with the obsolete guids removed                        
                        dictionary.put("contact.association", v);
                        //update the corresponding dictionary in ConfigAdmin
                        ConfigAdminWrapper.updateProperties(dictionary);
                    }
                }
		}
		    
		//convert a set into a vector for saving into dictionary
		Vector<String> guidVector = new Vector<String>();
		for (String s : guidSet) {
		    guidVector.add(s);
		}
		//add system list to contact properties
		d.put("contact.association", guidVector);
		
	    }
	    
	} catch (Exception e) {
	    if (Log.logger.isLoggable(Level.WARNING))
		Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName,
				"Exception while writing to dictionary: ", e);
	}
	return d;
    }

    /**
     * Skips null and empty values so a missing field becomes an absent key rather than an empty
     * string. A Hashtable would also throw NullPointerException on a null value.
     */
    private static void safePutInDictionary(Dictionary d, String key, String value){
	if (key == null || key.equals("") || value == null || value.equals("") ){
	    return;
	}
	d.put(key, value);
    }

    /**
     * Copies only the listed keys into the bean, so other stored keys such as
     * "contact.association" or "random.number" are ignored. An exception is logged and the bean
     * filled so far is returned.
     */
    private ContactBean dictionaryToBean(Dictionary d) {
	final String methodName = "dictionaryToBean";

	ContactBean bean = new ContactBean();
	try {
	    safePutInBean(bean, d, "contact.name");
	    safePutInBean(bean, d, "contact.company");
	    safePutInBean(bean, d, "contact.phone");
	    safePutInBean(bean, d, "contact.fax");
	    safePutInBean(bean, d, "contact.fax.alt");
	    safePutInBean(bean, d, "contact.email");
	    safePutInBean(bean, d, "contact.email.alt");
	    safePutInBean(bean, d, "contact.help.desk");
	    safePutInBean(bean, d, "contact.pager");
	    safePutInBean(bean, d, "contact.address.1");
	    safePutInBean(bean, d, "contact.address.2");
	    safePutInBean(bean, d, "contact.address.3");
	    safePutInBean(bean, d, "contact.city");
	    safePutInBean(bean, d, "contact.state");
	    safePutInBean(bean, d, "contact.country");
	    safePutInBean(bean, d, "contact.zip");
	    safePutInBean(bean, d, "service.pid");
	    
	} catch (Exception e) {
	    if (Log.logger.isLoggable(Level.WARNING))
		Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName,
				"Exception while writing to dictionary: ", e);
	}
	return bean;
    }

    /**
     * Values are converted with toString, and an empty result leaves the bean's field at whatever
     * it already held.
     */
    private static void safePutInBean(ContactBean bean, Dictionary d, String key){
	if (key == null || key.equals("") || d == null || bean == null){
	    return;
	}
	Object o = d.get(key);
	if (o == null){
	    return;
	}
	String s = o.toString();
	if (s.length()==0){
	    // do not set value in bean
	    return;
	}

	// Keys are compared by reference, which matches here only because the callers pass the same
	// string literals and Java interns literals. A key built at runtime with equal text would
	// match no branch.
	if (key == "contact.name"){
	    bean.setContact(s);
	} else if (key == "contact.company"){
	    bean.setCompany(s);
	} else if (key == "contact.phone"){
	    bean.setTelephone(s);
	} else if (key == "contact.fax"){
	    bean.setFax(s);
	} else if (key == "contact.fax.alt"){
	    bean.setAltFax(s);
	} else if (key == "contact.email"){
	    bean.setEmail(s);
	} else if (key == "contact.email.alt"){
	    bean.setAltEmail(s);
	} else if (key == "contact.help.desk"){
	    bean.setHelpDeskTelephone(s);
	} else if (key == "contact.pager"){
	    bean.setPager(s);
	} else if (key == "contact.address.1"){
	    bean.setStreet1(s);
	} else if (key == "contact.address.2"){
	    bean.setStreet2(s);
	} else if (key == "contact.address.3"){
	    bean.setStreet3(s);
	} else if (key == "contact.city"){
	    bean.setCity(s);
	} else if (key == "contact.state"){
	    bean.setState(s);
	} else if (key == "contact.country"){
	    bean.setCountry(s);
	} else if (key == "contact.zip"){
	    bean.setPostalCode(s);
	} else if (key == "service.pid"){
	    bean.setId(s);
	} 
    }

    /**
     * recursively add all endpoints from a managable element.
     * 1.  If the system is a group, then adds each endpoint.  If a member of the group is a group, then the recursive method performs the same action
     * 2.  If the system is endpoint, then adds.
     */
    public static void recursiveSystemAdd(IManageableElement node, String pidToUse){
        // Each endpoint found is tagged separately, so a failure for one endpoint is logged and
        // the remaining members are still processed. An element that is neither a group nor an
        // endpoint is ignored.
        final String methodName = "recursiveSystemAdd";
        
        if (node instanceof IGroup){
            IGroupMemberIterator itr = ((IGroup)node).getGroupMemberIterator();
            while(itr.hasNext()){                
                IManageableElement e = itr.next();
                // No continue follows the recursion, so a member that is both a group and an
                // endpoint is expanded and also tagged itself.
                if (e instanceof IGroup){
                    recursiveSystemAdd(e, pidToUse);
                }
                if (e instanceof IManageableEndpoint){
                    //yup found endpoint.
                    try {
                                                
                        List<Property> propList = new ArrayList<Property>();
                        Property prop = new Property("ContactServicePid", pidToUse, 1);
                        propList.add(prop);
                        SystemDataAccessor.setEsaProperties(
                                                            SystemDataAccessor.getResourceCachingService(), 
                                                            e.getGUID(),
                                                            propList); 
                    }catch(Exception exception){
                        if (Log.logger.isLoggable(Level.WARNING)){
                            Log.logger.logp(Level.WARNING, ConfigAdminContactPersistance.class.getName(), 
                                            methodName, 
                                            "Exception while trying to add managelable endpoint from group: ", exception);
                        }
                    }
                }

            } //end for each
            
        } else if (node instanceof IManageableEndpoint){
            try{        
                List<Property> propList = new ArrayList<Property>();
                Property prop = new Property("ContactServicePid", pidToUse, 1);
                propList.add(prop);
                SystemDataAccessor.setEsaProperties(
                                                    SystemDataAccessor.getResourceCachingService(), 
                                                    node.getGUID(),
                                                    propList);        
            }catch(Exception exception){
                if (Log.logger.isLoggable(Level.WARNING)){
                Log.logger.logp(Level.WARNING, ConfigAdminContactPersistance.class.getName(), methodName, 
                                "Exception while trying to add leaf endpoint: ", exception);
                }
            }
        }
    }   
    

    /**
     * Appends every endpoint reached through nested groups to nodeList, each wrapped in a new
     * UsmiMeNode. An endpoint reachable along two paths is added twice, and beanToDictionary's
     * GUID set removes the duplicate. Elements that are neither groups nor endpoints are skipped.
     */
    public static void recursiveSystemLister(IManageableElement node, List<UsmiMeNode> nodeList){
        if (node instanceof IGroup){
            IGroupMemberIterator itr = ((IGroup)node).getGroupMemberIterator();
            while(itr.hasNext()){                
                IManageableElement e = itr.next();
                if (e instanceof IGroup){
                    recursiveSystemLister(e, nodeList);
                    // Unlike recursiveSystemAdd, a member that is a group is only expanded and is
                    // never also added as an endpoint.
                    continue;
                }
                if (e instanceof IManageableEndpoint){
                    nodeList.add( new UsmiMeNode(e) );
                }

            } //end for each
            
        } else if (node instanceof IManageableEndpoint){
            nodeList.add( new UsmiMeNode(node) );
        }
    }
    
}
