package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.TargetSystemsDisplayPanel;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.SecureManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Base class for the device controller classes.
 * 
 */
public class TargetController<T extends Target> implements IConstants{
		
	private static String thisComponent = TargetController.class.getSimpleName();
	protected List<String> targetSystemsList = null;
	protected String targetsConfigFile;
	protected String prereqLocation = null;
	protected Object parent;
	protected File propFile;
	protected String keyLocation = null;
	protected String passPhrase = null;
	protected TargetSystemsDisplayPanel controlledPanel = null;
	protected Map<String, T> targetObjects = null;
	
	public TargetController(String configFile){
		targetsConfigFile = configFile;
		targetSystemsList = FileUtils.readFile(configFile);
		// This override hook runs inside the constructor, so a subclass override runs before that
		// subclass's own field initializers and constructor body. It may only set inherited state
		// such as targetObjects. The base no-op leaves targetObjects null.
		processForTargetObjects(targetSystemsList); 		
	}
	/**
	 * Sub-classes needs to override this
	 * @param configLines
	 */
	protected void processForTargetObjects(List<String> configLines) {
		return; // NO-OP
		
	}
	public List<String>  getTargetSystems(){
		return targetSystemsList;
	}
	public Collection<T> getModelTargets(){

		// Null when no subclass built the map. The null-targets path of collectUsingModelTarget
		// passes this null on.
		if(targetObjects != null){
			return targetObjects.values();
		}else{
			return null;
		}
	}
	public String getConfig(String host){
		Iterator<String> it = targetSystemsList.listIterator();
		if(it != null) {
			while(it.hasNext()){
				String configFound = it.next().toString().trim();
				String[] configLine = configFound.split(",");
				
				if(configLine != null && configLine.length > 0 && configLine[0].trim().equals( host.trim())){
					return configFound;
				}
			}
		}
		return null;
	}
	public T getModelTarget(String host){
		// Requires targetObjects to have been built by a subclass. The lookup is exact on the host
		// key.
		return targetObjects.get( host );
	}
	public T getModelTargetForCollection(String host){
		return targetObjects.get( host );
	}
	
	protected void storeTargetSystems(){
		//1. If targetObjects are available, use them to update the file,
		//2. else use targetSystemsList to update..
		if(targetObjects != null){
			storeTargetSystems(this.targetsConfigFile, targetObjects.values());
		}else{
			storeTargetSystems(this.targetsConfigFile, targetSystemsList);
			
		}
		 
	}
	/**
	 * Overwrites the whole file rather than appending: the header line, then one line per list
	 * entry in list order. Errors are only logged and never reach the caller.
	 */
	public static void storeTargetSystems(String configFile, List<String> targetSystemsList){
		
		File f = new File(configFile);
		try {
			FileWriter	outFile = new FileWriter(f);
			PrintWriter out = new PrintWriter(outFile);
			out.println(ResourceManager.getString("config.file.comment"));
			Iterator<String> it = targetSystemsList.listIterator();
			if(it != null) {
				while(it.hasNext()){
					out.println(it.next().toString());
				}
			}	 
			out.close();
		} catch (Exception e) {
			Logger.error(thisComponent, "Exception storing config file: " + configFile);
			Logger.error(thisComponent, e.toString());
		}
	}
	/**
	 * Truncates and rewrites the whole file: the header line from resources, then one
	 * getConfigLine() per target. Line order follows the collection's iteration order, not the
	 * original file. Errors are only logged; callers are not told.
	 */
	public static void storeTargetSystems(String configFile, Collection<? extends Target> values){
		
		File f = new File(configFile);
		try {
			FileWriter	outFile = new FileWriter(f);
			PrintWriter out = new PrintWriter(outFile);
			out.println(ResourceManager.getString("config.file.comment"));
			Iterator<? extends Target> it = values.iterator();
			if(it != null) {
				while(it.hasNext()){
					Target target = (Target)it.next();
					out.println(target.getConfigLine());
				}
			}	 
			out.close();
		} catch (Exception e) {
			Logger.error(thisComponent, "Exception storing config file: " + configFile);
			Logger.error(thisComponent, e.toString());
		}
	}
	
