/*
 * Builds lists of DeviceModel entries, each pairing a DeviceType with a configured Target, for
 * Swing list widgets and for selection driven by a file. The two model-list methods copy a
 * DeviceModel list into a DefaultListModel in list order. The non-appliance list walks the
 * type-to-controller entries from ControllerFactory, while the SAP list asks only the SAPHANABWA
 * controller. getPSCSystemsList reads type,name lines from a file and keeps only names the
 * matching controller recognises, logging each rejected line rather than failing.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;

/**
 * 
 * Class used to create DeviceModel lists using FileUtils to get list of 
 * devices in the file.
 * 
 */

public class DeviceModelList {

	/**
     * Returns a DefaultListModel consisting of all non appliance devices
     * 
     * @return
     */
    public static DefaultListModel getNonApplianceDevicesModelList() {
        // Reuses the list builder, so the model holds the same entries in the same order.
        List<DeviceModel> systems=getNonApplianceDevicesList();
        DefaultListModel model = new DefaultListModel();
        for (DeviceModel element : systems) {
            model.addElement(element);
        } 
        return model;      
    }	
	
	/**
     * Returns a DefaultListModel consisting of sap appliances
     * 
     * @return
     */	
	public static DefaultListModel getSapApplianceDevicesModelList() {
		
		List<DeviceModel> systems=new ArrayList<DeviceModel>();
		
		// The cast is unchecked and relies on the factory returning the SAPHANABWA controller for
		// that type.
		TargetController<SapHanaBwaTarget> controller = (TargetController<SapHanaBwaTarget>) ControllerFactory.getController(DeviceType.SAPHANABWA);
		
		addtoList(systems, DeviceType.SAPHANABWA, controller.getModelTargetsForCollection());
				
        DefaultListModel model = new DefaultListModel();
        for (DeviceModel element : systems) {
            model.addElement(element);
        } 
        
		return model;
	}	
	
	/**
	 * Appends one DeviceModel per target, tagging each with the same type dt; an empty collection
	 * adds nothing.
	 */
	private static void addtoList(List<DeviceModel> lst, DeviceType dt, Collection<? extends Target> list) {
		for (Target device : list) {
			lst.add(new DeviceModel(dt, device));
		}		
	}

	/**
     * Returns a list of all non appliance devices.
     * 
     * @return
     */
    public static List<DeviceModel> getNonApplianceDevicesList() {
		List<DeviceModel> systems=new ArrayList<DeviceModel>();
		
		// Entries are visited in the set's iteration order, so the result is grouped by device
		// type in that order.
		Set<Map.Entry<DeviceType, TargetController<? extends Target>>> entries = ControllerFactory.getOtherDevicesEntries();
		
		for (Map.Entry<DeviceType, TargetController<? extends Target>> entry : entries) {
			addtoList(systems, entry.getKey(), entry.getValue().getModelTargetsForCollection());
		}		
		
		return systems;
	}	
	
	public static List<DeviceModel> getPSCSystemsList(String file){
		List<DeviceModel> systems=new ArrayList<DeviceModel>();
		// A null result from readFile skips parsing, and an empty list is returned.
		List<String> entries=FileUtils.readFile(file);
		if(entries != null){
			for(String entry: entries){
				String cols[]=entry.split(",");
				// Only lines with exactly one comma qualify: " saphanabwa , host1 " becomes
				// SAPHANABWA and host1 after trimming and upper-casing the type, while "a,b,c" and
				// "type," go to the error branch, because split drops the trailing empty field.
				if(cols.length==2){
					try{
						@SuppressWarnings("unchecked")
						TargetController<? extends Target> tc=(TargetController<? extends Target>) ControllerFactory.getController(DeviceType.valueOf(cols[0].trim().toUpperCase()));
						if(tc != null){
							Target modelTarget=tc.getModelTargetForCollection(cols[1].trim());
							if(modelTarget != null){
								systems.add(new DeviceModel(DeviceType.valueOf(cols[0].trim().toUpperCase()), modelTarget));
							}else{
								Logger.error("GetPSCSystem", "Device:: "+cols[1].trim()+" is not configured in MDC");
								System.out.println("Device:: "+cols[1].trim()+" is not configured in MDC");
							}

						}else{
							Logger.error("GetPSCSystem", "Device Type "+cols[0].trim().toUpperCase()+" not addeed to ControllerFactory");
							System.out.println("Device Type "+cols[0].trim().toUpperCase()+" not added to ControllerFactory");
						}
					}catch (IllegalArgumentException e) {
						Logger.error("GetPSCSystem", "Device Type "+cols[0].trim().toUpperCase()+" is not supported in MDC");
						System.out.println("Device Type "+cols[0].trim().toUpperCase()+" is not supported in  MDC");
					}catch(Exception e){
						Logger.error("GetPSCSystem ", e.getMessage());
						System.out.println("GetPSCSystem "+e.getMessage());
					}
				}else{
					Logger.error("GetPSCSystem", "Device "+entry+"Entry is wrong in input file:"+file);
					System.out.println("GetPSCSystem Device "+entry+" Entry is wrong in input file:"+file);
				}
			}
		}
		
		// Sorts by DeviceModel's natural ordering, so the output order does not follow the file
		// order.
		Collections.sort(systems);

		
		return systems;		
	}
	
}
