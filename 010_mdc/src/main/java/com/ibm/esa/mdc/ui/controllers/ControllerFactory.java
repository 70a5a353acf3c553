/*
 * Registers a controller for each supported device type in a static map, filled once when the
 * class loads. Callers look up a controller by device type or iterate over the registered entries.
 * A LinkedHashMap keeps iteration in registration order.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.utils.DeviceType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ControllerFactory {

	public static Map<DeviceType, TargetController<? extends Target>> store = new LinkedHashMap<DeviceType, TargetController<? extends Target>>();

	static {
		
		// SAP HANA BWA gets a new controller object here, while the other types use their
		// controllers' shared instances.
		store.put(DeviceType.SAPHANABWA, new SapHanaBwaController());
		
		store.put(DeviceType.DSCLI, DSCLIController.getInstance());
		store.put(DeviceType.XIV, XIVController.getInstance());
		store.put(DeviceType.SVC, SVCController.getInstance());
		store.put(DeviceType.SMCLI, SMCLIController.getInstance());
		store.put(DeviceType.NSERIES, NSeriesController.getInstance());
		store.put(DeviceType.PROTECTIER, ProtecTierController.getInstance());
		store.put(DeviceType.LIBRARYMANAGER, LibraryManagerController.getInstance());
		store.put(DeviceType.TS3500, TS3500Controller.getInstance());

		store.put(DeviceType.SANSWITCH, SANSwitchController.getInstance());

		store.put(DeviceType.POWERSYSTEM, PowerSystemsController.getInstance());

		store.put(DeviceType.HMC, MCController.getInstance());
		
		store.put(DeviceType.FSM, FSMController.getInstance());

		store.put(DeviceType.IBMI, IBMiController.getInstance());
		
		store.put(DeviceType.BLADECENTER, BladeCenterController.getInstance());
		
		store.put(DeviceType.SYSTEMX, SystemXController.getInstance());
		
		store.put(DeviceType.ESXI, ESXiController.getInstance());
		
		store.put(DeviceType.SYSTEMZ, SystemZController.getInstance());
	}

	/**
	 * Returns the live entry view of the map, so removing entries through it changes the registry
	 * itself.
	 */
	public static Set<Map.Entry<DeviceType, TargetController<? extends Target>>> getAllEntries() {
		return store.entrySet();
	}
	
	/**
	 * Works on a copy of the map, so dropping the SAP HANA BWA entry leaves the shared registry
	 * unchanged and the remaining entries keep their order.
	 */
	public static Set<Map.Entry<DeviceType, TargetController<? extends Target>>> getOtherDevicesEntries() {
		LinkedHashMap<DeviceType, TargetController<? extends Target>> linkedHashMap = new LinkedHashMap<DeviceType, TargetController<? extends Target>>(store);
		linkedHashMap.remove(DeviceType.SAPHANABWA);
		return linkedHashMap.entrySet();
	}
	
	/**
	 * Returns null for a device type that was never registered.
	 */
	public static TargetController<? extends Target> getController(DeviceType deviceType) {
		return store.get(deviceType);
	}
}