	public void replaceTargetSystem(String oldSysConfigLine, String newSysConfigLine){
		// Keeps the line's position in the list. Only the first equal line is replaced, and
		// nothing is written when the old line is absent.
		int index = targetSystemsList.indexOf( oldSysConfigLine );
		if(index != -1){
			targetSystemsList.remove( index );
			targetSystemsList.add(index, newSysConfigLine);
			storeTargetSystems();
		}
	}
	/**
	 * 
	 * @param oldTarget
	 * @param newTarget
	 * @return - true (if it was a success),
	 * 			- false (if this is a duplicate IP address - DO NOT Add this target in this case)
	 */
	public boolean replaceTargetSystem(T oldTarget, T newTarget){
		
		// The host is the map key. When the host changes, the old key must be removed first, or
		// both the old and new entries stay and both get saved. A new host that already belongs
		// to another target is rejected with false.
		if(oldTarget.getHost().equals( newTarget.getHost() )){ // No Change in hostname
			targetObjects.put( newTarget.getHost(), newTarget ); // Replace the old value
		}else{
			//Change in Host Name
			if(targetObjects.containsKey( newTarget.getHost() )){
				return false;
			}
			targetObjects.remove( oldTarget.getHost() ); // Remove the older value
			targetObjects.put( newTarget.getHost(), newTarget );
		}
			
		// The hook runs after the map is updated and before saving, so anything it changes is
		// written too.
		processAssociationForEdit( oldTarget, newTarget );	
		
		storeTargetSystems();
		return true;
	}
	protected void processAssociationForEdit(T oldTarget, T newTarget) {
		//NO-OP
		
	}
	public void addTargetSystem(String newSysConfigLine){
		// Duplicate detection is exact string equality, so lines differing only in spaces both get
		// added.
		if(!targetSystemsList.contains( newSysConfigLine )){
			targetSystemsList.add(newSysConfigLine);
			storeTargetSystems();
		}
	}
	/**
	 * 
	 * @param aTarget
	 * @return - true (if it was a success),
	 * 			- false (if this is a duplicate IP address - DO NOT Add this target in this case)
	 */
	public boolean addTargetSystem(T aTarget){
		//Needs to be checked for duplicates
		if(targetObjects.get( aTarget.getHost() ) == null){
			processAssociationForAdd(aTarget);	
			targetObjects.put(aTarget.getHost(), aTarget);	
			storeTargetSystems();
			return true;
		}
		return false;
		
	}
	protected void processAssociationForAdd(T aTarget) {
		//NO-OP
		
	}
	public void removeTargetSystem(String deletedSysConfigLine){
		if(targetSystemsList.contains( deletedSysConfigLine )){
			// Removes only the first equal line.
			targetSystemsList.remove(deletedSysConfigLine); 
			storeTargetSystems();
		}
	}
	/**
	 * Removing system is much simpler...user just needs to give the host name...if it exists
	 * 
	 */
	public boolean removeTargetSystem(T aTarget){
		
		// Matching is by host only; the other fields of aTarget are ignored. The hook and the save
		// run only when an entry was actually removed.
		T remove = targetObjects.remove( aTarget.getHost() );
		if(remove != null){
			processAssociationForDelete( aTarget );	
			storeTargetSystems();
			return true;
		}
		return false;
	}
	protected void processAssociationForDelete(T aTarget) {
		//NO-OP
		
	}
	
	/**
	 * UI initiated update MTMS
	 * @param targets
	 */
	public void updateMTMS(Collection<T> targets) {
		throw new UnsupportedOperationException();
		
	}
	/**
	 * 
	 * @param host
	 * @return error-text (null if successful)
	 */
	public String testCollectionRemoteSystem(String host){
		return null;
	}
	
	/**
	 * 
	 * @param selectedConfigTarget
	 * @return
	 */
	public String testCollectionUsingModelTarget(T selectedConfigTarget){
		return null;
	}
	/**
	 * 
	 * @param targets - if null, this means, use all available model targets
	 */
	public void collectUsingModelTarget(Collection<Target> targets){
		if(targets == null){
			collectUsingModelTarget(getModelTargets(), false);
		}
		else{
			// Unchecked cast: element types are not checked here, only when elements are later
			// used as T.
			collectUsingModelTarget((Collection<T>)targets, false);
		}
	}
	public void collectUsingModelTargetPSC(Collection<Target> targets){
		collectUsingModelTarget((Collection<T>)targets, true);
	}
	protected void collectUsingModelTarget(Collection<T> targets, boolean ispsc){
		
	}
	
	/**
	 * 
	 * @param property forprereqLocation
	 */
	public void setPrereqLocation(String prereqLocation){
		this.prereqLocation=prereqLocation;
	}
	/*
	 * Checks if a path given by prereqLocation exists or not and returns accordingly.
	 * 
	 */
	public boolean prereqLocationExists(){
		// prereqLocation must be set first; new File(null) throws NullPointerException.
		File f=new File(prereqLocation);
		if(f.exists())
			return true;		    
		return false;	    
	}
	public String getPrereqLocation(){
		return null;
	}
	public String applyPrereqSettings(){
		return null;
	}
	
	public String testPrereqLocation(){
		return null;
	}
	
