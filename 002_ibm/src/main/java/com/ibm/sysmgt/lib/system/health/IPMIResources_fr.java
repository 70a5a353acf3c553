/*
 * Supplies the French display text for IPMI health reporting as a Java resource bundle. Each key
 * names a sensor type, sensor state, event reading type or event detail, and each value is the
 * French string shown for it. ResourceBundle lookup selects this class by its _fr suffix when a
 * French locale is requested. It then calls getContents once and copies the pairs into its own
 * map. Some values are MessageFormat patterns with numbered slots such as {0} and {1}, which the
 * calling code fills with event data such as a DIMM number or a slot type and number.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, this class only has to provide the key/value table; the
 * inherited methods do the lookups. A key that is absent here is looked up in the parent bundle of
 * the locale chain, so adding a key only here does not make it available to other locales. Lookups
 * are exact and case-sensitive on the key string, so a key must match the caller's constant
 * character for character. For example, "SENSOR_TYPE_FAN" resolves to the French word for fan, but
 * "Sensor_Type_Fan" falls through to the parent.
 */
public class IPMIResources_fr
    extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this the first time it needs a key. It reads each inner array as a
     * pair: element 0 must be a String key and element 1 is the value object. If a key or value is
     * null, that loading step throws a NullPointerException. If the same key appears twice, the
     * later entry replaces the earlier one in the bundle's map, so the order of rows matters only
     * for duplicates. For ordinary lookups the order of rows does not matter, because entries are
     * found by key and not by position.
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself rather than a new array. The bundle copies the
        // pairs into its own lookup map when it first loads them. Any other caller of this public
        // method gets a reference to the same rows, so writing into them would change what later
        // calls see.
        return contents;
    }

    static private final Object[][] contents =
    {
        {
            "EVT_RD_TYPE_CODE_AVAIL_PRESENCE_STATUS_DEVICE_INSERTED_OR_PRESENT", "Unit\u00E9 ins\u00E9r\u00E9e/unit\u00E9 pr\u00E9sente"
        }
        , {
            "EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_ACTIVE", "Passage \u00E0 l'\u00E9tat Actif"
        }
        , {
            "EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_IDLE", "Passage \u00E0 l'\u00E9tat Inactif"
        }
        , {
            "STATE_UPPER_NON_RECOVERABLE", "Sup\u00E9rieur non r\u00E9cup\u00E9rable"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_MGMT_CONTROLLER_UNAVAILABLE", "contr\u00F4leur de gestion non disponible"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_PWR_OFF", "mise hors tension "
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_PCI_RESOURCE_CONFIG", "Configuration des ressources PCI"
        }
        , {
            "SENSOR_TYPE_POST_MEMORY_RESIZE", "Redimensionnement de la m\u00E9moire POST"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_UNKNOWN", "Inconnu"
        }
        , {
            "SENSOR_TYPE_MEMORY", "M\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_IO_CHANNEL_CHECK_NMI", "interruption non masquable de la v\u00E9rification du canal d'E-S"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_RECOV_GOING_HI", "Inf\u00E9rieur non r\u00E9cup\u00E9rable en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_EISA_FAIL_SAFE_TIMEOUT", "D\u00E9lai d'inactivit\u00E9 s\u00E9curis\u00E9 en cas de d\u00E9faillance EISA"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_OFF_DUTY", "Passage \u00E0 l'\u00E9tat Hors service"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_ALERT_LAN_ALERT", "alerte de r\u00E9seau local g\u00E9n\u00E9r\u00E9e sur la plateforme"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_SECONDARY_PROC_INIT", "Initialisation du(des) processeur(s) secondaire(s)"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_CONFIG_ERROR", "Erreur de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_DRIVE_BAY_INTRUSION", "Acc\u00E8s non autoris\u00E9 \u00E0 la baie d'unit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_FAN_AREA_INTRUSION", "Acc\u00E8s non autoris\u00E9 \u00E0 la zone du ventilateur"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_PXE_BOOT_COMPLETED", "Amor\u00E7age PXE termin\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_SEL_FULL", "SEL satur\u00E9"
        }
        , {
            "STATE_NOMINAL", "Normal"
        }
        , {
            "STATE_UNKNOWN", "Inconnu"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_DEACTIVATION_REQUESTED", "D\u00E9sactivation FRU demand\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_SHUTDOWN", "Arr\u00EAt du programme de surveillance du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_LAN_HEARTBEAT", "Signal de pr\u00E9sence du r\u00E9seau local"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_RECOV_GOING_HI", "Sup\u00E9rieur non r\u00E9cup\u00E9rable en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_CHANGE_SUCCESSFUL", "Modification de microcode/logiciel r\u00E9ussie"
        }
        , {
            "STATE_UPPER_CRITICAL", "Sup\u00E9rieur critique"
        }
        , {
            "SENSOR_TYPE_MONITOR_ASIC_OR_IC", "Moniteur ASIC/IC"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_SECURE_MODE_VIOLATION_ATTEMPT", "Tentative de violation du mode s\u00E9curis\u00E9 (verrouillage du panneau frontal)"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_OEM2", "Constructeur OEM 2"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_CPU_SPEED", "Erreur de correspondance de la vitesse de l'unit\u00E9 centrale"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_OEM1", "Constructeur OEM 1"
        }
        , {
            "EVT_READING_TYPE_CODE_GENERIC", "G\u00E9n\u00E9rique"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_HARD_DISK", "D\u00E9faillance irr\u00E9cup\u00E9rable de l'unit\u00E9 ATAPI/IDE/de disque dur"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_SMI", "SMI"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_CHANGE", "Modification de mat\u00E9riel d\u00E9tect\u00E9e"
        }
        , {
            "EVT_READING_TYPE_CODE_UNSPECIFIED", "Non sp\u00E9cifi\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_KEYBRD_CONTROLLER_INIT", "Initialisation du contr\u00F4leur de clavier"
        }
        , {
            "EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D3", "Etat d'alimentation D3"
        }
        , {
            "EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D2", "Etat d'alimentation D2"
        }
        , {
            "EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D1", "Etat d'alimentation D1"
        }
        , {
            "EVT_RD_TYPE_CODE_ACPI_DEVICE_POWER_STATE_D0", "Etat d'alimentation D0"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_SMBUS_INIT", "Initialisation du bus SM"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_ACTIVATION_IN_PROGRESS", "Activation FRU en cours"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_POWER_OFF", "Passage \u00E0 l'\u00E9tat Mise hors tension"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_IN_CRITICAL_ARRAY", "En grappe critique"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S4", "S4 \"veille non volatile/suspension sur disque\""
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S3", "S3 \"en veille, contexte de processeur et de mat\u00E9riel perdu, m\u00E9moire conserv\u00E9e\""
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_POWER_SAVE", "Passage \u00E0 l'\u00E9tat Economie d'\u00E9nergie"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S2", "S2 \"en veille, contexte de processeur perdu\""
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S1", "S1 \"en veille avec contexte de processeur et de mat\u00E9riel syst\u00E8me conserv\u00E9\""
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_IO_CARD_AREA_INTRUSION", "Acc\u00E8s non autoris\u00E9 \u00E0 la zone de la carte E-S"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_CRIT_GOING_HI", "Inf\u00E9rieur non critique en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CPU_SPEED", "Les UC ont des vitesses internes, tailles de m\u00E9moire cache ou m\u00E9moires internes diff\u00E9rentes"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S5_G2", "S5/G2 \"extinction\""
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_CORRECTABLE_MEMORY_ERROR_LOGGING_DISABLED", "Consignation des erreurs corrigibles li\u00E9es \u00E0 la m\u00E9moire d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_PCI_SERR", "SERR PCI"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDANT_SUFFICIENT_RESOURCES_FROM_INSUFFICIENT", "Non redondant : de Ressources insuffisantes \u00E0 Ressources suffisantes"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_A_BOOT_COMPLETED", "A : amor\u00E7age termin\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_BUTTON_FRU_SERVICE_REQUEST", "Demande de service FRU"
        }
        , {
            "SENSOR_TYPE_SYSTEM_ACPI_POWER_STATE", "Etat d'alimentation en mode ACPI du syst\u00E8me"
        }
        , {
            "SENSOR_TYPE_CHASSIS", "Bo\u00EEtier"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_PROCESSOR_AREA_INTRUSION", "Acc\u00E8s non autoris\u00E9 \u00E0 la zone du processeur"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_PRESENCE_STATUS_DEVICE_REMOVED_OR_ABSENT", "Unit\u00E9 supprim\u00E9e/Unit\u00E9 absente"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_REMOV_BOOT_MEDIA", "Support d'amor\u00E7age amovible introuvable"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_AUTOMATIC_BOOT_TO_DIAG", "Amor\u00E7age automatique pour diagnostic"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_MONITOR", "Contr\u00F4leur"
        }
        , {
            "SENSOR_TYPE_BUTTON", "Bouton"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_FULLY_REDUNDANT", "Redondance int\u00E9grale"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION", "Action PEF : {0}"
        }
        , {
            "STATE_UPPER_NON_CRITICAL", "Sup\u00E9rieur non critique"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_BIOS_WATCHDOG_RESET", "R\u00E9initialisation du programme de surveillance du BIOS"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_ON_LINE", "Passage \u00E0 l'\u00E9tat En ligne"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_DISKETTE", "D\u00E9faillance irr\u00E9cup\u00E9rable du sous-syst\u00E8me de disquette"
        }
        , {
            "SENSOR_TYPE_CABLE_OR_INTERCONNECT", "C\u00E2ble/Interconnexion"
        }
        , {
            "SENSOR_TYPE_ENTITY_PRESENCE", "Pr\u00E9sence d'entit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_ENTITY_PRESENCE_ABSENT", "Entit\u00E9 absente"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_PARITY", "Parit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_PWR_CYCLE", "mise hors tension, puis sous tension"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_IN_FAILED_ARRAY", "En grappe d\u00E9faillante"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_INDENTIFY_STATUS_ASSERTED", "Type {0}, num\u00E9ro {1} : Etat Identification activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_RECOVERABLE_FROM_LESS_SEVERE", "Passage de l'\u00E9tat Non r\u00E9cup\u00E9rable \u00E0 l'\u00E9tat Moins grave"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_INTERLOCK_POWER_DOWN", "Mise hors tension du dispositif de verrouillage"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_PCI", "PCI"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_VTT_ENABLE_CHECK", "UC non compatible"
        }
        , {
            "EVT_RD_TYPE_CODE_ENTITY_PRESENCE_DISABLED", "Entit\u00E9 d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_CDROM_BOOT_COMPLETED", "Amor\u00E7age du CD-ROM termin\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_UNAUTHORIZED_DOCK_UNDOCK", "Connexion/D\u00E9connexion non autoris\u00E9e"
        }
        , {
            "SENSOR_TYPE_COOLING_DEVICE", "Unit\u00E9 de refroidissement"
        }
        , {
            "SENSOR_TYPE_MGMT_SUBSYS_HEALTH", "Etat de sant\u00E9 du sous-syst\u00E8me de gestion"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_INFORMATIONAL", "Information"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_BIOS_FRB2", "BIOS FRB2"
        }
        , {
            "SENSOR_TYPE_FRU_STATE", "Etat FRU"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_EXPIRED", "Le programme de surveillance du syst\u00E8me d'exploitation a expir\u00E9, \u00E9tat seul"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR", "Erreur corrigible li\u00E9e \u00E0 la m\u00E9moire ECC/\u00E0 une autre m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_OTHER_PRE_BOOT_PASSWORD_VIOLATION", "Autre violation du mot de passe de pr\u00E9-amor\u00E7age"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_FW_BIOS", "Corruption de la m\u00E9moire ROM (BIOS) du microcode d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PARITY_CHECK", "V\u00E9rification de parit\u00E9"
        }
        , {
            "SENSOR_TYPE_OS_BOOT", "Amor\u00E7age du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_OEM_ACTION", "action OEM"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_TIMEOUT", "D\u00E9lai d'inactivit\u00E9 du bus"
        }
        , {
            "EVT_RD_TYPE_CODE_BATTERY_DETECTED", "batterie d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S0_G0_WORKING", "S0/G0 \"en cours d'ex\u00E9cution\""
        }
        , {
            "EVT_RD_TYPE_CODE_BOOT_ERROR_PXE_SERVER_NOT_FOUND", "Serveur PXE introuvable"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_PARITY_FOR_DIMM", "M\u00E9moire DIMM {0} : Parit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_CALLING_OS_WAKEUP", "Appel du vecteur d'\u00E9veil du syst\u00E8me d'exploitation"
        }
        , {
            "SENSOR_TYPE_MODULE_OR_BOARD", "Module/Carte syst\u00E8me"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_SCRUB_FAILED", "Echec du nettoyage de la m\u00E9moire (bit bloqu\u00E9)"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_HD_CONTROLLER", "D\u00E9faillance irr\u00E9cup\u00E9rable du contr\u00F4leur de disque dur"
        }
        , {
            "SENSOR_TYPE_CHIP_SET", "Groupe de circuits int\u00E9gr\u00E9s"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_USABLE_MEM", "Aucune m\u00E9moire syst\u00E8me utilisable, une d\u00E9faillance irr\u00E9cup\u00E9rable s'est produite sur l'ensemble de la m\u00E9moire install\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_DEGRADED", "Passage \u00E0 l'\u00E9tat D\u00E9grad\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_DMI_TRANSITION_TO_BUSY", "Passage \u00E0 l'\u00E9tat Occup\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_BASEBOARD_INIT", "Initialisation de la carte m\u00E8re"
        }
        , {
            "SENSOR_TYPE_PLATFORM_ALERT", "Alerte plateforme"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_CHANGE_SUCCESSFUL", "Modification de mat\u00E9riel r\u00E9ussie"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_INCOMPAT", "Incompatibilit\u00E9 microcode/logiciel d\u00E9tect\u00E9e"
        }
        , {
            "SENSOR_TYPE_DRIVE_SLOT", "Emplacement d'unit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SESSION_AUDIT_SESSION_ACTIVATED", "Session activ\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SLOT_WITH_ENTITY", "emplacement associ\u00E9 \u00E0 l'entit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_UNSPECIFIED", "non sp\u00E9cifi\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_EXT_PERIPHERAL_CONN", "Port p\u00E9riph\u00E9rique externe"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_AC_LOST_OR_OUT_OF_RANGE", "Entr\u00E9e d'alimentation perdue ou hors zone de couverture"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_POWER_CYCLE", "Mise hors tension, puis sous tension"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_LOGGING_LIMIT_REACHED_FOR_DIMM", "DIMM {0} : a g\u00E9n\u00E9r\u00E9 une alerte PFA"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG", "Entr\u00E9e ajout\u00E9e au journal auxiliaire, action de consignation : {0}, type de journal : {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_TIMER_EXPIRED", "D\u00E9lai expir\u00E9, \u00E9tat seulement (pas d'action, pas d'interruption)"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_UNCORRECTABLE_ECC_OTHER_UNCORRECTABLE_MEMORY_ERROR_FOR_DIMM", "M\u00E9moire DIMM {0} : Erreur non corrigible li\u00E9e \u00E0 la m\u00E9moire ECC/\u00E0 une autre m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_POWER_CYCLE", "Mise hors tension, puis sous tension du programme de surveillance du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_POINTING_DEV_TEST", "Test de l'unit\u00E9 de pointage"
        }
        , {
            "EVT_RD_TYPE_CODE_BOOT_ERROR_NON_BOOTABLE_DISK_IN_DRIVE", "Disque non amor\u00E7able pr\u00E9sent dans le lecteur"
        }
        , {
            "SENSOR_TYPE_WATCHDOG2", "Programme de surveillance 2"
        }
        , {
            "SENSOR_TYPE_WATCHDOG1", "Programme de surveillance 1"
        }
        , {
            "SENSOR_TYPE_VERSION_CHANGE", "Changement de version"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_ENABLED_DISABLED_STATUS_DEVICE_ENABLED", "Unit\u00E9 activ\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_CLEARED", "Journal effac\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_CRIT_GOING_LO", "Sup\u00E9rieur critique en diminution"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_G1_SLEEPING", "G1 en veille (impossible de d\u00E9terminer l'\u00E9tat S1-S4)"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS_POST_ERROR", "Erreur du microcode du syst\u00E8me (erreur POST) : {0}"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_ACTIVATION_REQUESTED", "Activation FRU demand\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_SYSTEM_RECONFIGURED", "Syst\u00E8me reconfigur\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_SMBIOS_UNCORRECTABLE_CPU_COMPLEX_ERROR", "Erreur irr\u00E9cup\u00E9rable de l'unit\u00E9 centrale dans SM BIOS"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_NMI", "INTERRUPTION NON MASQUABLE"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_LOGGING_LIMIT_REACHED", "Une barrette DIMM a g\u00E9n\u00E9r\u00E9 une alerte PFA"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_ACTIVE", "FRU active"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_AC_OUT_OF_RANGE_BUT_PRESENT", "Entr\u00E9e d'alimentation hors zone de couverture, mais pr\u00E9sente"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_240VA_POWER_DOWN", "Mise hors tension 240 VA"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_RESERVED", "R\u00E9serv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_NON_NMI", "Interruption pr\u00E9alable au d\u00E9lai d'expiration du programme de surveillance du syst\u00E8me d'exploitation, pas d'interruption non masquable"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_TERMINATOR_PRESENCE_DETECTED", "Pr\u00E9sence du module de terminaison d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CORRECTABLE_ECC_OTHER_CORRECTABLE_MEMORY_ERROR_FOR_DIMM", "M\u00E9moire DIMM {0} : Erreur corrigible li\u00E9e \u00E0 la m\u00E9moire ECC/\u00E0 une autre m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_IERR", "IERR"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_NETWORK_BOOT_PASSWORD_VIOLATION", "Violation du mot de passe de pr\u00E9-amor\u00E7age - mot de passe d'amor\u00E7age du r\u00E9seau"
        }
        , {
            "NOT_PRESENT", "Non pr\u00E9sent"
        }
        , {
            "EVT_RD_TYPE_CODE_DISCRETE_STATE_ASSERTED", "Etat Activ\u00E9"
        }
        , {
            "SENSOR_TYPE_UNKNOWN", "Inconnu"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_CONFIG_ERROR", "Erreur de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_INTERLOCK_ASSERTED", "Type {0}, num\u00E9ro {1} : Dispositif de verrouillage activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_DISABLED", "Journal d\u00E9sactiv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CONFIG_ERROR_FOR_DIMM", "DIMM {0} : erreur de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_FLOPPY_INIT", "Initialisation de la disquette"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_NMI", "Interruption du diagnostic/Interruption non masquable du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_SYS_BOARD", "D\u00E9faillance irr\u00E9cup\u00E9rable de la carte m\u00E8re"
        }
        , {
            "SENSOR_TYPE_TEMPERATURE", "Temp\u00E9rature"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_CRIT_GOING_LO", "Inf\u00E9rieur critique en diminution"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_MEM_INIT", "Initialisation de la m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_SLEEPING_IN_S1_S2_S3", "Veille \u00E0 l'\u00E9tat S1, S2 ou S3"
        }
        , {
            "EVT_RD_TYPE_CODE_LIMIT_EXCEEDED", "Limite d\u00E9pass\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_OS_LOAD", "Chargement du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED_NO_STD_IPMI", "L'entr\u00E9e a \u00E9t\u00E9 ajout\u00E9e car l'\u00E9v\u00E9nement ne correspondait pas \u00E0 un \u00E9v\u00E9nement IPMI standard"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED", "Entr\u00E9e ajout\u00E9e"
        }
        , {
            "SENSOR_TYPE_LAN", "R\u00E9seau local"
        }
        , {
            "EVT_RD_TYPE_CODE_PFA_DEASSERTED", "Anticipation des pannes d\u00E9sactiv\u00E9e"
        }
        , {
            "SENSOR_TYPE_SYS_FW_PROGRESS", "Progression du microcode du syst\u00E8me"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_WARM_RESET", "Lanc\u00E9 au moment de la r\u00E9initialisation \u00E0 chaud"
        }
        , {
            "SENSOR_TYPE_OTHER_UNITS_BASE_SENSOR", "Autres unit\u00E9s munies de capteur"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_TIMESTAMP_CLOCK_SYNCH", "Synchronisation de l'horodatage"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_PREDICTIVE_FAILURE", "Anticipation pannes disque"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_PU_FAILURE_DETECTED", "D\u00E9faillance de l'unit\u00E9 d'alimentation d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_POWER_CYCLE", "Mise hors tension, puis sous tension : Type d''''interruption - {0}, utilisation du d\u00E9lai lors de l''''expiration - {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_RESERVED", "r\u00E9serv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_PROCESSOR_PRESENCE_DETECTED", "Pr\u00E9sence du processeur d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_PRESENCE_DETECTED", "Pr\u00E9sence d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_DOCKING", "Station d'accueil"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNDANCY_LOST", "Redondance perdue"
        }
        , {
            "EVT_RD_TYPE_CODE_PERFORMANCE_MET", "Performances atteintes"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_POWER_OFF", "Type {0}, num\u00E9ro {1} : L''''emplacement est hors tension"
        }
        , {
            "EVT_RD_TYPE_CODE_ENTITY_PRESENCE_PRESENT", "Entit\u00E9 pr\u00E9sente"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_DEVICE_DISABLED_FOR_DIMM", "M\u00E9moire DIMM {0} : Unit\u00E9 de m\u00E9moire d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_VIDEO", "Aucune unit\u00E9 vid\u00E9o d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_LEGACY_ON", "Etat Existant activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_UNKNOWN", "INCONNU"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S4_S5", "Extinction de S4/S5, impossible de d\u00E9terminer l'\u00E9tat sp\u00E9cifique \u00E0 S4/S5"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_VIDEO_INIT", "Initialisation de la vid\u00E9o"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_PS2_USB", "D\u00E9faillance irr\u00E9cup\u00E9rable du clavier PS/2 ou USB"
        }
        , {
            "STATE_LOWER_NON_CRITICAL", "Inf\u00E9rieur non critique"
        }
        , {
            "SENSOR_TYPE_PLATFORM_SECURITY", "S\u00E9curit\u00E9 de la plateforme"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_SPARE", "De secours"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_LOG_ENABLED", "Journal activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_TYPE_MCA_LOG", "Journal MCA"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PRESENT", "Pr\u00E9sent"
        }
        , {
            "SENSOR_TYPE_OEM", "Constructeur OEM"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_DEVICE_DISABLED", "Unit\u00E9 de m\u00E9moire d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_CRIT_GOING_HI", "Sup\u00E9rieur critique en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_BUTTON_POWER_PRESSED", "Bouton d'alimentation activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_CRITICAL_FROM_NON_RECOVERABLE", "Passage de l'\u00E9tat Critique \u00E0 l'\u00E9tat Non r\u00E9cup\u00E9rable"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_ALERT_GENERATED_PAGE", "page g\u00E9n\u00E9r\u00E9e sur la plateforme"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_BOOT_USER_PASSWORD_VIOLATION", "Violation du mot de passe de pr\u00E9-amor\u00E7age - mot de passe utilisateur"
        }
        , {
            "EVT_RD_TYPE_CODE_PFA_ASSERTED", "Anticipation des pannes activ\u00E9e"
        }
        , {
            "STATE_NORMAL", "Normal"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CONFIG_ERROR", "Erreur de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_UNCORRECTABLE_ECC_OTHER_UNCORRECTABLE_MEMORY_ERROR", "Erreur non corrigible li\u00E9e \u00E0 la m\u00E9moire ECC/\u00E0 une autre m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_RESET", "r\u00E9initialisation"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_UNSPECIFIED", "non sp\u00E9cifi\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DOCKING_STN_EJECTION", "Ejection de la station d'accueil"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNANCY_DEGRADED_FROM_FULLY_REDUNDANT", "De Redondance int\u00E9grale \u00E0 Redondance d\u00E9grad\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_PREDICTED_FAULT", "D\u00E9faillance pr\u00E9vue"
        }
        , {
            "EVT_RD_TYPE_CODE_PERFORMANCE_LAGS", "Performances non atteintes"
        }
        , {
            "SENSOR_TYPE_SYSTEM_BOOT_INITIATED", "Amorce syst\u00E8me initi\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_REBUILDING", "Reconstitution du p\u00E9riph\u00E9rique"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_SENSOR_ACCESS_DEGRADED", "acc\u00E8s au d\u00E9tecteur d\u00E9grad\u00E9 ou non disponible"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDAND_INSUFFICIENT_RESOURCES", "Non redondant : Ressources insuffisantes"
        }
        , {
            "SENSOR_TYPE_BATTERY", "Batterie"
        }
        , {
            "SENSOR_TYPE_SESSION_AUDIT", "Audit de session"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_DRIVE_ARRAY", "Grappe d'unit\u00E9s"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_RESERVED", "r\u00E9serv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_OK", "Passage \u00E0 l'\u00E9tat OK"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_CRIT_GOING_HI", "Inf\u00E9rieur critique en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_FAULT_STATUS_ASSERTED", "Type {0}, num\u00E9ro {1} : Etat D\u00E9faillance activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_CONTROLLER_ACCESS_DEGRADED", "acc\u00E8s au contr\u00F4leur d\u00E9grad\u00E9 ou non disponible"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_CRITICAL_FROM_MORE_SEVERE", "Passage de l'\u00E9tat Non critique \u00E0 l'\u00E9tat Plus grave"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DOCKING_STN_ATTACHMENT", "Connexion de la station d'accueil"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_TIMER_INTERRUPT", "Interruption du d\u00E9lai : Type d''''interruption - {0}, utilisation du d\u00E9lai lors de l''''expiration - {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_RESET", "R\u00E9initialisation du programme de surveillance du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_SMS_OS", "SMS/OS"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_PS_AC_LOST", "Entr\u00E9e d'alimentation perdue"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_CORRECTABLE_ERROR", "Erreur de bus corrigible"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CPU_MISMATCH", "Combinaison d'UC non valide"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_G3", "G3/Extinction m\u00E9canique"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_SOFTWARE_NMI", "Interruption non masquable du logiciel"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_THERMAL_TRIP", "Anomalie thermique"
        }
        , {
            "SENSOR_TYPE_CURRENT", "En cours"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USER_AUTH", "Authentification de l'utilisateur"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_OFF_LINE", "Passage \u00E0 l'\u00E9tat Hors ligne"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_NO_L3_VOLT_SUPPORT", "Xeon MP avec cache L3 sur carte syst\u00E8me UC non g\u00E9r\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_RESERVED", "r\u00E9serv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_ALL_EVENT_LOGGING_DISABLED", "Consignation de tous les \u00E9v\u00E9nements d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_CACHE_VID_MISMATCH", "L'ID de tension de cache UC L3 ne concorde pas"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_PRESENCE_DETECTED", "Pr\u00E9sence d\u00E9tect\u00E9e"
        }
        , {
            "SENSOR_TYPE_CRITICAL_INTERRUPT", "Interruption critique"
        }
        , {
            "EVT_RD_TYPE_CODE_BATTERY_FAILED", "batterie vide"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_FRONT_PANEL_NMI", "Interruption du diagnostic/Interruption non masquable du panneau frontal"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_INVALID_HARDWARE_VERSION", "Version de mat\u00E9riel non valide ou incompatible"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_READY_FOR_DEVICE_REMOVAL", "Type {0}, num\u00E9ro {1} : Unit\u00E9 d''''emplacement/de connecteur pr\u00EAte \u00E0 \u00EAtre retir\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_C_BOOT_COMPLETED", "C : amor\u00E7age termin\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_BOOT_ERROR_INVALID_BOOT_SECTOR", "Secteur d'amor\u00E7age incorrect"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS", "Progression du microcode du syst\u00E8me : {0}"
        }
        , {
            "SENSOR_TYPE_SYSTEM_EVENT", "Ev\u00E9nement syst\u00E8me"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_FIRMWARE_PROGRESS_FIRMWARE_HANG", "Interruption du microcode du syst\u00E8me : {0}"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_MGMT_CONTROLLER_OFFLINE", "contr\u00F4leur de gestion hors ligne"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_GENERAL_CHASSIS_INTRUSION", "Acc\u00E8s g\u00E9n\u00E9ral non autoris\u00E9 au bo\u00EEtier"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_FRB1_BIST_FAILURE", "Anomalie FRB1/BIST"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_FRB3_PROCESSOR_INIT_FAILURE", "Anomalie FRB3/d\u00E9marrage du processeur/initialisation (l'unit\u00E9 centrale n'a pas d\u00E9marr\u00E9)"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_POWER_UP", "Lanc\u00E9 au moment du d\u00E9marrage"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_SCRUB_FAILED_FOR_DIMM", "M\u00E9moire DIMM {0} : Echec du nettoyage de la m\u00E9moire (bit bloqu\u00E9)"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_PCI_PERR", "PERR PCI"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_HARDWARE_INCOMPAT", "Incompatibilit\u00E9 de mat\u00E9riel d\u00E9tect\u00E9e"
        }
        , {
            "EVT_READING_TYPE_CODE_OEM", "Constructeur OEM"
        }
        , {
            "SENSOR_TYPE_POWER_UNIT", "Unit\u00E9 d'alimentation"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_NON_REDUNDANT_SUFFICIENT_RESOURCES_FROM_REDUNDNANT", "Non redondant : de Redondant \u00E0 Ressources insuffisantes"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_CPU_VOLTAGE", "Disparit\u00E9 de tension de l'unit\u00E9 centrale (chacun des processeurs partageant la m\u00EAme alimentation requiert un niveau de tension diff\u00E9rent)"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_CRITICAL_FROM_LESS_SEVERE", "Passage de l'\u00E9tat Critique \u00E0 l'\u00E9tat Moins grave"
        }
        , {
            "SENSOR_TYPE_EVENT_LOGGING_DISABLED", "Consignation dans le journal des \u00E9v\u00E9nements d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_MEMORY", "DIMM/unit\u00E9 de m\u00E9moire"
        }
        , {
            "EVT_RD_TYPE_CODE_LIMIT_NOT_EXCEEDED", "Limite non d\u00E9pass\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_UNDETERMINED_SYSTEM_HW_FAILURE", "D\u00E9faillance du mat\u00E9riel syst\u00E8me non d\u00E9termin\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_SEL_ALMOST_FULL", "SEL presque satur\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_HD_INIT", "Initialisation du disque dur"
        }
        , {
            "SENSOR_TYPE_OEM_DRIVE_SLOT_STATUS", "Statut de l'emplacement d'unit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_OEM_SYSTEM_BOOT_EVENT", "Ev\u00E9nement d'amor\u00E7age du syst\u00E8me du constructeur OEM"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_MGMT_CONTROLLER_INIT", "Initialisation du contr\u00F4leur de gestion/du contr\u00F4leur int\u00E9gr\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_LOG_AREA_RESET", "Zone du fichier journal r\u00E9initialis\u00E9e/effac\u00E9e"
        }
        , {
            "SENSOR_TYPE_BOOT_ERROR", "Erreur d'amor\u00E7age"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_VIDEO_CONTR", "D\u00E9faillance irr\u00E9cup\u00E9rable du contr\u00F4leur vid\u00E9o "
        }
        , {
            "SENSOR_TYPE_OEM_CPU_MISMATCH", "Non-concordance de l'unit\u00E9 centrale"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_SPARE_FOR_DIMM", "DIMM {0} : unit\u00E9 de secours"
        }
        , {
            "SENSOR_TYPE_SLOT_OR_CONNECTOR", "Emplacement/Connecteur"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_SOFT_POWER_CONTROL_FAILURE", "D\u00E9faillance du contr\u00F4le graduel de l'alimentation"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_COMM_LOST", "Communication FRU perdue"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_NO_ERROR", "Aucune erreur"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_ADVANCED_TCA", "TCA avanc\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_UNSPECIFIED", "Non sp\u00E9cifi\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_INVALID_FW_SW_VERSION", "Version de microcode/logiciel non valide ou incompatible"
        }
        , {
            "EVT_RD_TYPE_CODE_BATTERY_LOW", "batterie faible (anticipation des pannes)"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_PROCESSOR_DISABLED", "Processeur d\u00E9sactiv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_HARD_RESET", "R\u00E9initialisation \u00E0 froid : Type d''''interruption - {0}, utilisation du d\u00E9lai lors de l''''expiration - {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_ENTRY_ADDED_TO_AUX_LOG_EVT_DATA2_ACTION_ENTRY_ADDED_ALONG_WITH_SEL", "L'entr\u00E9e a \u00E9t\u00E9 ajout\u00E9e avec une ou plusieurs entr\u00E9es SEL correspondantes"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_CRITICAL_FROM_OK", "Passage de l'\u00E9tat Non critique \u00E0 l'\u00E9tat OK"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_UNCONFIGURED_DRIVE", "Unit\u00E9 non configur\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_RUNNING", "Passage \u00E0 l'\u00E9tat En cours de fonctionnement"
        }
        , {
            "SENSOR_TYPE_PHYSICAL_SECURITY", "S\u00E9curit\u00E9 physique"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_PS_FAILURE_DETECTED", "D\u00E9faillance du bloc d'alimentation d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_ENABLED_DISABLED_STATUS_DEVICE_DISABLED", "Unit\u00E9 d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_ALERT_PET", "Alerte d'\u00E9v\u00E9nement de plateforme (PET) g\u00E9n\u00E9r\u00E9e, format\u00E9e selon les sp\u00E9cifications relatives aux PET IPMI"
        }
        , {
            "SENSOR_NUMBER", "Num\u00E9ro de d\u00E9tecteur {0}"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_TRANSISTION_TO_IN_TEST", "Passage \u00E0 l'\u00E9tat En test"
        }
        , {
            "EVT_RD_TYPE_CODE_BOOT_ERROR_NO_BOOTABLE_MEDIA", "Aucun support amor\u00E7able"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_PRIMARY_PROC_INIT", "Initialisation du processeur primaire"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USB_RESOURCE_CONFIG", "Configuration des ressources USB"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_HOLDS_SPARE", "L'emplacement dispose d'une unit\u00E9 de secours"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DEVICE_INSTALLED_ATTACHED", "Type {0}, num\u00E9ro {1} : Unit\u00E9 d''''emplacement/de connecteur install\u00E9e/reli\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_FRB2_HANG_IN_POST_FAILURE", "Anomalie d'autotest au d\u00E9marrage FRB2/Hang in"
        }
        , {
            "EVT_RD_TYPE_CODE_PROCESSOR_AUTOMATICALLY_THROTTLED", "Processeur r\u00E9gul\u00E9 automatiquement"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_NMI", "Interruption du diagnostic (NMI, interruption non masquable)"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_FATAL_NMI", "Interruption non masquable fatale"
        }
        , {
            "EVT_RD_TYPE_CODE_EVENT_LOGGING_DISABLED_EVENT_TYPE_LOGGING_DISABLED", "Consignation des \u00E9v\u00E9nements Type d\u00E9sactiv\u00E9e pour le type Ev\u00E9nement/Lecture {0}"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_DISABLE_DOCK_ST", "D\u00E9sactivation de la station d'accueil"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_UNCORRECTABLE_ERROR", "Erreur de bus non corrigible"
        }
        , {
            "EVT_RD_TYPE_CODE_BUTTON_RESET_PRESSED", "Bouton de r\u00E9initialisation activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_BOOT_ERROR_TIMEOUT_WAITING_FOR_USER", "D\u00E9lai avant s\u00E9lection d'une source d'amor\u00E7age par l'utilisateur"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_CRIT_GOING_LO", "Sup\u00E9rieur non critique en diminution"
        }
        , {
            "EVT_RD_TYPE_CODE_AVAIL_STATUS_INSTALL_ERROR", "Erreur d'installation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_CACHE_INIT", "Initialisation de la m\u00E9moire cache"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_INACTIVE", "FRU inactive"
        }
        , {
            "SENSOR_TYPE_OTHER_FRU", "Autre unit\u00E9 rempla\u00E7able sur site"
        }
        , {
            "SENSOR_TYPE_TERMINATOR", "Terminaison"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_NOT_INSTALLED", "FRU non install\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_FAN", "VENTILATEUR"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNANCY_DEGRADED_FROM_NON_REDUNDANT", "De Non redondant \u00E0 Redondance d\u00E9grad\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_UNSPECIFIED", "Non sp\u00E9cifi\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_PRESENCE_DETECTED_FOR_DIMM", "DIMM {0} : pr\u00E9sence d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_OEM", "Constructeur OEM"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_TIMER_USE_BIOS_POST", "BIOS/POST"
        }
        , {
            "EVT_RD_TYPE_CODE_SESSION_AUDIT_SESSION_DEACTIVATED", "Session d\u00E9sactiv\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_EVENT_PEF_ACTION_EVT_DATA2_BITMASK_ALERT", "Alerte"
        }
        , {
            "EVT_RD_TYPE_CODE_BUTTON_FRU_LATCH_OPEN", "Levier FRU ouvert"
        }
        , {
            "EVT_RD_TYPE_CODE_CHIP_SET_SOFT_POWER_CTRL_FAILURE", "D\u00E9faillance du contr\u00F4le graduel de l''''alimentation, demand\u00E9 : {0}, effectif : {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_ALERT_SNMP", "alerte SNMP g\u00E9n\u00E9r\u00E9e sur la plateforme, format OEM"
        }
        , {
            "EVT_READING_TYPE_CODE_SENSOR_SPECIFIC", "Sp\u00E9cifique aux d\u00E9tecteurs"
        }
        , {
            "EVT_RD_TYPE_CODE_VERSION_CHANGE_FW_SW_CHANGE", "Modification de microcode/logiciel d\u00E9tect\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_POST_ERROR_EVT_DATA2_NO_SYS_MEM", "Aucune m\u00E9moire syst\u00E8me n'est physiquement install\u00E9e sur le syst\u00E8me."
        }
        , {
            "EVT_RD_TYPE_CODE_LAN_HEARTBEAT_LOST", "Perte du signal de pr\u00E9sence du r\u00E9seau local"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DEVICE_REMOVAL_REQUEST", "Type {0}, num\u00E9ro {1} : Demande de retrait de l''''unit\u00E9 d''''emplacement/de connecteur"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_KEYBRD_TEST", "Test du clavier"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_MESSAGING", "Interruption de la messagerie"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_CPU_MISMATCH_OLD_VRM", "L'UC n\u00E9cessite un VRM plus r\u00E9cent"
        }
        , {
            "EVT_RD_TYPE_CODE_DISCRETE_STATE_DEASSERTED", "Etat D\u00E9sactiv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_RECOV_GOING_LO", "Inf\u00E9rieur non r\u00E9cup\u00E9rable en diminution"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_DISABLED", "Type {0}, num\u00E9ro {1} : Emplacement d\u00E9sactiv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_POWER_OFF_POWER_DOWN", "Mise hors tension"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_PRE_BOOT_SETUP_PASSWORD_VIOLATION_ATTEMPT", "Violation du mot de passe de pr\u00E9-amor\u00E7age - mot de passe de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_BUTTON_SLEEP_PRESSED", "Bouton de veille activ\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_USER_REQUESTED_PXE_BOOT", "L'utilisateur a demand\u00E9 un amor\u00E7age du PXE"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_OPTION_ROM_INIT", "Initialisation de la m\u00E9moire ROM facultative"
        }
        , {
            "EVT_RD_TYPE_CODE_FRU_STATE_DEACTIVATION_IN_PROGRESS", "D\u00E9sactivation FRU en cours"
        }
        , {
            "STATE_LOWER_CRITICAL", "Inf\u00E9rieur critique"
        }
        , {
            "SENSOR_TYPE_OEM_SEL_FULNESS", "Saturation SEL"
        }
        , {
            "EVT_READING_TYPE_CODE_THRESHOLD", "Seuil"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_S5_BY_OVERRIDE", "S5 entr\u00E9 par substitution"
        }
        , {
            "SENSOR_TYPE_ADDIN_CARD", "Carte d'extension"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_RECOV_GOING_LO", "Sup\u00E9rieur non r\u00E9cup\u00E9rable en diminution"
        }
        , {
            "EVT_RD_TYPE_CODE_OEM_DRIVE_SLOT_STATUS_FAULTY", "P\u00E9riph\u00E9rique d\u00E9fectueux"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_USER_INIT_SETUP", "Configuration du syst\u00E8me par l'utilisateur"
        }
        , {
            "EVT_RD_TYPE_CODE_PHYSICAL_SECURITY_LAN_LEASH_LOST", "Perte de la connexion au r\u00E9seau local (le syst\u00E8me n'est plus reli\u00E9 au r\u00E9seau local)"
        }
        , {
            "EVT_RD_TYPE_CODE_REDUNDANCY_STATE_REDUNDNACY_DEGRADED", "Redondance d\u00E9grad\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_EVT_DATA2_INTERRUPT_TYPE_NONE", "aucun"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_DIAGNOSTIC_BOOT_COMPLETED", "Amor\u00E7age de diagnostic termin\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_ENABLE_DOCK_ST", "Activation de la station d'accueil"
        }
        , {
            "SENSOR_TYPE_VOLTAGE", "Tension"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_OTHER_STD_INT_EXP_SLOT", "autre port d'extension interne standard"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_UNIT_AC_LOST", "Perte de courant alternatif"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_UNSPECIFIED_BOOT_COMPLETED", "Amor\u00E7age termin\u00E9 - unit\u00E9 d'amor\u00E7age non sp\u00E9cifi\u00E9e"
        }
        , {
            "SENSOR_TYPE_FAN", "Ventilateur"
        }
        , {
            "SENSOR_TYPE_OEM_LED_PRESENT", "Voyant pr\u00E9sent"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_LO_NON_CRIT_GOING_LO", "Inf\u00E9rieur non critique en diminution"
        }
        , {
            "SENSOR_TYPE_OS_STOP_SHUTDOWN", "Arr\u00EAt du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYS_FW_PROG_OR_HANG_EVT_DATA2_STARTING_OS_BOOT", "Lancement du processus d'amor\u00E7age du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_THRESH_OFFSET_HI_NON_CRIT_GOING_HI", "Sup\u00E9rieur non critique en augmentation"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_ACPI_POWER_STATE_LEGACY_OFF", "Etat Existant d\u00E9sactiv\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG2_POWER_DOWN", "Mise hors tension : Type d''''interruption - {0}, utilisation du d\u00E9lai lors de l''''expiration - {1}"
        }
        , {
            "EVT_RD_TYPE_CODE_PLATFORM_SECURITY_OOB_ACCESS_PASSWORD_VIOLATION", "Violation du mot de passe d'acc\u00E8s hors-bande"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_BOOT_ROM_BOOT_COMPLETED", "Amor\u00E7age de la m\u00E9moire ROM termin\u00E9"
        }
        , {
            "SENSOR_TYPE_MICROCONTROLLER_COPROCESSOR", "Micro-contr\u00F4leur/Coprocesseur"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_BY_HARD_RESET", "Lanc\u00E9 au moment de la r\u00E9initialisation \u00E0 froid"
        }
        , {
            "SENSOR_TYPE_PROCESSOR", "Processeur"
        }
        , {
            "EVT_RD_TYPE_CODE_SEVERITY_TRANSISTION_TO_NON_RECOVERABLE", "Passage \u00E0 l'\u00E9tat Non r\u00E9cup\u00E9rable"
        }
        , {
            "STATE_LOWER_NON_RECOVERABLE", "Inf\u00E9rieur non r\u00E9cup\u00E9rable"
        }
        , {
            "EVT_RD_TYPE_CODE_POWER_SUPPLY_PREDICTIVE_FAILURE", "Anticipation pannes disque"
        }
        , {
            "EVT_RD_TYPE_CODE_WATCHDOG1_OS_WATCHDOG_POWER_DOWN", "Mise hors tension du programme de surveillance du syst\u00E8me d'exploitation"
        }
        , {
            "SENSOR_TYPE_POWER_SUPPLY", "Bo\u00EEtier d'alimentation \u00E9lectrique"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_READY_FOR_DEVICE_INSTALLATION", "Type {0}, num\u00E9ro {1} : Unit\u00E9 d''''emplacement/de connecteur pr\u00EAte \u00E0 \u00EAtre install\u00E9e"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_AUTO_THROTTLED", "M\u00E9moire r\u00E9gul\u00E9e automatiquement"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_AUTO_THROTTLED_FOR_DIMM", "DIMM {0} : r\u00E9gulation automatique"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CRIT_OVERTEMP", "Surchauffe critique"
        }
        , {
            "EVT_RD_TYPE_CODE_MEMORY_CRIT_OVERTEMP_FOR_DIMM", "DIMM {0} : surchauffe critique"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_DRIVE_PRESENCE", "Pr\u00E9sence d'unit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_DRIVE_FAULT", "D\u00E9faut d'unit\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_PREDICTIVE_FAILURE", "Anticipation des pannes"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_HOT_SPARE", "Unit\u00E9 de secours"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_CONSISTENCY_PARITY_CHECK_IN_PROGRESS", "Contr\u00F4le de coh\u00E9rence / contr\u00F4le de parit\u00E9 en cours"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_IN_CRIT_ARRAY", "En grappe critique"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_IN_FAILED_ARRAY", "En grappe d\u00E9faillante"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_REBUILD_REMAP_IN_PROGRESS", "Reconstruction/remappage en cours"
        }
        , {
            "EVT_RD_TYPE_CODE_DRIVE_SLOT_REBUILD_REMAP_ABORTED", "Reconstruction/remappage annul\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_FATAL_ERROR", "Erreur de bus fatale"
        }
        , {
            "EVT_RD_TYPE_CODE_CRITICAL_INTERRUPT_BUS_DEGRADED", "Bus d\u00E9grad\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_CABLE_INTERCONNECT_CONNECTED", "C\u00E2ble/interconnexion connect\u00E9"
        }
        , {
            "EVT_RD_TYPE_CODE_CABLE_INTERCONNECT_INCORRECT_CONNECTION", "Erreur de configuration"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_OS_SW_INIT_HARD_RESET", "R\u00E9initialisation \u00E0 froid lanc\u00E9e par le syst\u00E8me d'exploitation / logiciel d'ex\u00E9cution"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_OS_SW_INIT_WARM_RESET", "R\u00E9initialisation \u00E0 chaud lanc\u00E9e par le syst\u00E8me d'exploitation / logiciel d'ex\u00E9cution"
        }
        , {
            "EVT_RD_TYPE_CODE_SYSTEM_BOOT_INITIATED_SYSTEM_RESTART", "Red\u00E9marrage du syst\u00E8me"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_CRIT_STOP_DURING_OS_LOAD", "Arr\u00EAt critique lors du chargement/initialisation du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_RUNTIME_CRIT_STOP", "Arr\u00EAt critique du module d'ex\u00E9cution"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_OS_GRACEFUL_STOP", "Arr\u00EAt progressif du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_OS_GRACEFUL_SHUTDOWN", "Arr\u00EAt progressif du syst\u00E8me d'exploitation"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_SOFT_SHUTDOWN_INIT_BY_PEF", "Arr\u00EAt graduel lanc\u00E9 par PEF"
        }
        , {
            "EVT_RD_TYPE_CODE_OS_STOP_SHUTDOWN_AGENT_NOT_RESPONDING", "L'agent ne r\u00E9pond pas"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_SENSOR_FAILURE", "D\u00E9faillance du d\u00E9tecteur"
        }
        , {
            "EVT_RD_TYPE_CODE_MGMT_SUBSYS_HEALTH_FRU_FAILURE", "Echec de l'unit\u00E9 rempla\u00E7able"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_PCI_EXPRESS", "Carte PCI Express"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SCSI", "SCSI"
        }
        , {
            "EVT_RD_TYPE_CODE_SLOT_CONNECTOR_EVT_DATA2_TYPE_SATA_SAS", "SATA/SAS"
        }
    };
}
