/*
 * Turns single IPMI code bytes into display names by table lookup or by switch, and falls back to
 * the byte's hex form for any value it does not name.
 */
package com.ibm.sysmgt.lib.protocol.ipmi;

/**
 * Names of IPMI code values (sensor types, entity IDs, authentication types, privilege levels)
 * for log and test output. Unknown values show as hex.
 */
public class DisplayMappings {

    /**
     * The index is the sensor type code, so the order must follow the code numbering. The 45
     * entries cover 0x00 to 0x2C, the last being "FRU State".
     */
    private static final String[] SENSOR_TYPES = { "reserved", "Temperature", "Voltage", "Current", "Fan",
            "Physical Security", "Platform Security", "Processor", "Power Supply", "Power Unit",
            "Cooling Device", "Other Units-based Sensor", "Memory", "Drive Slot", "POST Memory Resize",
            "System Firmware Progress", "Event Logging Disabled", "Watchdog 1", "System Event",
            "Critical Interrupt", "Button", "Module/Board", "Microcontroller/Coprocessor", "Add-in Card",
            "Chassis", "Chip Set", "Other FRU", "Cable/Interconnect", "Terminator", "System Boot Initiated",
            "Boot Error", "OS Boot", "OS Critical Stop", "Slot/Connector", "System ACPI Power State",
            "Watchdog 2", "Platform Alert", "Entity Presence", "Monitor ASIC", "LAN",
            "Management Subsystem Health", "Battery", "Session Audit", "Version Change", "FRU State" };

    /**
     * The index is the entity ID code. The 47 entries cover 0x00 to 0x2E, and inserting or
     * removing one shifts every later name.
     */
    private static final String[] ENTITY_IDS = { "unspecified", "other", "unknown", "processor", "disk or disk bay",
            "peripheral bay", "system management module", "system board", "memory module", "processor module",
            "power supply", "add-in card", "front panel board", "back panel board", "power system board",
            "drive backplane", "system internal expansion board", "other system board", "processor board",
            "power unit", "power module", "power management", "chassis back panel board", "system chassis",
            "sub-chassis", "other chassis board", "disk drive bay", "peripheral bay", "device bay",
            "fan/cooling device", "cooling unit", "cable/interconnect", "memory device",
            "system management software", "BIOS", "operating system", "system bus", "group",
            "remote management communication device", "external environment", "battery", "processing blade",
            "connectivity switch", "processor/memory module", "I/O module", "processor/IO module",
            "management controller firmware" };

    private DisplayMappings() {
    }

    private static String hex(byte b) {
        // Masking with 0xFF prints the unsigned value, in lowercase and without padding: byte -1
        // gives "0xff" and byte 5 gives "0x5".
        return "0x" + Integer.toHexString(b & 0xFF);
    }

    public static String DBG_getSensorTypeString(byte type) {
        // Masking keeps bytes 0x80 and up from going negative and indexing out of range. Example:
        // 0x2D gives i = 45, past the table and below 0xC0, so "0x2d"; byte 0xC0 (-64) gives i =
        // 192 and "OEM 0xc0".
        int i = type & 0xFF;
        return i < SENSOR_TYPES.length ? SENSOR_TYPES[i] : (i >= 0xC0 ? "OEM " + hex(type) : hex(type));
    }

    public static String DBG_getEntityIdString(byte id) {
        int i = id & 0xFF;
        // There is no OEM range here: every code from 47 up prints as plain hex.
        return i < ENTITY_IDS.length ? ENTITY_IDS[i] : hex(id);
    }

    public static String DBG_getDisplayStringForAuthenticationType(byte authType) {
        // The switch compares the signed byte, so unlisted values such as 3 or 0x80 fall through
        // to the hex form.
        switch (authType) {
        case 0: return "none";
        case 1: return "MD2";
        case 2: return "MD5";
        case 4: return "straight password";
        case 5: return "OEM";
        case 6: return "RMCP+";
        default: return hex(authType);
        }
    }

    public static String DBG_getDisplayStringForPrivilegeLevel(byte level) {
        // Level 0 and levels 6 to 14 have no name and print as hex; 15 is the only value above 5
        // that is named.
        switch (level) {
        case 1: return "callback";
        case 2: return "user";
        case 3: return "operator";
        case 4: return "administrator";
        case 5: return "OEM";
        case 15: return "no access";
        default: return hex(level);
        }
    }
}