	public void actionPerformed(ActionEvent evt) {
		return;
	}
	public String getEditSystemInput(String selectedConfig) {
		return null;
	}
	public String getNewSystemInput() {
		return null;
	}
	public String getCopySystemInput(String selectedConfig) {
		return null;
	}
	
	/** 
	 * Use this API only when the collector UI is looking for a list of targets
	 * @return
	 */
	public Collection<T> getModelTargetsForCollection(){
		return getModelTargets();
	}	
	public String getKeyLocation(){
		return null;
	}
	public String getPassphrase(){
		return  null;
	}
	
	public String testKeyLocation(){
		return null;
	}
	public void setKeyLocation(String dummy) {
		return;
	}
	public String applyKeySettings(){
		return null;
	}
	@SuppressWarnings("unused")
	public void setPassphrase(String string) {
		return;
		
	}
	/**
	 * 
	 * @param parent
	 */
	public void setParent(Object parent){
		this.parent = parent;
	}
	
	/**
	 *  
	 * @param keyFileLocationProperty
	 * @param passphraseProperty
	 * @return
	 */
	protected String applyKeySettings(String keyFileLocationProperty, String passphraseProperty){
		// Loads the existing file, replaces one key and rewrites the file. Other keys survive, but
		// comments and key order do not. The passphrase is stored only after the file write
		// succeeds. A null keyLocation makes Properties.setProperty throw, which ends in the
		// failed message.
		Properties props = new Properties();
 		String ret = "";
 		
 		try {
 			FileInputStream fis = new FileInputStream(propFile);
 			props.clear();
 			props.load(fis);
 			fis.close();
 			props.setProperty(keyFileLocationProperty, keyLocation);
 			FileOutputStream fos = new FileOutputStream(propFile);
 			props.store(fos, null);
 			fos.flush();
 			fos.close();
 			SecureManager sm = new SecureManager();
 			sm.storeSecurely(passPhrase, passphraseProperty);
 			ret = ResourceManager.getString("key.settings.apply.success");
 		} catch (Exception e) {
 			Logger.error(thisComponent, "(2) "  + e.getMessage());
 			ret = ResourceManager.getString("key.settings.apply.failed");
 		}
 		return ret;
	}	
	/**
	 * 
	 * @param prereqLocationProperty
	 * @param prereqLocation
	 * @return
	 */
	protected String applyPrereqSettings(String prereqLocationProperty, String prereqLocation){
		
		Properties props = new Properties();
 		String ret = "";
  		
 		try {
 			// A missing file is allowed: props start empty and the write creates the file. A null
 			// prereqLocation skips the write but still returns the success text.
 			File prereqPropertiesFile = new File("/opt/ibm/mdc/system/config/prereq.properties");
 			if(prereqPropertiesFile.exists()){
 				FileInputStream fis = new FileInputStream("/opt/ibm/mdc/system/config/prereq.properties");
 	 			props.clear();
 	 			props.load(fis);
 	 			fis.close();
 			}

 			if(null != prereqLocation){
 				props.setProperty(prereqLocationProperty, prereqLocation);
 	 			FileOutputStream fos = new FileOutputStream("/opt/ibm/mdc/system/config/prereq.properties");
 	 			props.store(fos, null);
 	 			fos.flush();
 	 			fos.close();
 			}
 			
 			ret = ResourceManager.getString("prereq.settings.apply.success");
 		} catch (Exception e) {
 			Logger.error(thisComponent, "(3) "  + e);
 			ret = ResourceManager.getString("prereq.settings.apply.failed");
 		}
 		return ret;
	}
	public void setControlledPanel(TargetSystemsDisplayPanel targetDisplayPanel) {
		controlledPanel = targetDisplayPanel;
		
	}
	public void enableTargetDisplayPanel() {
		if(controlledPanel != null)
			controlledPanel.unGrey();
		
	}
	public void disableTargetDisplayPanel() {
		if(controlledPanel != null)
			controlledPanel.greyOut();
		
	}
	public boolean isHostDeletable(String hostName) {
		throw new UnsupportedOperationException();
		
	}
	public boolean isHostDeletable(T aTarget) {
		return true;
		
	}
	public T getNewSystemInputTarget() {
		return null;
	}
	public T getEditSystemInputTarget(T selectedConfigTarget) {
		return null;
	}
	public T getCopySystemInputTarget(T selectedConfigTarget) {
		return null;
	}
	public ListCellRenderer getTargetSystemsListCellRenderer() {
		return new DefaultListCellRenderer(){
			
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				
				// Targets are shown by host name. The renderer itself is the returned component.
				if(value instanceof Target)
					super.getListCellRendererComponent(list, ((Target) value).getHost(), index, isSelected, cellHasFocus);
				else
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return this;
			}
			
		};
	}
}
