/*
 * Supplies Italian display text for IPMI health reporting: sensor types, sensor threshold states,
 * event/reading type codes and the detail strings that go with them, all keyed by fixed string
 * identifiers. The class is a java.util.ListResourceBundle, and its _it suffix follows the
 * ResourceBundle naming rule, so ResourceBundle.getBundle can pick it for an Italian locale. On
 * the first key lookup, ListResourceBundle calls getContents once and copies every key/value row
 * into an internal hash table. Later getString or getObject calls answer from that table. The only
 * state is the static contents array, which is built when the class loads and read when that table
 * is first built.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection, so it must stay public with a usable
 * no-argument constructor. The implicit default constructor serves that purpose, and adding a
 * constructor that takes parameters without keeping a no-argument one would break loading. Lookups
 * go by key, never by position, so the order of rows has no effect on results. A key missing here
 * is passed to whatever parent bundle getBundle has chained, if any. When no bundle in the chain
 * has the key, getString throws MissingResourceException.
 */
public class IPMIResources_it extends ListResourceBundle {
	/**
	 * Hands ListResourceBundle the key/value table. The method returns the same static array on
	 * every call, and ListResourceBundle reads it only while building its lookup table on first
	 * use. Edits made to the array after that point are not seen by lookups, so every entry has to
	 * be present in the initializer.
	 */
	public Object[][] getContents() { return contents; }

