package com.ibm.esa.director.ui;

import com.ibm.esa.director.ui.contact.ContactCollectionByContact;
import com.ibm.esa.director.ui.contact.ContactCollectionBySystem;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavModelExtensionAdapter;

public class EsaNavigationModel extends NavModelExtensionAdapter
{

/**
* This represents the copyright notice for the package.
*/
public static final String copyright = "Licensed Materials - Property of IBM, " + //$NON-NLS-1$
       "5722-SSI, 5765-E73, 5639-N89 " +//$NON-NLS-1$
       "(C) COPYRIGHT 2008.  All Rights Reserved. " +//$NON-NLS-1$
       "US Government Users restricted Rights - Use, Duplication or Disclosure" +  //$NON-NLS-1$
       " restricted by GSA ADP Schedule Contract with IBM Corp.";//$NON-NLS-1$

   /**
    * getCollection matches on index 0 and index 1 of this array, so reordering it swaps which
    * collection class each ID builds. getCollectionIds returns this same array, not a copy.
    */
   public final static String MODELS[] = {"EsaSettingsContactByContact", "EsaSettingsContactBySystem", //$NON-NLS-1$ //$NON-NLS-2$ 
                                         }; 

   
   
   
   /**
    * Gets the collection defined by the given ID.
    * 
    * @param collectionId The ID of the dynamic collection to generate.
    * @param parms Any parameters needed to generate the collection.
    */
   public INavCollection getCollection(String collectionId, String[] parms) throws NavException
   {
      // collectionId must not be null because equals is called on it. An ID that is not in MODELS
      // returns null rather than throwing.
      if (collectionId.equals(EsaNavigationModel.MODELS[0])) {
         return new ContactCollectionByContact(EsaNavigationModel.MODELS[0]); 
      }
      
      else if (collectionId.equals(EsaNavigationModel.MODELS[1])) {
         return new ContactCollectionBySystem(EsaNavigationModel.MODELS[1]);
         }
      else {
         return null;
      }  
   }

	   
   /**
    * Returns the list of smart-collection IDs exported by this object.
    */
   public String[] getCollectionIds()
   {
      // Callers get the shared array itself, so writing into it changes the IDs that getCollection
      // recognizes.
      return EsaNavigationModel.MODELS;
   }

   
   /**
    * Returns the display label for the collection with the given Id.
    * 
    * @param id The collection ID.
    */
   public String getCollectionLabel(String id) throws NavException
   {  
 
      return super.getCollectionLabel(id);
   }
   
  
}
