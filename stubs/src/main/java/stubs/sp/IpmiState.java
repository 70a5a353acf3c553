/*
 * Stand-in for the IPMI side of a board management controller's memory (the device, not the
 * library): its users and passwords, channels, LAN settings, event filters and alert
 * destinations, the sensor data records with their current readings, and the system event log.
 * The host power state and the GUID are the ones of SpState (shared with the ASF side).
 * A plain device: every command of IpmiCommands reads or changes this state, nothing else.
 */
package stubs.sp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class IpmiState {

    public static final int PRIV_CALLBACK = 1;
    public static final int PRIV_USER = 2;
    public static final int PRIV_OPERATOR = 3;
    public static final int PRIV_ADMIN = 4;
    public static final int PRIV_NO_ACCESS = 15;

    /** LAN channel number (the one the tools reach the device on). */
    public static final int LAN_CHANNEL = 1;

    public final SpState sp;

    /** Users 1..MAX_USERS; user 1 is the null (anonymous) user. */
    public static final int MAX_USERS = 4;
    private final User[] users = new User[MAX_USERS + 1];

    // Get Device ID
    public int deviceId = 0x20;
    public int deviceRevision = 0x01;
    public int firmwareMajor = 1;
    public int firmwareMinorBcd = 0x23;
    public int manufacturerId = 2;
    public int productId = 0x00DC;

    // LAN configuration (channel 1)
    public byte[] ipAddress = { 127, 0, 0, 1 };
    public byte[] subnetMask = { (byte) 255, 0, 0, 0 };
    public byte[] gateway = { 0, 0, 0, 0 };
    public byte[] macAddress = { 0x02, 0x00, 0x00, 0x00, 0x06, 0x23 };
    public int ipSource = 1; // static

    // PEF: event filter table (20-byte entries, filter number 1..n at index n-1), alert policies
    // (3-byte entries), LAN alert destinations (type entries 4 bytes, address entries 13 bytes, each
    // starting with its set selector)
    public final List<byte[]> eventFilters = new ArrayList<>();
    public final List<byte[]> alertPolicies = new ArrayList<>();
    public final List<byte[]> alertDestTypes = new ArrayList<>();
    public final List<byte[]> alertDestAddresses = new ArrayList<>();
    public int pefControl = 0x01;
    public int pefActionControl = 0x0F;

    // SDR repository: whole records (header included) and the sensor readings by sensor number
    public final List<byte[]> sdrs = new ArrayList<>();
    public final int[] sensorReadings = new int[256];
    public int sdrReservation = 0;
    /** Most recent addition / erase of the SDR repository (seconds); readers re-read on a change. */
    public long sdrAddTime = System.currentTimeMillis() / 1000;
    public long sdrEraseTime = sdrAddTime;

    // SEL: 16-byte entries; record IDs are index + 1
    public final List<byte[]> sel = new ArrayList<>();
    public int selReservation = 0;
    public long selAddTime = System.currentTimeMillis() / 1000;
    public long selEraseTime = selAddTime;

    /**
     * Component VPD by VPD device (the low byte of the VPD ID: F0 CPU, 20 memory, 80 power
     * supply, A0 service processor, 01 planar): the device's EEPROM VPD records one after the
     * other, each starting with its length byte, then a 0 byte.
     */
    public final java.util.Map<Integer, byte[]> vpdDevices = new java.util.HashMap<>();

    /** Commands carried out, by "netFn/cmd" in hex (e.g. "06/01"). */
    private final java.util.Map<String, Integer> commandCounts = new java.util.HashMap<>();

    public synchronized void countCommand(int netFn, int cmd) {
        commandCounts.merge(String.format("%02x/%02x", netFn, cmd), 1, Integer::sum);
    }

    /** How often a command ("06/01" = Get Device ID) was carried out. */
    public synchronized int getCommandCount(String netFnCmd) {
        return commandCounts.getOrDefault(netFnCmd, 0);
    }

    /** Power-on hours counter (Get POH Counter counts hours: 60 minutes per count). */
    public long pohCounter = 1234;

    public IpmiState(SpState _sp) {
        sp = _sp;
        users[1] = new User("", "", PRIV_ADMIN);
        users[2] = new User("USERID", "PASSW0RD", PRIV_ADMIN);
        for (int i = 3; i <= MAX_USERS; i++) {
            users[i] = new User("", "", PRIV_NO_ACCESS);
            users[i].enabled = false;
        }
        initPef();
        initSdrs();
        initSel();
        initVpd();
    }

    private void initVpd() {
        vpdDevices.put(0xF0, concat(eeprom(0xF0, 1, "PN-CPU", "FRU-CPU", "CPU0000001", "MF01", 1),
                eeprom(0xF0, 2, "PN-CPU", "FRU-CPU", "CPU0000002", "MF01", 2)));
        vpdDevices.put(0x20, concat(eeprom(0x20, 1, "PN-DIMM", "FRU-DIMM", "MEM0000001", "MF02", 1)));
        vpdDevices.put(0x80, concat(eeprom(0x80, 1, "PN-PS", "FRU-PS", "PWR0000001", "MF03", 1)));
        vpdDevices.put(0xA0, concat(eeprom(0xA0, 1, "PN-BMC", "FRU-BMC", "BMC0000001", "MF04", 0)));
        vpdDevices.put(0x01, concat(eeprom(0x01, 1, "PN-PLANAR", "FRU-PLANAR", "PLN0000001", "MF05", 0)));
    }

    /** One 63-byte EEPROM VPD record (the layout the library's EEPromVPD reads). */
    static byte[] eeprom(int vpdId, int posid, String part, String fru, String serial, String mfg, int slot) {
        byte[] r = new byte[63];
        r[0] = 63;
        r[1] = (byte) vpdId;
        r[2] = (byte) (vpdId >> 8);
        r[5] = (byte) posid;
        putAscii(r, 0x07, part, 12);
        putAscii(r, 0x13, fru, 12);
        String sn = String.format("%-12s", serial);
        putAscii(r, 0x1F + 6, sn.substring(0, 6), 6);   // serial: first half stored second
        putAscii(r, 0x1F, sn.substring(6), 6);
        putAscii(r, 0x2B, mfg, 4);
        r[0x2F] = (byte) slot;
        return r;
    }

    private static void putAscii(byte[] r, int off, String s, int len) {
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < len; i++) r[off + i] = i < a.length ? a[i] : (byte) ' ';
    }

    private static byte[] concat(byte[]... records) {
        int n = 1;
        for (byte[] r : records) n += r.length;
        byte[] all = new byte[n];
        int o = 0;
        for (byte[] r : records) {
            System.arraycopy(r, 0, all, o, r.length);
            o += r.length;
        }
        return all;
    }

    /** One user: name, 16-byte password, channel privilege limit. */
    public static class User {
        public String name;
        public byte[] password = new byte[16];
        public int privilegeLimit;
        public boolean enabled = true;

        User(String _name, String _password, int _limit) {
            name = _name;
            setPassword(_password.getBytes(StandardCharsets.US_ASCII));
            privilegeLimit = _limit;
        }

        public void setPassword(byte[] pw) {
            password = new byte[16];
            System.arraycopy(pw, 0, password, 0, Math.min(16, pw.length));
        }
    }

    public synchronized User getUser(int id) {
        return (id >= 1 && id <= MAX_USERS) ? users[id] : null;
    }

    /** The enabled user with this name ("" = the null user), or null. */
    public synchronized User findUser(String name) {
        for (int i = 1; i <= MAX_USERS; i++) {
            if (users[i].enabled && users[i].name.equals(name)) return users[i];
        }
        return null;
    }

    /** Sets the password of the user named (the -ipmiuser / -ipmipassword options). */
    public synchronized void setUser(int id, String name, String password, int limit) {
        users[id] = new User(name, password, limit);
    }

    private void initPef() {
        // filter 1: any temperature sensor (type 01), critical, alert policy 1; filter 2 disabled
        eventFilters.add(new byte[] { (byte) 0x80, 0x01, 0x01, 0x20, (byte) 0xFF, (byte) 0xFF, 0x01, (byte) 0xFF,
                0x01, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        eventFilters.add(new byte[20]);
        // policy 1: enabled, always send, channel 1 destination 1
        alertPolicies.add(new byte[] { 0x18, 0x11, 0x00 });
        // destination 0 is the volatile one; destination 1: PET trap, acknowledged, 3 s, 2 retries
        alertDestTypes.add(new byte[] { 0x00, 0x00, 0x00, 0x00 });
        alertDestTypes.add(new byte[] { 0x01, (byte) 0x80, 0x03, 0x02 });
        alertDestAddresses.add(new byte[13]);
        alertDestAddresses.add(new byte[] { 0x01, 0x00, 0x00, 127, 0, 0, 1, 0x02, 0x00, 0x00, 0x00, 0x00, 0x01 });
    }

    private void initSdrs() {
        // full sensor records: temperature (degrees C), fan (RPM), voltage (Volts)
        sdrs.add(fullSensor(1, 0x01, 0x01, 0x07, 1, "Ambient Temp", 1, 0, 0, 0, 70, 75, 60));
        sdrs.add(fullSensor(2, 0x04, 0x1D, 0x01, 18, "Fan 1", 50, 0, 0, 0, 10, 5, 20));
        sdrs.add(fullSensor(3, 0x02, 0x07, 0x01, 4, "Planar 12V", 1, 0, -1, 0, 132, 140, 108));
        sensorReadings[1] = 24;    // 24 C
        sensorReadings[2] = 72;    // 3600 RPM
        sensorReadings[3] = 120;   // 12.0 V
        // management controller device locator: the BMC itself
        byte[] mc = new byte[5 + 11 + 10];
        header(mc, 4, 0x12);
        mc[5] = 0x20;                       // slave address
        mc[6] = 0x00;                       // channel 0
        mc[7] = 0x00;                       // power state notification
        mc[8] = 0x2F;                       // device capabilities
        mc[12] = 0x2E;                      // entity: management controller firmware
        mc[13] = 0x01;
        mc[15] = (byte) (0xC0 | 10);        // ID string, 8-bit ASCII, 10 bytes
        System.arraycopy("BMC device".getBytes(StandardCharsets.US_ASCII), 0, mc, 16, 10);
        sdrs.add(mc);
    }

    private static void header(byte[] r, int id, int type) {
        r[0] = (byte) id;
        r[1] = (byte) (id >> 8);
        r[2] = 0x51;
        r[3] = (byte) type;
        r[4] = (byte) (r.length - 5);
    }

    /**
     * A type 01 (full sensor) record: reading = (m * raw + b * 10^bExp) * 10^rExp; thresholds
     * are raw values (upper non-critical, upper critical, lower non-critical).
     */
    static byte[] fullSensor(int number, int sensorType, int entityId, int entityInstance, int units,
            String name, int m, int b, int rExp, int bExp, int upperNc, int upperCrit, int lowerNc) {
        byte[] id = name.getBytes(StandardCharsets.US_ASCII);
        byte[] r = new byte[5 + 43 + id.length];
        header(r, number, 0x01);
        r[5] = 0x20;                         // owner: BMC
        r[6] = 0x00;                         // LUN 0
        r[7] = (byte) number;
        r[8] = (byte) entityId;
        r[9] = (byte) entityInstance;
        r[10] = 0x7F;                        // initialization
        r[11] = 0x68;                        // capabilities: thresholds readable
        r[12] = (byte) sensorType;
        r[13] = 0x01;                        // event/reading type: threshold
        r[14] = (byte) 0x95; r[15] = 0x0A;   // assertion mask
        r[16] = (byte) 0x95; r[17] = 0x0A;   // deassertion mask
        r[18] = 0x3F; r[19] = 0x3F;          // readable/settable thresholds
        r[20] = 0x00;                        // unsigned, no rate
        r[21] = (byte) units;                // base unit
        r[22] = 0x00;                        // modifier unit
        r[23] = 0x00;                        // linear
        r[24] = (byte) m;                    // M (low 8 bits)
        r[25] = (byte) ((m >> 2) & 0xC0);    // M high bits, tolerance
        r[26] = (byte) b;                    // B (low 8 bits)
        r[27] = (byte) ((b >> 2) & 0xC0);    // B high bits, accuracy
        r[28] = 0x00;                        // accuracy, direction
        r[29] = (byte) (((rExp & 0x0F) << 4) | (bExp & 0x0F));
        r[30] = 0x07;                        // nominal/normal max/min given
        r[31] = (byte) ((upperNc + lowerNc) / 2); // nominal reading
        r[32] = (byte) upperNc;              // normal maximum
        r[33] = (byte) lowerNc;              // normal minimum
        r[34] = (byte) 0xFF;                 // sensor maximum
        r[35] = 0x00;                        // sensor minimum
        r[36] = 0;                           // upper non-recoverable
        r[37] = (byte) upperCrit;            // upper critical
        r[38] = (byte) upperNc;              // upper non-critical
        r[39] = 0;                           // lower non-recoverable
        r[40] = 0;                           // lower critical
        r[41] = (byte) lowerNc;              // lower non-critical
        r[42] = 2; r[43] = 2;                // hysteresis
        r[44] = 0; r[45] = 0;                // reserved
        r[46] = 0;                           // OEM
        r[47] = (byte) (0xC0 | id.length);   // ID string type/length: 8-bit ASCII
        System.arraycopy(id, 0, r, 48, id.length);
        return r;
    }

    private void initSel() {
        long now = System.currentTimeMillis() / 1000;
        addSelEntry(now - 3600, 0x01, 1, 0x01, 0x09);   // temperature upper non-critical going high
        addSelEntry(now - 1800, 0x04, 2, 0x01, 0x02);   // fan lower critical going low
    }

    /** Adds a system event record (type 02) for a sensor event; returns its record ID. */
    public synchronized int addSelEntry(long timestamp, int sensorType, int sensorNumber, int eventType, int offset) {
        int id = sel.size() + 1;
        byte[] e = new byte[16];
        e[0] = (byte) id;
        e[1] = (byte) (id >> 8);
        e[2] = 0x02;
        for (int i = 0; i < 4; i++) e[3 + i] = (byte) (timestamp >> (8 * i));
        e[7] = 0x20;                 // generator: BMC
        e[8] = 0x00;
        e[9] = 0x04;                 // event message revision (IPMI 1.5)
        e[10] = (byte) sensorType;
        e[11] = (byte) sensorNumber;
        e[12] = (byte) eventType;    // assertion, event/reading type
        e[13] = (byte) offset;
        e[14] = (byte) 0xFF;
        e[15] = (byte) 0xFF;
        sel.add(e);
        selAddTime = System.currentTimeMillis() / 1000;
        return id;
    }
}