	/**
	 * Each row is a two-element pair: a String key followed by its Italian text. When the lookup
	 * table is built, a row with a null key or null value raises NullPointerException. If a key
	 * appears twice, the row that comes later replaces the earlier one, because the rows are put
	 * into the table in array order. Several keys can share the same text, for example
	 * "Sconosciuto" and "Errore prevedibile". Text is returned exactly as written, trailing spaces
	 * included. Rows containing {0} or {1} follow java.text.MessageFormat pattern syntax, where a
	 * doubled apostrophe stands for one. For example, formatting the SLOT_CONNECTOR_POWER_OFF text
	 * with "PCI" and 3 gives "Tipo PCI, numero 3: L'alimentazione dello slot è disattiva".
	 */
	private static final Object[][] contents = {

	{"EVT_RD_TYPE_CODE_AVAIL_PRESENCE_STATUS_DEVICE_INSERTED_OR_PRESENT","Periferica inserita/Periferica presente"}
	,{"EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_ACTIVE","Transizione su attivo"}
	,{"EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_IDLE","Transizione su inattivo"}
	,{"STATE_UPPER_NON_RECOVERABLE","Superiore non recuperabile"}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_MGMT_CONTROLLER_UNAVAILABLE","controller di gestione non disponibile"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_PWR_OFF","spegnimento"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_PCI_RESOURCE_CONFIG","configurazione risorsa PCI"}
	,{"SENSOR_TYPE_POST_MEMORY_RESIZE","Ridimensionamento memoria POST"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_UNKNOWN","Sconosciuto"}
	,{"SENSOR_TYPE_MEMORY","Memoria"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_IO_CHANNEL_CHECK_NMI","NMI di controllo canale I/O"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_RECOV_GOING_HI","Inferiore non recuperabile in aumento"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_EISA_FAIL_SAFE_TIMEOUT","Timeout di sicurezza EISA non riuscito"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_OFF_DUTY","Transizione su fuori servizio"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_ALERT_LAN_ALERT","la piattaforma ha generato un avviso LAN"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_SECONDARY_PROC_INIT","Inizializzazione processori secondari"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_CONFIG_ERROR","Errore di configurazione"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_DRIVE_BAY_INTRUSION","Intrusione alloggiamento unità"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_FAN_AREA_INTRUSION","Intrusione area FAN"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_PXE_BOOT_COMPLETED","Boot PXE completato"}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_SEL_FULL","SEL completo"}
	,{"STATE_NOMINAL","Normale"}
	,{"STATE_UNKNOWN","Sconosciuto"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_DEACTIVATION_REQUESTED","Disattivazione FRU richiesta"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_SHUTDOWN","Arresto watchdog sistema operativo"}
	,{"EVT_RD_TYPE_CODE_LAN_HEARTBEAT","Heartbeat LAN"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_RECOV_GOING_HI","Superiore non recuperabile in aumento"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_CHANGE_SUCCESSFUL","Modifica di firmware/software eseguita correttamente"}
	,{"STATE_UPPER_CRITICAL","Superiore critico"}
	,{"SENSOR_TYPE_MONITOR_ASIC_OR_IC","ASIC/IC di monitoraggio"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_SECURE_MODE_VIOLATION_ATTEMPT","Tentativo di violazione della modalità sicura (blocco pannello anteriore)"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_OEM2","OEM 2"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_CPU_SPEED","Errore di corrispondenza velocità CPU"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_OEM1","OEM 1"}
	,{"EVT_READING_TYPE_CODE_GENERIC","Generico"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_HARD_DISK","Errore di disco fisso/ATAPI/IDE/periferica non recuperabile"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_SMI","SMI"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_CHANGE","Rilevata modifica hardware"}
	,{"EVT_READING_TYPE_CODE_UNSPECIFIED","Non specificato"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_KEYBRD_CONTROLLER_INIT","Inizializzazione controller tastiera"}
	,{"EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D3","Stato alimentazione D3"}
	,{"EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D2","Stato alimentazione D2"}
	,{"EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D1","Stato alimentazione D1"}
	,{"EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D0","Stato alimentazione D0"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_SMBUS_INIT","Inizializzazione bus SM"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_ACTIVATION_IN_PROGRESS","Attivazione FRU in avanzamento"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_POWER_OFF","Transizione su spegnimento"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_IN_CRITICAL_ARRAY","In array critico"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S4","S4 \"sospensione non volatile/sospensione su disco\""}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S3","S3 \"sospensione, contesto processore e h/w perduto, memoria conservata\""}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_POWER_SAVE","Transizione su salvataggio alimentazione"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S2","S2 \"sospensione, contesto processore perduto\""}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S1","S1 \"sospensione con contesto sistema h/w e processore mantenuto\""}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_IO_CARD_AREA_INTRUSION","Intrusione area scheda I/O"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_CRIT_GOING_HI","Inferiore non critico in aumento"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CPU_SPEED","Le CPU presentano velocità di base, dimensioni cache e quantità di base diverse"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S5_G2","S5/G2 \"soft-off\""}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_CORRECTABLE_MEMORY_ERROR_LOGGING_DISABLED","Registrazione errore di memoria correggibile disabilitata"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_PCI_SERR","PCI SERR"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDANT_SUFFICIENT_RESOURCES_FROM_INSUFFICIENT","Non ridondante: risorse sufficienti da risorse insufficienti "}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_A_BOOT_COMPLETED","Boot A: completato"}
	,{"EVT_RD_TYPE_CODE_BUTTON_FRU_SERVICE_REQUEST","Richiesta di servizio FRU"}
	,{"SENSOR_TYPE_SYSTEM_ACPI_POWER_STATE","Stato alimentazione sistema ACPI"}
	,{"SENSOR_TYPE_CHASSIS","Chassis"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_PROCESSOR_AREA_INTRUSION","Intrusione area processore"}
	,{"EVT_RD_TYPE_CODE_AVAIL_PRESENCE_STATUS_DEVICE_REMOVED_OR_ABSENT","Periferica rimossa/Periferica assente"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_REMOV_BOOT_MEDIA","Supporto di boot rimovibile non trovato"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_AUTOMATIC_BOOT_TO_DIAG","Boot automatico su diagnostico"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_MONITOR","Monitoraggio"}
	,{"SENSOR_TYPE_BUTTON","Pulsante"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_FULLY_REDUNDANT","Completamente ridondante"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION","Azione PEF : {0}"}
	,{"STATE_UPPER_NON_CRITICAL","Superiore non critico"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_BIOS_WATCHDOG_RESET","Watchdog BIOS reimpostato"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_ON_LINE","Transizione su in linea"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_DISKETTE","Errore del sottosistema minidisco non recuperabile"}
	,{"SENSOR_TYPE_CABLE_OR_INTERCONNECT","Cavo/interconnessione"}
	,{"SENSOR_TYPE_ENTITY_PRESENCE","Presenza entità"}
	,{"EVT_RD_TYPE_CODE_ENTITY_PRESENCE_ABSENT","Entità assente"}
	,{"EVT_RD_TYPE_CODE_MEMORY_PARITY","Parità"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_PWR_CYCLE","ciclo di alimentazione"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_IN_FAILED_ARRAY","In array non riuscito"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_INDENTIFY_STATUS_ASSERTED","Tipo {0}, numero {1}: Identificazione stato asserito"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_RECOVERABLE_FROM_LESS_SEVERE","Transizione su non recuperabile da meno grave "}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_INTERLOCK_POWER_DOWN","Spegnimento dispositivo di blocco"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_PCI","PCI"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_VTT_ENABLE_CHECK","CPU non supportata"}
	,{"EVT_RD_TYPE_CODE_ENTITY_PRESENCE_DISABLED","Entità disabilitata"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_CDROM_BOOT_COMPLETED","Boot CD-ROM completato"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_UNAUTHORIZED_DOCK_UNDOCK","Dock/Undock non autorizzato"}
	,{"SENSOR_TYPE_COOLING_DEVICE","Periferica di raffreddamento"}
	,{"SENSOR_TYPE_MGMT_SUBSYS_HEALTH","Integrità sottosistema di gestione"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_INFORMATIONAL","Informativo"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_BIOS_FRB2","BIOS FRB2"}
	,{"SENSOR_TYPE_FRU_STATE","Stato FRU"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_EXPIRED","Watchdog sistema operativo  scaduto, solo stato"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR","ECC correggibile/altro errore di memoria correggibile"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_OTHER_PRE_BOOT_PASSWORD_VIOLATION","Altra violazione alla password di pre-boot"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_FW_BIOS","Rilevato danneggiamento ROM firmware (BIOS)"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PARITY_CHECK","Controllo parità"}
	,{"SENSOR_TYPE_OS_BOOT","Boot sistema operativo"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_OEM_ACTION","Azione OEM"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_TIMEOUT","Timeout bus"}
	,{"EVT_RD_TYPE_CODE_BATTERY_DETECTED","batteria rilevata"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S0_G0_WORKING","S0/G0 \"in funzione\""}
	,{"EVT_RD_TYPE_CODE_BOOT_ERROR_PXE_SERVER_NOT_FOUND","Server PXE non trovato"}
	,{"EVT_RD_TYPE_CODE_MEMORY_PARITY_FOR_DIMM","DIMM {0}: Parità"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_CALLING_OS_WAKEUP","Richiamo vettore di wakeup del sistema operativo"}
	,{"SENSOR_TYPE_MODULE_OR_BOARD","Modulo/scheda"}
	,{"EVT_RD_TYPE_CODE_MEMORY_SCRUB_FAILED","Ripulitura della memoria non riuscita (bit bloccati)"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_HD_CONTROLLER","Errore controller disco fisso non recuperabile"}
	,{"SENSOR_TYPE_CHIP_SET","Serie di chip"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_USABLE_MEM","Memoria di sistema non utilizzabile, tutta la memoria installata ha riportato un errore non recuperabile"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_DEGRADED","Transizione su danneggiato"}
	,{"EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_BUSY","Transizione su occupato"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_BASEBOARD_INIT","Inizializzazione scheda madre"}
	,{"SENSOR_TYPE_PLATFORM_ALERT","Avviso piattaforma"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_CHANGE_SUCCESSFUL","Modifica hardware eseguita correttamente"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_INCOMPAT","Rilevata incompatibilità firmware/software"}
	,{"SENSOR_TYPE_DRIVE_SLOT","Slot unità"}
	,{"EVT_RD_TYPE_CODE_SESSION_AUDIT_SESSION_ACTIVATED","Sessione attivata"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SLOT_WITH_ENTITY","slot associato con entità"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_UNSPECIFIED","non specificato"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_EXT_PERIPHERAL_CONN","Connettore periferico esterno"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_AC_LOST_OR_OUT_OF_RANGE","Input alimentatore perduto o fuori intervallo"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_POWER_CYCLE","Ciclo di alimentazione"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_LOGGING_LIMIT_REACHED_FOR_DIMM","DIMM {0}: ha generato un avviso PFA"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG","Voce aggiunta a log ausiliario, azione voce di log: {0}, tipo di log: {1}"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_TIMER_EXPIRED","Timer scaduto, solo stato (nessuna azione, nessuna interruzione)"}
	,{"EVT_RD_TYPE_CODE_MEMORY_UNCORRECTABLE_ECC_OTHER_UNCORRECTABLE_MEMORY_ERROR_FOR_DIMM","DIMM {0}: ECC non correggibile/altro errore di memoria non correggibile"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_POWER_CYCLE","Ciclo di alimentazione watchdog sistema operativo"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_POINTING_DEV_TEST","Test periferica di puntamento"}
	,{"EVT_RD_TYPE_CODE_BOOT_ERROR_NON_BOOTABLE_DISK_IN_DRIVE","Disco non avviabile lasciato nell'unità"}
	,{"SENSOR_TYPE_WATCHDOG2","Watchdog 2"}
	,{"SENSOR_TYPE_WATCHDOG1","Watchdog 1"}
	,{"SENSOR_TYPE_VERSION_CHANGE","Modifica versione"}
	,{"EVT_RD_TYPE_CODE_AVAIL_ENABLED_DISABLED_STATUS_DEVICE_ENABLED","Periferica abilitata"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_CLEARED","log cancellato"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_CRIT_GOING_LO","Superiore critico in riduzione"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_G1_SLEEPING","Sospensione G1 (lo stato S1-S4 non può essere determinato)"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS_POST_ERROR","Errore firmware del sistema (Errore POST): {0}"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_ACTIVATION_REQUESTED","Attivazione FRU richiesta"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_SYSTEM_RECONFIGURED","Sistema riconfigurato"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_SMBIOS_UNCORRECTABLE_CPU_COMPLEX_ERROR","Errore di CPU complesso non correggibile SM BIOS"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_NMI","NMI"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_LOGGING_LIMIT_REACHED","Un DIMM ha generato un avviso PFA"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_ACTIVE","FRU attiva"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_AC_OUT_OF_RANGE_BUT_PRESENT","Input alimentatore fuori intervallo, ma presente"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_240VA_POWER_DOWN","Spegnimento 240VA"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_RESERVED","Riservato"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_NON_NMI","Interruzione pre-timeout watchdog sistema operativo, non-NMI"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_TERMINATOR_PRESENCE_DETECTED","Rilevata presenza terminatore"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_FOR_DIMM","DIMM {0}: ECC correggibile/altro errore di memoria correggibile"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_IERR","IERR"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_NETWORK_BOOT_PASSWORD_VIOLATION","Violazione password pre-boot - password boot di rete"}
	,{"NOT_PRESENT","Non presente"}
	,{"EVT_RD_TYPE_CODE_DISCRETE_STATE_ASSERTED","Stato asserito"}
	,{"SENSOR_TYPE_UNKNOWN","Sconosciuto"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_CONFIG_ERROR","Errore di configurazione"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_INTERLOCK_ASSERTED","Tipo {0}, numero {1}: dispositivo di blocco asserito"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_DISABLED","log disabilitato"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CONFIG_ERROR_FOR_DIMM","DIMM {0}: Errore di configurazione"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_FLOPPY_INIT","Inizializzazione floppy"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_NMI","NMI watchdog sistema operativo/Interruzione diagnostica"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_SYS_BOARD","Errore scheda di sistema non recuperabile"}
	,{"SENSOR_TYPE_TEMPERATURE","Temperatura"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_CRIT_GOING_LO","Inferiore critico in riduzione"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_MEM_INIT","Inizializzazione memoria"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_SLEEPING_IN_S1_S2_S3","Sospensione in uno stato S1, S2 o S3"}
	,{"EVT_RD_TYPE_CODE_LIMIT_EXCEEDED","Limite superato"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_OS_LOAD","Caricamento sistema operativo"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED_NO_STD_IPMI","voce aggiunta perché l'evento non è stato associato all'evento IPMI standard"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED","voce aggiunta"}
	,{"SENSOR_TYPE_LAN","LAN"}
	,{"EVT_RD_TYPE_CODE_PFA_DEASSERTED","Errore prevedibile non asserito"}
	,{"SENSOR_TYPE_SYS_FW_PROGRESS","Avanzamento firmware di sistema"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_WARM_RESET","Inizializzato da reimpostazione normale"}
	,{"SENSOR_TYPE_OTHER_UNITS_BASE_SENSOR","Altro sensore basato su unità"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_TIMESTAMP_CLOCK_SYNCH","Sincronizzazione orologio data/ora"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_PREDICTIVE_FAILURE","Errore prevedibile"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_PU_FAILURE_DETECTED","Rilevato errore di unità di alimentazione"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_POWER_CYCLE","Ciclo di alimentazione: Tipo di interruzione- {0}, Utilizzo timer in scadenza - {1}"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_RESERVED","riservato"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_PROCESSOR_PRESENCE_DETECTED","Rilevata presenza processore"}
	,{"EVT_RD_TYPE_CODE_MEMORY_PRESENCE_DETECTED","Presenza rilevata"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_DOCKING","Docking"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNDANCY_LOST","Ridondanza perduta"}
	,{"EVT_RD_TYPE_CODE_PERFORMANCE_MET","Prestazioni rispettate"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_POWER_OFF","Tipo {0}, numero {1}: L''alimentazione dello slot è disattiva"}
	,{"EVT_RD_TYPE_CODE_ENTITY_PRESENCE_PRESENT","Entità presente"}
	,{"EVT_RD_TYPE_CODE_MEMORY_DEVICE_DISABLED_FOR_DIMM","DIMM {0}: Periferica di memoria disabilitata"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_VIDEO","Nessuna periferica video rilevata"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_LEGACY_ON","Stato ON legacy"}
	,{"EVT_RD_TYPE_CODE_UNKNOWN","SCONOSCIUTO"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S4_S5","Spegnimento software S4/S5, impossibile determinare lo stato particolare di S4/S5"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_VIDEO_INIT","Inizializzazione video"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_PS2_USB","Errore tastiera PS/2 o USB non recuperabile"}
	,{"STATE_LOWER_NON_CRITICAL","Inferiore non critico"}
	,{"SENSOR_TYPE_PLATFORM_SECURITY","Sicurezza piattaforma"}
	,{"EVT_RD_TYPE_CODE_MEMORY_SPARE","Riserva"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_ENABLED","log abilitato"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_MCA_LOG","Log MCA"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PRESENT","Presente"}
	,{"SENSOR_TYPE_OEM","OEM"}
	,{"EVT_RD_TYPE_CODE_MEMORY_DEVICE_DISABLED","Periferica di memoria disabilitata"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_CRIT_GOING_HI","Superiore critico in aumento"}
	,{"EVT_RD_TYPE_CODE_BUTTON_POWER_PRESSED","Pulsante di accensione premuto"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_CRITICAL_FROM_NON_RECOVERABLE","Transizione su critico da non recuperabile"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_ALERT_GENERATED_PAGE","pagina generata dalla piattaforma"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_BOOT_USER_PASSWORD_VIOLATION","Violazione password pre-boot - password utente"}
	,{"EVT_RD_TYPE_CODE_PFA_ASSERTED","Errore prevedibile asserito"}
	,{"STATE_NORMAL","Normale"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CONFIG_ERROR","Errore di configurazione"}
	,{"EVT_RD_TYPE_CODE_MEMORY_UNCORRECTABLE_ECC_OTHER_UNCORRECTABLE_MEMORY_ERROR","ECC non correggibile/altro errore di memoria non correggibile"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_RESET","reimpostazione"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_UNSPECIFIED","non specificato"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DOCKING_STN_EJECTION","Espulsione docking station"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNANCY_DEGRADED_FROM_FULLY_REDUNDANT","Ridondanza ridotta da ridondanza completa"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PREDICTED_FAULT","Errore previsto"}
	,{"EVT_RD_TYPE_CODE_PERFORMANCE_LAGS","Latenze di prestazioni"}
	,{"SENSOR_TYPE_SYSTEM_BOOT_INITIATED","Boot di sistema inizializzato"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_REBUILDING","Rigenerazione periferica"}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_SENSOR_ACCESS_DEGRADED","accesso sensore ridotto o non disponibile"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDAND_INSUFFICIENT_RESOURCES","Non ridondante: risorse insufficienti"}
	,{"SENSOR_TYPE_BATTERY","Batteria"}
	,{"SENSOR_TYPE_SESSION_AUDIT","Controllo sessione"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_DRIVE_ARRAY","Array unità"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_RESERVED","riservato"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_OK","Transizione su OK"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_CRIT_GOING_HI","Inferiore critico in aumento"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_FAULT_STATUS_ASSERTED","Tipo {0}, numero {1}: Stato di guasto asserito"}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_CONTROLLER_ACCESS_DEGRADED","accesso al controller danneggiato o non disponibile"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_CRITICAL_FROM_MORE_SEVERE","Transizione su non critico da più grave "}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DOCKING_STN_ATTACHMENT","Collegamento docking station"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_TIMER_INTERRUPT","Interruzione timer: Tipo di interruzione- {0}, Utilizzo timer in scadenza - {1}"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_RESET","Reimpostazione watchdog sistema operativo"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_SMS_OS","SMS/OS"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_PS_AC_LOST","Input alimentatore perduto"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_CORRECTABLE_ERROR","Errore correggibile del bus"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CPU_MISMATCH","Combinazione CPU non valida"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_G3","G3/meccanico spento"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_SOFTWARE_NMI","NMI software"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_THERMAL_TRIP","Passaggio termico"}
	,{"SENSOR_TYPE_CURRENT","Corrente"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USER_AUTH","Autenticazione utente"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_OFF_LINE","Transizione su non in linea"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_NO_L3_VOLT_SUPPORT","Xeon MP con cache L3 in CPU planare non supportato"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_RESERVED","riservato"}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_ALL_EVENT_LOGGING_DISABLED","Registrazione tutti gli eventi disabilitata"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CACHE_VID_MISMATCH","ID voltaggio cache CPU L3 non corrispondente"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_PRESENCE_DETECTED","Presenza rilevata"}
	,{"SENSOR_TYPE_CRITICAL_INTERRUPT","Interruzione critica"}
	,{"EVT_RD_TYPE_CODE_BATTERY_FAILED","batteria non riuscita"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_FRONT_PANEL_NMI","NMI pannello anteriore/Interruzione diagnostica"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_INVALID_HARDWARE_VERSION","Versione hardware non valida o non supportata"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_READY_FOR_DEVICE_REMOVAL","Tipo {0}, numero {1}: Slot/Connettore pronto per la rimozione della periferica"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_C_BOOT_COMPLETED","C: boot completato"}
	,{"EVT_RD_TYPE_CODE_BOOT_ERROR_INVALID_BOOT_SECTOR","Settore boot non valido"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS","Avanzamento firmware di sistema: {0} "}
	,{"SENSOR_TYPE_SYSTEM_EVENT","Evento sistema"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS_FIRMWARE_HANG","Firmware di sistema bloccato: {0} "}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_MGMT_CONTROLLER_OFFLINE","controller di gestione non in linea"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_GENERAL_CHASSIS_INTRUSION","Intrusione chassis generale"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_FRB1_BIST_FAILURE","Errore FRB1/BIST"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_FRB3_PROCESSOR_INIT_FAILURE","Errore di avvio/inizializzazione FRB3/Processore (CPU non avviata)"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_POWER_UP","Inizializzato da accensione"}
	,{"EVT_RD_TYPE_CODE_MEMORY_SCRUB_FAILED_FOR_DIMM","DIMM {0}: Ripulitura della memoria non riuscita (bit bloccati)"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_PCI_PERR","PCI PERR"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_INCOMPAT","Rilevata incompatibilità hardware"}
	,{"EVT_READING_TYPE_CODE_OEM","OEM"}
	,{"SENSOR_TYPE_POWER_UNIT","Unità di alimentazione"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDANT_SUFFICIENT_RESOURCES_FROM_REDUNDNANT","Non ridondante: risorse sufficienti da ridondanti"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_CPU_VOLTAGE","Corrispondenza errata voltaggio CPU (i processori che condividono lo stesso alimentatore hanno requisiti di voltaggio non corrispondenti)"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_CRITICAL_FROM_LESS_SEVERE","Transizione su critico da meno grave"}
	,{"SENSOR_TYPE_EVENT_LOGGING_DISABLED","Registrazione eventi disabilitata"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_MEMORY","DIMM/periferica di memoria"}
	,{"EVT_RD_TYPE_CODE_LIMIT_NOT_EXCEEDED","Limite non superato"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_UNDETERMINED_SYSTEM_HW_FAILURE","Errore hardware di sistema non determinato"}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_SEL_ALMOST_FULL","SEL quasi pieno"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_HD_INIT","Inizializzazione disco fisso"}
	,{"SENSOR_TYPE_OEM_DRIVE_SLOT_STATUS","Stato slot unità"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_OEM_SYSTEM_BOOT_EVENT","Evento boot di sistema OEM"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_MGMT_CONTROLLER_INIT","Inizializzazione controller/controller di gestione incorporato"}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_LOG_AREA_RESET","Area di log reimpostata/cancellata"}
	,{"SENSOR_TYPE_BOOT_ERROR","Errore di boot"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_VIDEO_CONTR","Errore controller video non recuperabile"}
	,{"SENSOR_TYPE_OEM_CPU_MISMATCH","Errata corrispondenza CPU"}
	,{"EVT_RD_TYPE_CODE_MEMORY_SPARE_FOR_DIMM","DIMM {0}: Riserva"}
	,{"SENSOR_TYPE_SLOT_OR_CONNECTOR","Slot/Connettore"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_SOFT_POWER_CONTROL_FAILURE","Errore di controllo alimentazione software"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_COMM_LOST","Comunicazione FRU perduta"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_NO_ERROR","Nessun errore"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_ADVANCED_TCA","TCA avanzato"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_UNSPECIFIED","Non specificato"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_INVALID_FW_SW_VERSION","Versione firmware/software non valida o non supportata"}
	,{"EVT_RD_TYPE_CODE_BATTERY_LOW","batteria insufficiente (errore prevedibile)"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_PROCESSOR_DISABLED","Processore disabilitato"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_HARD_RESET","Reimpostazione forzata: Tipo di interruzione - {0}, Utilizzo timer in scadenza - {1}"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED_ALONG_WITH_SEL","voce aggiunta insieme a una o più voci SEL corrispondenti"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_CRITICAL_FROM_OK","Transizione su non critico da OK"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_UNCONFIGURED_DRIVE","Unità non configurata"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_RUNNING","Transizione su in esecuzione"}
	,{"SENSOR_TYPE_PHYSICAL_SECURITY","Sicurezza fisica"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_PS_FAILURE_DETECTED","Rilevato errore di alimentatore"}
	,{"EVT_RD_TYPE_CODE_AVAIL_ENABLED_DISABLED_STATUS_DEVICE_DISABLED","Periferica disabilitata"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_ALERT_PET","Generato trap di eventi della piattaforma, formattato per specifica IPMI PET"}
	,{"SENSOR_NUMBER","Numero sensore {0}"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_IN_TEST","Transizione su in test"}
	,{"EVT_RD_TYPE_CODE_BOOT_ERROR_NO_BOOTABLE_MEDIA","Nessun supporto avviabile"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_PRIMARY_PROC_INIT","Inizializzazione processore primario"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USB_RESOURCE_CONFIG","Configurazione risorsa USB"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_HOLDS_SPARE","Lo slot contiene una periferica di riserva"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DEVICE_INSTALLED_ATTACHED","Tipo {0}, numero {1}: Periferica slot/connettore installata/collegata"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_FRB2_HANG_IN_POST_FAILURE","FRB2/Blocco in errore POST"}
	,{"EVT_RD_TYPE_CODE_PROCESSOR_AUTOMATICALLY_THROTTLED","Processore regolato automaticamente"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_NMI","Interruzione diagnostica (NMI)"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_FATAL_NMI","NMI grave"}
	,{"EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_EVENT_TYPE_LOGGING_DISABLED","Registrazione tipo di evento disabilitata per tipo di evento/lettura {0}"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DISABLE_DOCK_ST","Disabilitazione docking station"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_UNCORRECTABLE_ERROR","Errore non correggibile del bus"}
	,{"EVT_RD_TYPE_CODE_BUTTON_RESET_PRESSED","Pulsante di reimpostazione premuto"}
	,{"EVT_RD_TYPE_CODE_BOOT_ERROR_TIMEOUT_WAITING_FOR_USER","Timeout in attesa della selezione dell'utente dell'origine boot"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_CRIT_GOING_LO","Superiore non critico in riduzione"}
	,{"EVT_RD_TYPE_CODE_AVAIL_STATUS_INSTALL_ERROR","Errore di installazione"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_CACHE_INIT","Inizializzazione cache"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_INACTIVE","FRU inattiva"}
	,{"SENSOR_TYPE_OTHER_FRU","Altra FRU"}
	,{"SENSOR_TYPE_TERMINATOR","Terminatore"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_NOT_INSTALLED","FRU non installata"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_FAN","FAN"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNANCY_DEGRADED_FROM_NON_REDUNDANT","Ridondanza ridotta da non ridondante"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_UNSPECIFIED","Non specificato"}
	,{"EVT_RD_TYPE_CODE_MEMORY_PRESENCE_DETECTED_FOR_DIMM","DIMM {0}: Presenza rilevata"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_OEM","OEM"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_BIOS_POST","BIOS/POST"}
	,{"EVT_RD_TYPE_CODE_SESSION_AUDIT_SESSION_DEACTIVATED","Sessione disattivata"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_ALERT","Avviso"}
	,{"EVT_RD_TYPE_CODE_BUTTON_FRU_LATCH_OPEN","Blocco FRU aperto"}
	,{"EVT_RD_TYPE_CODE_CHIP_SET_SOFT_POWER_CTRL_FAILURE","Errore di controllo alimentazione software, richiesto: {0}, effettivo: {1}"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_ALERT_SNMP","la piattaforma ha generato un trap SNMP, formato OEM"}
	,{"EVT_READING_TYPE_CODE_SENSOR_SPECIFIC","Specifico del sensore"}
	,{"EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_CHANGE","Rilevata modifica firmware/software"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_SYS_MEM","Nessuna memoria di sistema è fisicamente installata nel sistema."}
	,{"EVT_RD_TYPE_CODE_LAN_HEARTBEAT_LOST","Heartbeat LAN perduto"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DEVICE_REMOVAL_REQUEST","Tipo {0}, numero {1}: Richiesta rimozione periferica slot/connettore"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_KEYBRD_TEST","Test della tastiera"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_MESSAGING","Interruzione messaggistica"}
	,{"EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_OLD_VRM","La CPU richiede un VRM più nuovo"}
	,{"EVT_RD_TYPE_CODE_DISCRETE_STATE_DEASSERTED","Stato non asserito"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_RECOV_GOING_LO","Inferiore non recuperabile in riduzione"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DISABLED","Tipo {0}, numero {1}: Lo slot è disabilitato"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_POWER_OFF_POWER_DOWN","Spegnimento/Disattivazione"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_BOOT_SETUP_PASSWORD_VIOLATION_ATTEMPT","Violazione password pre-boot - password impostata"}
	,{"EVT_RD_TYPE_CODE_BUTTON_SLEEP_PRESSED","Pulsante di sospensione premuto"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_USER_REQUESTED_PXE_BOOT","L'utente ha richiesto un boot PXE"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_OPTION_ROM_INIT","Inizializzazione opzione ROM"}
	,{"EVT_RD_TYPE_CODE_FRU_STATE_DEACTIVATION_IN_PROGRESS","Disattivazione FRU in avanzamento"}
	,{"STATE_LOWER_CRITICAL","Inferiore critico"}
	,{"SENSOR_TYPE_OEM_SEL_FULNESS","Completezza SEL"}
	,{"EVT_READING_TYPE_CODE_THRESHOLD","Soglia"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S5_BY_OVERRIDE","S5 diffuso per sovrascrittura"}
	,{"SENSOR_TYPE_ADDIN_CARD","Scheda componenti aggiuntivi"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_RECOV_GOING_LO","Superiore non recuperabile in riduzione"}
	,{"EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_FAULTY","Periferica guasta"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USER_INIT_SETUP","Installazione del sistema inizializzata dall'utente"}
	,{"EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_LAN_LEASH_LOST","Collegamento LAN perduto (il sistema è scollegato dalla LAN)"}
	,{"EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNDNACY_DEGRADED","Ridondanza ridotta"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_NONE","nessuno"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_DIAGNOSTIC_BOOT_COMPLETED","Boot diagnostico completato"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_ENABLE_DOCK_ST","Abilitazione docking station"}
	,{"SENSOR_TYPE_VOLTAGE","Voltaggio"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_OTHER_STD_INT_EXP_SLOT","altro slot di espansione interno standard"}
	,{"EVT_RD_TYPE_CODE_POWER_UNIT_AC_LOST","CA perduta"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_UNSPECIFIED_BOOT_COMPLETED","boot completato - periferica di boot non specificata"}
	,{"SENSOR_TYPE_FAN","Ventola"}
	,{"SENSOR_TYPE_OEM_LED_PRESENT","LED presente"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_CRIT_GOING_LO","Inferiore non critico in riduzione"}
	,{"SENSOR_TYPE_OS_STOP_SHUTDOWN","Arresto/Chiusura sistema operativo"}
	,{"EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_STARTING_OS_BOOT","Avvio del processo di boot del sistema operativo"}
	,{"EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_CRIT_GOING_HI","Superiore non critico in aumento"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_LEGACY_OFF","Stato OFF legacy"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG2_POWER_DOWN","Spegnimento: Tipo di interruzione - {0}, Utilizzo timer in scadenza - {1}"}
	,{"EVT_RD_TYPE_CODE_PLATFORM_SECURITY_OOB_ACCESS_PASSWORD_VIOLATION","Violazione password di accesso fuori banda"}
	,{"EVT_RD_TYPE_CODE_OS_BOOT_ROM_BOOT_COMPLETED","Boot ROM completato"}
	,{"SENSOR_TYPE_MICROCONTROLLER_COPROCESSOR","Microcontroller/Coprocessore"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_HARD_RESET","Inizializzato da reimpostazione forzata"}
	,{"SENSOR_TYPE_PROCESSOR","Processore"}
	,{"EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_RECOVERABLE","Transizione su non recuperabile"}
	,{"STATE_LOWER_NON_RECOVERABLE","Inferiore non recuperabile"}
	,{"EVT_RD_TYPE_CODE_POWER_SUPPLY_PREDICTIVE_FAILURE","Errore prevedibile"}
	,{"EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_POWER_DOWN","Spegnimento watchdog sistema operativo"}
	,{"SENSOR_TYPE_POWER_SUPPLY","Alimentatore"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_READY_FOR_DEVICE_INSTALLATION","Tipo {0}, numero {1}: Slot/Connettore pronto per l''installazione della periferica"}
	,{"EVT_RD_TYPE_CODE_MEMORY_AUTO_THROTTLED","Memoria regolata automaticamente"}
	,{"EVT_RD_TYPE_CODE_MEMORY_AUTO_THROTTLED_FOR_DIMM","DIMM {0}: Regolato automaticamente"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CRIT_OVERTEMP","Temperatura eccessiva critica"}
	,{"EVT_RD_TYPE_CODE_MEMORY_CRIT_OVERTEMP_FOR_DIMM","DIMM {0}: Temperatura eccessiva critica"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_DRIVE_PRESENCE","Presenza di unità"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_DRIVE_FAULT","Guasto unità"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_PREDICTIVE_FAILURE","Errore prevedibile"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_HOT_SPARE","Hot spare"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_CONSISTENCY_PARITY_CHECK_IN_PROGRESS","Controllo di coerenza /controllo di parità in avanzamento"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_IN_CRIT_ARRAY","In array critico"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_IN_FAILED_ARRAY","In array non riuscito"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_REBUILD_REMAP_IN_PROGRESS","Rigenerazione/riassociazione in avanzamento"}
	,{"EVT_RD_TYPE_CODE_DRIVE_SLOT_REBUILD_REMAP_ABORTED","Rigenerazione/riassociazione interotta"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_FATAL_ERROR","Errore grave del bus"}
	,{"EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_DEGRADED","Bus danneggiato"}
	,{"EVT_RD_TYPE_CODE_CABLE_INTERCONNECT_CONNECTED","Cavo/interconnessione collegato"}
	,{"EVT_RD_TYPE_CODE_CABLE_INTERCONNECT_INCORRECT_CONNECTION","Errore di configurazione"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_OS_SW_INIT_HARD_RESET","Il sistema operativo / software di run-time ha inizializzato la reimpostazione forzata"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_OS_SW_INIT_WARM_RESET","Il sistema operativo / software di run-time ha inizializzato la reimpostazione normale"}
	,{"EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_SYSTEM_RESTART","Riavvio del sistema"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_CRIT_STOP_DURING_OS_LOAD","Arresto critico durante il caricamento/l'inizializzazione del sistema operativo"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_RUNTIME_CRIT_STOP","Arresto critico del run-time"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_OS_GRACEFUL_STOP","Arresto normale del sistema operativo"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_OS_GRACEFUL_SHUTDOWN","Chiusura normale del sistema operativo"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_SOFT_SHUTDOWN_INIT_BY_PEF","Chiusura software inizializzata da PEF"}
	,{"EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_AGENT_NOT_RESPONDING","L'agente non risponde"}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_SENSOR_FAILURE","Guasto del sensore"}
	,{"EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_FRU_FAILURE","Guasto della FRU"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_PCI_EXPRESS","PCI Express"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SCSI","SCSI"}
	,{"EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SATA_SAS","SATA/SAS"}
    }; // end of contents
} // end of class
