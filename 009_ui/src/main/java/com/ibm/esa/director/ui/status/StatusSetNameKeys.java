package com.ibm.esa.director.ui.status;

/**
 * This interface holds constants only and declares no methods. Fields declared in an interface are
 * public, static and final whether or not they say so. Any class that implements it can use both
 * names without the StatusSetNameKeys prefix. If such a class also implements another interface
 * with a field of the same name, a bare use of that name becomes ambiguous and will not compile.
 */
public interface StatusSetNameKeys {

    public static final String copyright =     "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

    /**
     * The final modifier fixes only the reference, not the contents. Every reader shares this one
     * array, so a store such as STATUS_SET_NAME_KEYS[0] = x changes the value for all of them for
     * the rest of the run. Readers should treat the elements as read-only. The array length comes
     * from the number of literals below and is fixed once the interface is initialized. Adding,
     * removing or moving an entry shifts the index of every entry after it, so any code that
     * reaches a key by position needs checking with it. Each literal must match a status set name
     * in the properties and tree files letter for letter, including the OOOO and ZZZZ runs inside
     * the names. A key that differs even in case is a different string under String.equals.
     * Reading this field is what triggers initialization of the interface, because the value is
     * built at run time and is not a compile-time constant. The last element has no trailing
     * comma. Java accepts either form, so a new entry after it only needs a comma between the two.
     */
    public static final String[] STATUS_SET_NAME_KEYS = {
        // These are the status set names in ESAResources.properties
        // and also in ESAEventStatusTree.xml

        // See StatusSetProductState for additional details and explanation  
        
        // Red tree name.
        "ElectronicServiceOOOOTest",

        // This section is the calculated - software product state
        // from StatusSetProductState  These are also in ESAeventStatus.xml
        "AMM_0x6F60A101",  // new value Implemented
        "AMM_0x0EC00001",  // Critical error rasevents
        "AMM_0x0EC00002",  // Severe error rasevents
        
        "AMM_0x0A000000",  // Nonzero exit code event
        
        "AMM_0x806F0813",  // SAS Controller Event 
        "AMM_0x806F010D",  // SAS Backplane Event
        "AMM_0x806F060D",  // SAS Cable Hardware Event
        
        "AMM_0x6F800201", // Internal Health Status
        "AMM_0x6F80150A", // Management Module Health Failure
        "AMM_0x6F80150B", // Management Module Health Warning
        "AMM_0x6F80150C", // Management Module Health Non-Critical        
        
        "AMM_0x6F801501",// Management Module X GFP Failure 
        "AMM_0x6F801502",// Management Module X GFP Warning 
        "AMM_0x6F801503",// Management Module X GFP Non-Critical 
        "AMM_0x6F801504",// Management Module Y GFP Failure 
        "AMM_0x6F801505",// Management Module Y GFP Warning 
        "AMM_0x6F801506",// Management Module Y GFP Non-Critical 
        "AMM_0x6F801507",// Management Module X FPGA Failure 
        "AMM_0x6F801508",// Management Module X FPGA Warning 
        "AMM_0x6F801509",// Management Module X FPGA Non-Critical
                
        "AMM_0x6F800202",// Vital Product Data Health Status        
                
        "AMM_0x000A6001",// Blower Fan Failure
        "AMM_0x00026801",// Blower Fan Warning
        "AMM_0x000A6002",// Media Tray Fan Failure
        "AMM_0x00026802",// Media Tray Fan Warning
        "AMM_0x000A6003",// Management Module Exhaust Fan Failure
        "AMM_0x00026803",// Management Module Exhaust Fan Warning
        "AMM_0x000A6004",// Management Module Exhaust Fan Failure
        "AMM_0x00026804",// Management Module Exhaust Fan Warning
        
        "AMM_0x000A7801",// Blower Rotor Failure
        "AMM_0x00026A01",// Blower Rotor Warning
        "AMM_0x000A7802",// Media Tray Rotor Failure
        "AMM_0x00026A02",// Media Tray Rotor Warning
        "AMM_0x000A7803",// Management Module Exhaust Rotor Failure
        "AMM_0x00026A03",// Management Module Exhaust Rotor Warning
        "AMM_0x000A7804",// Management Module Exhaust Rotor Failure 1 Feedback Fault
        "AMM_0x00026A04",// Management Module Exhaust Rotor Warning 1 Feedback Fault
        
        "AMM_0x00036801",// Blower Fan Non-Critical
        "AMM_0x00036002",// Media Tray Fan Non-Critical
        "AMM_0x00036003",// Management Module Exhaust Fan Non-Critical
        "AMM_0x00036004",// Management Module Exhaust Fan Non-Critical
        
        "AMM_0x06802000",// --Power On Failure:  Power Module Failure  
        "AMM_0x06800001",// --Power 1 Failure:  Power Module Failure 
        "AMM_0x06800002",// --Power 2 Failure:  Power Module Failure 
        "AMM_0x06800003",// --Power 3 Failure:  Power Module Failure 
        "AMM_0x06800004",// --Power 4 Failure:  Power Module Failure 
        "AMM_0x06800005",// --Power 5 Failure:  Power Module Failure 

        "AMM_0x00028000",// fan 3 

        // This is calculated for SP switch
        "AMM_0x08236001",// SAS Cable GPU Failure
        "AMM_0x08238001",// SAS Cable GPU Non-Critical
        "AMM_0x08236002",// dss-1 GPU Failure
        "AMM_0x08238002",// dss-1 GPU Non-Critical
        "AMM_0x08236003",// dss-1 GPU Failure
        "AMM_0x08238003",// dss-1 GPU Non-Critical
        "AMM_0x08236004",// dds-2 GPU Failure
        "AMM_0x08238004",// dds-2 GPU Non-Critical

        // Calculated for SP blower from the cmm home blade. 
        "AMM_0x0EA00001",// Critical error rasevents
        "AMM_0x0EA0000A",// Critical error rasevents
        "AMM_0x0EA00002",// Severe error rasevents
        "AMM_0x0EA00003",// Severe error rasevents
        "AMM_0x0EA00004",// Severe error rasevents
        "AMM_0x0EA00005",// Severe error rasevents
        "AMM_0x0EA00006",// Severe error rasevents
        "AMM_0x0EA00007",// Severe error rasevents
        "AMM_0x0EA00008",// Severe error rasevents
        "AMM_0x0EA00009",// Severe error rasevents
        "AMM_0x00028001",// fan 3

        // Service Processor GPU
        "AMM_0x04428000",// Invalid MMP Interrupt type. 
        "AMM_0x04428001",// Invalid MAC address. 
        "AMM_0x04428002",// Flash image level mismatch
        "AMM_0x04428003",// Flash primary onboard bootcode mismatch
        "AMM_0x04428004",// Flash primary offboard bootcode mismatch

        // Key which maps to EnforceHighEndBlade (StatusSetProductState.java)
        "AMM_0x0D01E000",
        
        // Service processor for Orange bar
        // System reconfigured. ' 
        "AMM_0x06016000", 
        // Power on. '  
        "AMM_0x0601A000",
        // BladeCenter Open Fabric Manager - Blade Offline Due to OFC Repeatedly Hang.
        "AMM_0x0021603E",
        // BlAdeCenter Open Fabric Manager - software errors/BOFM Watchdog failure
        "AMM_0x00216010",
        // BlAdeCenter Open Fabric Manager Reset
        "AMM_0x00216011",
        // BlAdeCenter Open Fabric Manager - Expired Plans
        "AMM_0x00216012",
        
        // System x product state
        "AMM_0x05200000",// Missing Heartbeat
        "AMM_0x806F050C",// Server Down
        "AMM_0x806F010C",// Server Failure
        
        // Axis dump events
        "AMM_0x04000080",// Axis Dump event
        
        // Fan behavior
        "AMM_0x0EA1A401",// ( New in amm lower movable line ) 
        "AMM_0x0EA1A40A",// ( New in amm lower movable line ) 
        "AMM_0x0EA1A402",// Severe error rasevents
        "AMM_0x0EA1A403",// Severe error rasevents
        "AMM_0x0EA1A404",// Severe error rasevents
        "AMM_0x0EA1A405",// Severe error rasevents
        "AMM_0x0EA1A406",  // ( New in amm lower movable line ) 
        "AMM_0x0EA1A407",  // ( New in amm lower movable line ) 
        "AMM_0x0EA1A408",  // ( New in amm lower movable line ) 
        "AMM_0x0EA1A409", // ( New in amm lower movable line ) 

        // Power supply for 8886 SP
        "AMM_0x06500000",// power ok
        
        // Calculated for SP SSMP CHIPS from the cmm home blade.  
        "AMM_0x806F0108", // Undetermined failure
        "AMM_0x806F0609", // Boot Sequence

        // Convergence
        "AMM_0x08016080",
        
        // Processor 
        "AMM_0x6F80120A",// 12: Processor Health Status - Non-critical \n
        "AMM_0x6F80120B",// 13: Processor Health Status - Warning  \n
        "AMM_0x6F80120C",// 14: Processor Health Status - Critical  \n
        "AMM_0x6F801201",// 1: Processor X Failure  \n
        "AMM_0x6F801202",// 2: Processor X Warning  \n
        "AMM_0x6F801203",// 3: Processor X Non-Critical  \n
        "AMM_0x6F801204",// 4: Processor Y Failure   \n
        "AMM_0x6F801205",// 5: Processor Y Warning    \n
        "AMM_0x6F801206",// 6: Processor Y Non-Critical   \n
        "AMM_0x6F801207",// 7: AMCC Failure   \n
        "AMM_0x6F801208",// 8: AMCC Warning   \n
        "AMM_0x6F801209",// 9: AMCC Non-Critical   \n

        // Gigabit gpu
        "AMM_0x0002205A",// Guest Passwd changed via eventlog
        "AMM_0x00022004",// Telnet login failed \n              
        "AMM_0x00022003",// User logoff           \n                
        "AMM_0x00022019",// Telnet login retries exceeded  
        "AMM_0x00022016",// TCPAcc: Invalid IP address        
        "AMM_0x00022015",// TCPAcc: Connection limit exceeded   
        "AMM_0x00022011",// Session timeout                    
        "AMM_0x00022012",// Session termination                
        "AMM_0x000A2001",// Disk capacity utilization - critical
        "AMM_0x000A2002",// Disk availability degraded          
        "AMM_0x000A2003",// Disk availability reduced           
        "AMM_0x000A2004",// Disk availability reduced - fault      
               
        // Fan
        "AMM_0x0EA0F70A",// AMM-3630: Ambient temp > critical threshold                                
        "AMM_0x0EA0F701",// AMM-3631: Ambient temp between warning and failure thresholds             
        "AMM_0x0EA0E301",// AMM-1026A: Local fan(s) in the chassis not responding. Local cooling policy enabled.
        "AMM_0x0EA0E401",// AMM-1027A: Local blowers in the chassis not responding. Local cooling policy enabled.     
        "AMM_0x0EA0F702",// AMM-3261: Inlet airflow blockage detected. Local fan speed policy enabled.               
        "AMM_0x0EA0F703",// AMM-3262: Local cooling policy enabled for Primary Local fan(s). Insufficient airflow.  
        "AMM_0x0EA0F704",// AMM-3263: Local cooling policy enabled for Secondary Local fan(s). Insufficient airflow.
        "AMM_0x0EA0F705",// AMM-3264: Local cooling policy enabled for Blower(s). Insufficient airflow.             
        "AMM_0x0EA0F706",// AMM-3265: Local cooling policy enabled for Primary Local fan(s). Excessive airflow.     
        "AMM_0x0EA0F707",// AMM-3266: Local cooling policy enabled for Secondary Local fan(s). Excessive airflow.   
        "AMM_0x0EA0F708",// AMM-3267: Local cooling policy enabled for Blower(s). Excessive airflow.                
        "AMM_0x0EA0F709",//  AMM-3269: Local cooling policy enabled for Local fan(s).                             

        // Flash image
        "AMM_0x806F0212",// Invalid Flash Check failed    

        // Temp sensor
        "AMM_0x0A00028A",// Sensor - Fault
        "AMM_0x0A00028B",// Sensor - Failure
        "AMM_0x0A00028C",// Sensor - Sensor did not initialize
        "AMM_0x0A00028D",// Sensor - Sensor initialization error
        "AMM_0x0A00028E",// Sensor - Firmware error
        "AMM_0x0A00028F",// Sensor - Dump started
        "AMM_0x0A000290",// Sensor - Controller POST completed
       
// Nodebug
        "AMM_0x0A000281",// AMCC ARP Get Request Failed
        "AMM_0x0A000282",// AMCC LPHI 5690 Config Process Failed
        "AMM_0x0A000283",// AMCC Failed to Obtain Ethernet Data
        "AMM_0x0A000284",// AMCC PHY Power Reset Failed
        "AMM_0x0A000285",// AMCC PHY Set Initial Register Access Page Failed
        "AMM_0x0A000286",// AMCC PHY Config Port Mode GBIC General Control Failed
        "AMM_0x0A000287",// AMCC PHY Config Port GBIC Mode Fibre Rate Configuration Failed
        "AMM_0x0A000288",// AMCC PHY Get Observed PLL Status Failed
        "AMM_0x0A000289",// AMCC PHY Set LED Config Failed
        
        "AMM_0x0A000280",// AMCC Switch Reset Failed  
        

        // This section is for all the event ids 
        // The comment is the Blade RSA event 
        // that is in ESAResources.properties
        // as example: CIM__D______0009___=CIM DASD Backplane
        // The () [namespace] header is already added to event
        
        // current keys from xml

        // HS&FTT 
        "CIMOOOOSystemOOOODASD_Backplane", // DASD Backplane 
        "CIMOOOOSystemOOOOFan", // Fan 
        "CIMOOOOSystemOOOOMemory", // Memory Failure 
        "CIMOOOOSystemOOOOMemory_PFA", // Memory PFA
        "CIMOOOOSystemOOOONetwork_Adapter_OOOOFailed", // Network Adapter Fail 
        "CIMOOOOSystemOOOOPFA", // Invalid event 
        "CIMOOOOSystemOOOOPower_Supply", // Power Supply Failure
        "CIMOOOOSystemOOOOProcessor", // Processor Failure
        "CIMOOOOSystemOOOOProcessor_PFA", // Processor PFA
        "CIMOOOOSystemOOOOSMART_Drive", // Hard Drive SMART Predicted Failure 
        
        // RSA and Event id
        "CIMOOOOSystemOOOORAIDOOOORAID_Controller_Fail", // RAID Controller Failed
        "CIMOOOOSystemOOOORAIDOOOORAID_Defunct_Drive", // RAID - Drive Defunct
        "CIMOOOOSystemOOOORAIDOOOORAID_Defunct_Drive_FRU", // RAID - Defunct Drive FRU
        "CIMOOOOSystemOOOORAIDOOOORAID_Enclosure_Power_Supply_Fail", // RAID - Enclosure Power Supply Failed 
        "CIMOOOOSystemOOOORAIDOOOORAID_Health", // Health
        "CIMOOOOSystemOOOORAIDOOOORAID_Health_Event", // RAID - Health 
        "CIMOOOOSystemOOOORAIDOOOORAID_Logical_Drive_Critical", // RAID: Logical Drive Critical
        "CIMOOOOSystemOOOORAIDOOOORAID_Logical_Drive_Critical_Periodic", // Event Seems to heppen when regular scan is made 
        "CIMOOOOSystemOOOORAIDOOOORAID_Logical_Drive_Off_Line", // RAID - Logical Drive Off-Line 
        "CIMOOOOSystemOOOORAIDOOOORAID_PFA_Drive", // RAID- Drive PFA
        "CIMOOOOSystemOOOORAIDOOOORAID_PFA_Drive_FRU", // RAID 
        "CIMOOOOSystemOOOORAIDOOOORAID_Polling_Fail", // Error received from polling all the RAID controllers
        
        "CIMOOOOSystemOOOOServer_Power_Supply", // Server Power Supply Failure 
        
        // CIM Events used by Indicut in ESAmsgs.properties
        // as example: INDICT_CIM__D______0009___=INDICT CIM DASD Backplane

        // with namespace header
        "Netfinity_SystemOOOOcomponentOOOObemOOOOfailed", // bem failed
        "Netfinity_SystemOOOOcomponentOOOOcpuOOOOfailed", // cpu failed
        "Netfinity_SystemOOOOcomponentOOOOdasdOOOOfailed",// dasd failed
        "Netfinity_SystemOOOOcomponentOOOOmemoryOOOOfailed",// memory failed
        "Netfinity_SystemOOOOcomponentOOOOdaughtercardOOOOfailed",// daughtercard failed
        "Netfinity_SystemOOOOcomponentOOOOfanpackOOOOfailed",// fanpack failed
        "Netfinity_SystemOOOOcomponentOOOOfanpackOOOOpfa",// fanpack PFA
        "Netfinity_SystemOOOOcomponentOOOOfanOOOOfailed",// fan  failed
        "Netfinity_SystemOOOOcomponentOOOOfanOOOOpfa",// fan  PFA
        "Netfinity_SystemOOOOcomponentOOOOio_boardOOOOfailed",// io-board  failed
        "Netfinity_SystemOOOOcomponentOOOOswitch_moduleOOOOfailed",// switch module failed
        "Netfinity_SystemOOOOcomponentOOOOswitch_moduleOOOOpost",// switch module post err 
        "Netfinity_SystemOOOOcomponentOOOOpfa",// Invalid event :  PFA 
        "Netfinity_SystemOOOOcomponentOOOOpower_supplyOOOOfailed",// power supply failed
        "Netfinity_SystemOOOOcomponentOOOOvrmOOOOfailed",// vrm failed
          
        // RAID 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Defunct_Drive", // RAID - Drive Defunct
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Defunct_Drive_FRU", // RAID - Defunct Drive FRU 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Enclosure_Fan_Fail", // RAID - Enclosure Fan Fail 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Health", // Health
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Health_Event", // RAID - Health 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Logical_Drive_Critical", // RAID: Logical Drive Critical 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Logical_Drive_Critical_Periodic",
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Logical_Drive_Off_Line",
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_PFA_Drive",
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_PFA_Drive_FRU",
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Polling_Fail",
        
        // morekeys from system x
        "CIMOOOODirector_Agent_EventsOOOODASD_Backplane", // BACKPLANE_DX22 ----- Reporting from xSeries
        "CIMOOOODirector_Agent_EventsOOOOMemory_PFA", // MEMORY_SCALABILITY 
        "CIMOOOODirector_Agent_EventsOOOONetwork_AdapterOOOOFailed", // ADAPTER_FAULT 
        "CIMOOOODirector_Agent_EventsOOOOPFA", // Invalid event : FRBC events 
        "CIMOOOODirector_Agent_EventsOOOOPower_Supply",// POWER_SUPPLY_CRITICAL_FAILURE 
        "CIMOOOODirector_Agent_EventsOOOOProcessor_PFA",// CPU_SCALABILITY 
        "CIMOOOODirector_Agent_EventsOOOOSMART_Drive", // SMART Predictive Failure 
        "CIMOOOODirector_Agent_EventsOOOOServeRAIDOOOOServeRAID_Health", // Health 
        "CIMOOOODirector_Agent_EventsOOOOServer_Power_Supply", // POWER_SUPPLY_LOGICALLY_NON_FUNCTIONAL 
        "CIMOOOODirector_Agent_EventsOOOOVoltage", // Invalid events 
          
        // Sys x adding for onxscale
        "StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOOFailed", //  Event log - Battery Backup Failed 
        "StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOFanOOOOFailed", //  Enclosure Fan Failed  
        "StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOPower_SupplyOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOStateOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOLogical_DriveOOOOStateOOOOCritical", //  Event log - RAID: Logical Drive Critical 
        "StorageOOOOServeRAID_ControllerOOOOLogical_DriveOOOOSynchronizeOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOPeriodic_ScanOOOOLogical_DriveOOOOStateOOOOCritical", //  indicate critical event - RAID: Logical Drive Critical - Periodic Scan 
        "StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOInitializeOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOPFA_ErrorOOOOYes", //  indicate warning event - RAID - PFA Drive 
        "StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOStateOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOSynchronizeOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOStateOOOOFailed",
        "StorageOOOOServeRAID_ControllerOOOOTemperatureOOOOFailed",
        // Environmental 
        "ASFOOOOEnvironmentalOOOOSensorOOOOFan",
        "ASFOOOOEnvironmentalOOOOSensorOOOOPower_Supply",
        "ASFOOOOEnvironmentalOOOOSensorOOOOVoltage",
        "ASFOOOOHardwareOOOOMonitor_ASICIC", // system management processor power/reset 
        
        // With Netfinity namespace
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOOFailed", //  Event log - Battery Backup Failed 
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOFanOOOOFailed", //  Enclosure Fan Failed  
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOPower_SupplyOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOEnclosureOOOOStateOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOLogical_DriveOOOOStateOOOOCritical", //  Event log - RAID: Logical Drive Critical 
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOLogical_DriveOOOOSynchronizeOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOPeriodic_ScanOOOOLogical_DriveOOOOStateOOOOCritical", //  indicate critical event - RAID: Logical Drive Critical - Periodic Scan 
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOPFA_ErrorOOOOYes", //  indicate warning event - RAID - PFA Drive 
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOPhysical_DriveOOOOStateOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOStateOOOOFailed",
        "Netfinity_SystemOOOOComponentOOOOMemory_DIMMOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOLogical_DriveOOOORebuildOOOOFailed",
        "Netfinity_SystemOOOOCriticalOOOOVoltage", //  LOWERNC  CN =>Minor   CT =>Both    IF count exceeds 5 within 10 minutes 
        "Netfinity_SystemOOOOCriticalOOOOVoltage_regulator_module_failure", //  LOWERNC  CN =>Monitor   CT =>Security    IF count exceeds 5 within 1 minutes 
        "Netfinity_SystemOOOOCriticalOOOOPower_Failure", //  POWERREDUND MAJOR  AI  <=6 
        "Netfinity_SystemOOOOCriticalOOOOHDD", //  DRIVE FAIL MAJOR  HWM  None 
        "Netfinity_SystemOOOONonZZZZcriticalOOOOSFF", //  AD_VALUE 
        
        "CIMOOOOUM_Services_EventsOOOOFan", //  IBM.SystemFanStatusChangeTrap  Critical 
        "CIMOOOOUM_Services_EventsOOOOPower_Supply", //  IBM.SystemPowerSupplyStatusChangeTrap  Critical 
        "CIMOOOOUM_Services_EventsOOOOSMART_Drive", //  IBM.SystemHDDPredictiveFailureAlarmTrap  Critical 
        "CIMOOOOUM_Services_EventsOOOOVoltage_Abnormal", //  IBM.SystemVoltageStatusFatalAlarmTrap  Critical 
        "CIMOOOOUM_Services_EventsOOOOProcessor_PFA", //  IBM.SystemCPUFaultPredictiveAlarmTrap  Non-Critical 
        "CIMOOOOUM_Services_EventsOOOOMemory_PFA", //  IBM.SystemMemeoryDIMMPredictiveFailureAlarmTrap  Non-Critical 
        
        // calculated NF3 
        "Netfinity_SystemOOOOCriticalOOOOPower_",
        "Netfinity_SystemOOOONonZZZZcriticalOOOOSingle_fan_failure",
        "Netfinity_SystemOOOONonZZZZcriticalOOOOSingle_Fan_FailureOOOOFailed",
        "Netfinity_SystemOOOOCriticalOOOOHard_disk_drive",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12VOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12VOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12V_A_Fault",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12V_B_Fault",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12V_C_Fault",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO12V_D_Fault",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO1VOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO1VOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO2VOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO2VOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3VOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3VOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3V_PCIOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3V_PCIOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3V_StandbyOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO3V_StandbyOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5V_Fault",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5VOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5V_PCIOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5V_PCIOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5V_StandbyOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOO5V_StandbyOOOOLow",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOON12VOOOOHigh",
        "Netfinity_SystemOOOOCriticalOOOOVoltageOOOON12VOOOOLow",
        "CIMOOOODirector_Agent_EventsOOOOIBMPSG_SP_PowerSupplyEvent", // Non critical alert 
        
        // Blade
        "Netfinity_SystemOOOOcomponentOOOOmanagement_processorOOOOtest", //  must use Control 
        
        // Axis
        "CIMOOOOSystemOOOORAIDOOOORAID_Dead_Cache_Battery", //  Control for the On Demand view 
        "CIMOOOOSystemOOOORAIDOOOORAID_Dead_Battery", //  Control for the On Demand view 
        
        // Battery requires replacement
        "Netfinity_SystemOOOOcomponentOOOObatteryOOOOfailed",
        "Netfinity_SystemOOOOcomponentOOOOckvmOOOOfailed", 
        "CIMOOOOSystemOOOOServeRAIDOOOOServeRAID_Dead_Battery", 
        "StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOONeed_Replacement", 
        "StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOOTemperatureOOOOFailed",
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOONeed_Replacement", 
        "Netfinity_StorageOOOOServeRAID_ControllerOOOOBatteryZZZZBackupOOOOTemperatureOOOOFailed",
        
        // System x 
        "CIMOOOODirector_Agent_EventsOOOOServeRAIDOOOOServeRAID_Defunct_Drive_FRU",

        // Calculated SP SSMP CHIPS will use blade
        "Netfinity_SystemOOOOcomponentOOOOmedia_trayOOOOfailed",
        "Netfinity_SystemOOOOcomponentOOOOmux_cardOOOOfailed",
        "Netfinity_SystemOOOOcomponentOOOOprocessor_boardOOOOfailed",
        "Netfinity_SystemOOOOcomponentOOOOchassisOOOOcooling_capacity",
        "Netfinity_SystemOOOOcomponentOOOOdssOOOOfailed",
        "CIMOOOODirector_Agent_EventsOOOOServeRAIDOOOOServeRAID_Defunct_Drive" // system x
    };

}
