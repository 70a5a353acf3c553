/*
 * Wraps an IManageableEndpoint and keeps a local map of its properties, copied once from the
 * wrapped endpoint when the wrapper is built. Identity, query, access, task, relationship and
 * lifecycle calls pass straight through to the wrapped endpoint. Property reads and writes use
 * only the local map and are never passed on, so the wrapper's properties and the endpoint's own
 * properties can drift apart after construction.
 */
package com.ibm.esa.director.internal.tasks.test;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.usmi.services.IActionListener;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageablecomponent.IManageableComponentFactory;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.relationship.IRelationship;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A wrapper for IManageableEndpoint that keeps its own copy of the
 * properties.  Currently used only for testing.
 */
public class TestEndpoint implements IManageableEndpoint {
   public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) " +  //$NON-NLS-1$
   "COPYRIGHT 2008.  All Rights Reserved. US Government Users " + //$NON-NLS-1$
   "restricted Rights - Use, Duplication or Disclosure restricted " +  //$NON-NLS-1$
   "by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
   
   /**
    * Wrapped endpoint; every call except the property ones is forwarded here.
    */
   private IManageableEndpoint endpoint;
   /**
    * Local property store keyed by property name; putting a second property with the same name
    * replaces the first.
    */
   private HashMap<String, Property> moreProperties;
   
   public TestEndpoint(IManageableEndpoint endpoint) {
      this.endpoint = endpoint;
      
      // The map is filled here, using the default locale, and afterwards only by the add and set
      // methods, so properties the endpoint gains later never appear in the wrapper.
      List<String> allProps = endpoint.getPropertyIDList();
      
      moreProperties = new HashMap<String, Property>();
      for (int i=0; i<allProps.size(); i++) {
         moreProperties.put(allProps.get(i), endpoint.getProperty(allProps.get(i), Locale.getDefault()));
      }
   }

   public void query(int Level, String reqID, IExtendedDiscoveryStatusListener listener) {
      endpoint.query(Level, reqID, listener);
   }

   public String getManageableComponentType() {
      return endpoint.getManageableComponentType();
   }

   public void revokeAccess(String regID, IActionListener listener) {
      endpoint.revokeAccess(regID, listener);
   }

   public void query(ResourceCollectionCriteria criteria, String reqID, IExtendedDiscoveryStatusListener listener) {
      endpoint.query(criteria, reqID, listener);
   }

   public void requestAccess(String uid, String pwd, String reqID, IActionListener listener) {
      endpoint.requestAccess(uid, pwd, reqID, listener);
   }

   public List<ITask> getTasks() {
      return endpoint.getTasks();
   }

   public List<IRelationship> getAllRelationships() {
      return endpoint.getAllRelationships();
   }

   public List<IRelationship> getRelationships(List relationshipTypes) {
      return endpoint.getRelationships(relationshipTypes);
   }

   public List<IManageableComponent> getRelatedComponents(List relationshipTypes, List resourceTypes) {
      return endpoint.getRelatedComponents(relationshipTypes, resourceTypes);
   }

   public IManageableComponentFactory getFactory() {
      return endpoint.getFactory();
   }

   public void setObjectID(long oid) {
      endpoint.setObjectID(oid);
   }

   public long getObjectID() {
      return endpoint.getObjectID();
   }

   public String getResourceType() {
      return endpoint.getResourceType();
   }

   public String getGUID() {
      return endpoint.getGUID();
   }

   /**
    * Adds the given properties to the local copy; entries that cannot be
    * added are reported and skipped.
    */
   public void addProperties(List propertyList) {
      for (int i=0; i<propertyList.size(); i++) {
         // A non-Property element fails the cast and a null element fails on getName; either
         // exception is printed and the loop moves on, keeping entries already added.
         try {
            Property p = (Property)propertyList.get(i);
            moreProperties.put(p.getName(), p);
         }
         catch (Exception ex) {
            System.out.println("Error: "+ex);
         }
      }
   }

   public String getElementType() {
      return endpoint.getElementType();
   }

   /**
    * Builds a new list from the map's keys, so its order follows the HashMap and changing it does
    * not affect the wrapper.
    */
   public List<String> getPropertyIDList() {
      List<String> l = new ArrayList<String>();
      
      Set<String> s = moreProperties.keySet();
      Iterator<String> i = s.iterator();
      while (i.hasNext())
         l.add(i.next());
         
      return l;
   }

   /**
    * The locale is ignored, and an unknown ID gives null.
    */
   public Property getProperty(String propID, Locale locale) {
      return moreProperties.get(propID);
   }

   /**
    * Always reports success; any stored property with the same name is replaced.
    */
   public boolean setProperty(Property value) {
      moreProperties.put(value.getName(), value);
      return true;
   }

   public void delete() {
      endpoint.delete();
   }

   /**
    * Copies in the other element's properties with the default locale, replacing same-named
    * entries but leaving the rest.
    */
   public void addProperties(IManageableElement propertyExts) {
      List<String> l = propertyExts.getPropertyIDList();
      
      for (int i=0; i<l.size(); i++) {
         moreProperties.put(l.get(i), propertyExts.getProperty(l.get(i), Locale.getDefault()));
      }
   }

   public List<String> deleteProperties(List<String> propertyIDs) {
      List <String> list = new ArrayList<String>();
      
      for (int i=0; i<propertyIDs.size(); i++) {
         String id = propertyIDs.get(i);
         Property p = moreProperties.remove(id);
         if (p != null)
            list.add(id);
      }
      
      return list;
   }

   /**
    * Like delete, this only forwards the call; the local map is left as it is.
    */
   public void destroy() {
      endpoint.destroy();
   }

   public List<Property> getProperties(List<String> IDs, Locale locale) {
      List<Property> props = new ArrayList<Property>();
      
      for (int i=0; i<IDs.size(); i++) {
         String id = IDs.get(i);
         Property p = moreProperties.get(id);
         if (p != null)
            props.add(p);
      }
      return props;
   }

   /**
    * This is really to add a list of properties.
    */
   public List<String> setProperties(List<Property> values) {
      // Every given name is returned, duplicates included; with two properties named x, both names
      // are listed but the map keeps the later one.
      List<String> list = new ArrayList<String>();
      
      for (int i=0; i<values.size(); i++) {
         Property p = values.get(i);
         list.add(p.getName());
         moreProperties.put(p.getName(), p);
      }
      return list;
   }
}
