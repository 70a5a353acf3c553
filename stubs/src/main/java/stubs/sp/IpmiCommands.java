/*
 * Stand-in for the command processor of a board management controller: carries out the IPMI
 * commands that the tools send (application, chassis, sensor/event, storage and transport
 * network functions) on the device's IpmiState and returns completion code and data. A command
 * it does not know gets completion code C1 (invalid command), as on a real device.
 */
package stubs.sp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Dispatches each IPMI request by network function to a handler that reads or changes the shared
 * IpmiState, under a lock on that state, and builds a response array whose first byte is the
 * completion code. execute first compares the caller's privilege with requiredPrivilege, then
 * counts the command, then routes it. A request too short for the fields a handler reads surfaces
 * as an array index error and is answered with C7.
 */
public class IpmiCommands {

    static final byte CC_OK = 0, CC_INVALID_COMMAND = (byte) 0xC1, CC_RESERVATION = (byte) 0xC5,
            CC_LENGTH = (byte) 0xC7, CC_OUT_OF_RANGE = (byte) 0xC9, CC_NOT_PRESENT = (byte) 0xCB,
            CC_INVALID_DATA = (byte) 0xCC, CC_PRIVILEGE = (byte) 0xD4, CC_PARAM_UNSUPPORTED = (byte) 0x80;

    private final IpmiState st;

    public IpmiCommands(IpmiState _st) {
        st = _st;
    }

    /**
     * Carries out one command at the session's privilege level; returns the completion code
     * followed by the response data.
     */
    public byte[] execute(int netFn, int cmd, byte[] d, int privilege) {
        synchronized (st) {
            int need = requiredPrivilege(netFn, cmd);
            if (privilege < need) return new byte[] { CC_PRIVILEGE };
            st.countCommand(netFn, cmd);
            try {
                switch (netFn) {
                case 0x00: return chassis(cmd, d);
                case 0x04: return sensorEvent(cmd, d);
                case 0x06: return application(cmd, d);
                case 0x0A: return storage(cmd, d);
                case 0x0C: return transport(cmd, d);
                case 0x38: return oemVpd(cmd, d);
                default: return new byte[] { CC_INVALID_COMMAND };
                }
            } catch (ArrayIndexOutOfBoundsException short_) {
                return new byte[] { CC_LENGTH };
            }
        }
    }

    /** Privilege a command needs: changes need operator or administrator, reads user. */
    static int requiredPrivilege(int netFn, int cmd) {
        if (netFn == 0x00 && cmd == 0x02) return IpmiState.PRIV_OPERATOR;       // chassis control
        if (netFn == 0x0A && (cmd == 0x47 || cmd == 0x49)) return IpmiState.PRIV_OPERATOR; // clear SEL, set SEL time
        if (netFn == 0x06 && (cmd == 0x43 || cmd == 0x45 || cmd == 0x47)) return IpmiState.PRIV_ADMIN; // users
        if (netFn == 0x06 && cmd == 0x44) return IpmiState.PRIV_OPERATOR;
        if (netFn == 0x0C && cmd == 0x01) return IpmiState.PRIV_ADMIN;         // set LAN config
        if (netFn == 0x04 && cmd == 0x12) return IpmiState.PRIV_ADMIN;         // set PEF config
        return IpmiState.PRIV_USER;
    }

    // ------------------------------------------------------------------ chassis (00)

    private byte[] chassis(int cmd, byte[] d) {
        switch (cmd) {
        case 0x01: { // Get Chassis Status
            boolean on = SpState.POWER_ON.equals(st.sp.getPowerState());
            // Only the power-on bit follows the host here; the remaining status bits and bytes are
            // constant, where a real controller reports live chassis state.
            return new byte[] { CC_OK, (byte) ((on ? 0x01 : 0x00) | 0x40), 0x00, 0x00, 0x00 };
        }
        case 0x02: { // Chassis Control
            int asf;
            switch (d[0] & 0x0F) {
            case 0: asf = 0x12; break;  // power down
            case 1: asf = 0x11; break;  // power up
            case 2: asf = 0x13; break;  // power cycle
            case 3: asf = 0x10; break;  // hard reset
            // Soft shutdown goes to the same ASF request as power down, so the host gets no
            // graceful ACPI shutdown as IPMI defines for this code; diagnostic interrupt (4) is
            // refused.
            case 5: asf = 0x12; break;  // soft shutdown
            default: return new byte[] { CC_INVALID_DATA };
            }
            String what = st.sp.applyPowerRequest(asf);
            System.out.println("SP IPMI: chassis control " + (d[0] & 0x0F) + " (" + what + "), host power now "
                    + st.sp.getPowerState());
            return new byte[] { CC_OK };
        }
        case 0x0F: { // Get POH Counter: minutes per count, counter
            byte[] r = new byte[6];
            r[1] = 60;
            IpmiHandler.putLe32(r, 2, (int) st.pohCounter);
            return r;
        }
        default:
            return new byte[] { CC_INVALID_COMMAND };
        }
    }

    // ------------------------------------------------------------------ sensor/event (04)

    private byte[] sensorEvent(int cmd, byte[] d) {
        switch (cmd) {
        case 0x2D: { // Get Sensor Reading
            int n = d[0] & 0xFF;
            byte[] rec = findSensorRecord(n);
            if (rec == null) return new byte[] { CC_NOT_PRESENT };
            int raw = st.sensorReadings[n];
            int status = 0;
            int unc = rec[38] & 0xFF, uc = rec[37] & 0xFF, lnc = rec[41] & 0xFF;
            if (raw >= unc) status |= 0x08;
            if (raw >= uc) status |= 0x10;
            if (raw <= lnc) status |= 0x01;
            return new byte[] { CC_OK, (byte) raw, (byte) 0xC0, (byte) status };
        }
        case 0x10: // Get PEF Capabilities
            return new byte[] { CC_OK, 0x51, 0x0F, (byte) st.eventFilters.size() };
        case 0x12: return setPef(d);
        case 0x13: return getPef(d);
        default:
            return new byte[] { CC_INVALID_COMMAND };
        }
    }

    private byte[] findSensorRecord(int sensorNumber) {
        for (byte[] r : st.sdrs) {
            if (r[3] == 0x01 && (r[7] & 0xFF) == sensorNumber) return r;
        }
        return null;
    }

    private byte[] getPef(byte[] d) {
        // Bit 7 of the parameter selector (revision only) is masked off, so the full parameter is
        // returned, unlike Get LAN Configuration below and the IPMI definition.
        int param = d[0] & 0x7F;
        int set = d[1] & 0xFF;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(CC_OK);
        o.write(0x11); // parameter revision
        switch (param) {
        case 0: o.write(0); break;                                     // set in progress
        case 1: o.write(st.pefControl); break;
        case 2: o.write(st.pefActionControl); break;
        case 3: o.write(60); break;                                    // startup delay
        case 4: o.write(60); break;                                    // alert startup delay
        case 5: o.write(st.eventFilters.size()); break;
        case 6:
        case 7:
            if (set < 1 || set > st.eventFilters.size()) return new byte[] { CC_OUT_OF_RANGE };
            o.write(set);
            if (param == 6) o.writeBytes(st.eventFilters.get(set - 1));
            else o.write(st.eventFilters.get(set - 1)[0]);
            break;
        case 8: o.write(st.alertPolicies.size()); break;
        case 9:
            if (set < 1 || set > st.alertPolicies.size()) return new byte[] { CC_OUT_OF_RANGE };
            o.write(set);
            o.writeBytes(st.alertPolicies.get(set - 1));
            break;
        default:
            return new byte[] { CC_PARAM_UNSUPPORTED };
        }
        return o.toByteArray();
    }

    private byte[] setPef(byte[] d) {
        int param = d[0] & 0x7F;
        switch (param) {
        // Set In Progress is acknowledged but not stored, and getPef always reports 0, so no
        // set/commit sequence is tracked.
        case 0: return new byte[] { CC_OK };
        case 1: st.pefControl = d[1] & 0xFF; return new byte[] { CC_OK };
        case 2: st.pefActionControl = d[1] & 0xFF; return new byte[] { CC_OK };
        case 6: {
            int set = d[1] & 0xFF;
            if (set < 1 || set > st.eventFilters.size()) return new byte[] { CC_OUT_OF_RANGE };
            st.eventFilters.set(set - 1, Arrays.copyOfRange(d, 2, 22));
            return new byte[] { CC_OK };
        }
        case 7: {
            int set = d[1] & 0xFF;
            if (set < 1 || set > st.eventFilters.size()) return new byte[] { CC_OUT_OF_RANGE };
            st.eventFilters.get(set - 1)[0] = d[2];
            return new byte[] { CC_OK };
        }
        case 9: {
            int set = d[1] & 0xFF;
            if (set < 1 || set > st.alertPolicies.size()) return new byte[] { CC_OUT_OF_RANGE };
            st.alertPolicies.set(set - 1, Arrays.copyOfRange(d, 2, 5));
            return new byte[] { CC_OK };
        }
        default:
            return new byte[] { CC_PARAM_UNSUPPORTED };
        }
    }

    // ------------------------------------------------------------------ application (06)

    private byte[] application(int cmd, byte[] d) {
        switch (cmd) {
        case 0x01: // Get Device ID
            return new byte[] { CC_OK, (byte) st.deviceId, (byte) st.deviceRevision, (byte) (st.firmwareMajor & 0x7F),
                    (byte) st.firmwareMinorBcd, 0x51, (byte) 0xBF, (byte) st.manufacturerId,
                    (byte) (st.manufacturerId >> 8), (byte) (st.manufacturerId >> 16), (byte) st.productId,
                    (byte) (st.productId >> 8) };
        case 0x37: { // Get System GUID
            byte[] r = new byte[17];
            System.arraycopy(st.sp.getGuid(), 0, r, 1, 16);
            return r;
        }
        case 0x41: { // Get Channel Access
            int ch = channel(d[0]);
            // The answer is fixed; the access-mode selector in d[1] is not read.
            if (ch != 0 && ch != IpmiState.LAN_CHANNEL) return new byte[] { CC_INVALID_DATA };
            return new byte[] { CC_OK, 0x02, (byte) IpmiState.PRIV_ADMIN };  // always available, all enabled
        }
        case 0x42: { // Get Channel Info
            int ch = channel(d[0]);
            // IANA of the IPMI forum (7154), little-endian
            if (ch == IpmiState.LAN_CHANNEL) return new byte[] { CC_OK, (byte) ch, 0x04, 0x01, (byte) 0x84, (byte) 0xF2, 0x1B, 0x00, 0, 0 };
            if (ch == 0) return new byte[] { CC_OK, 0x00, 0x01, 0x01, 0x00, (byte) 0xF2, 0x1B, 0x00, 0, 0 };
            return new byte[] { CC_INVALID_DATA };
        }
        case 0x43: { // Set User Access
            IpmiState.User u = st.getUser(d[1] & 0x3F);
            if (u == null) return new byte[] { CC_INVALID_DATA };
            // Byte d[0] (channel and change-enable bits) is not read, so one privilege limit per
            // user serves every channel.
            u.privilegeLimit = d[2] & 0x0F;
            return new byte[] { CC_OK };
        }
        case 0x44: { // Get User Access
            int id = d[1] & 0x3F;
            IpmiState.User u = st.getUser(id);
            if (u == null) return new byte[] { CC_INVALID_DATA };
            int enabled = 0;
            for (int i = 1; i <= IpmiState.MAX_USERS; i++) if (st.getUser(i).enabled) enabled++;
            return new byte[] { CC_OK, (byte) IpmiState.MAX_USERS, (byte) (0x40 | enabled), 0x01,
                    (byte) (0x30 | u.privilegeLimit) };
        }
        case 0x45: { // Set User Name
            IpmiState.User u = st.getUser(d[0] & 0x3F);
            if (u == null || (d[0] & 0x3F) == 1) return new byte[] { CC_INVALID_DATA };
            u.name = new String(d, 1, Math.min(16, d.length - 1), StandardCharsets.US_ASCII).replace("\0", "");
            return new byte[] { CC_OK };
        }
        case 0x46: { // Get User Name
            IpmiState.User u = st.getUser(d[0] & 0x3F);
            if (u == null) return new byte[] { CC_INVALID_DATA };
            byte[] r = new byte[17];
            byte[] n = u.name.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(n, 0, r, 1, Math.min(16, n.length));
            return r;
        }
        case 0x47: { // Set User Password
            // Bit 7 of d[0] (20-byte password) is masked off with the user ID, so at most 16 bytes
            // are stored or compared.
            IpmiState.User u = st.getUser(d[0] & 0x3F);
            if (u == null) return new byte[] { CC_INVALID_DATA };
            switch (d[1] & 0x03) {
            case 0: u.enabled = false; return new byte[] { CC_OK };
            case 1: u.enabled = true; return new byte[] { CC_OK };
            case 2:
                u.setPassword(Arrays.copyOfRange(d, 2, Math.min(d.length, 18)));
                System.out.println("SP IPMI: password of user " + (d[0] & 0x3F) + " changed");
                return new byte[] { CC_OK };
            default: {
                byte[] pw = new byte[16];
                System.arraycopy(d, 2, pw, 0, Math.min(16, d.length - 2));
                return new byte[] { Arrays.equals(pw, u.password) ? CC_OK : (byte) 0x80 };
            }
            }
        }
        default:
            return new byte[] { CC_INVALID_COMMAND };
        }
    }

    private static int channel(byte b) {
        int ch = b & 0x0F;
        return ch == 0x0E ? IpmiState.LAN_CHANNEL : ch;
    }

    // ------------------------------------------------------------------ storage (0A)

    private byte[] storage(int cmd, byte[] d) {
        switch (cmd) {
        case 0x20: { // Get SDR Repository Info
            byte[] r = new byte[15];
            r[1] = 0x51;
            r[2] = (byte) st.sdrs.size();
            r[3] = (byte) (st.sdrs.size() >> 8);
            r[4] = (byte) 0x00; r[5] = 0x10;         // free space
            IpmiHandler.putLe32(r, 6, (int) st.sdrAddTime);
            IpmiHandler.putLe32(r, 10, (int) st.sdrEraseTime);
            r[14] = 0x02;                            // reserve supported
            return r;
        }
        case 0x22: // Reserve SDR Repository
            st.sdrReservation = (st.sdrReservation % 0xFFFE) + 1;
            return new byte[] { CC_OK, (byte) st.sdrReservation, (byte) (st.sdrReservation >> 8) };
        case 0x23: { // Get SDR
            int res = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
            int id = (d[2] & 0xFF) | (d[3] & 0xFF) << 8;
            int off = d[4] & 0xFF, count = d[5] & 0xFF;
            if (off != 0 && res != st.sdrReservation) return new byte[] { CC_RESERVATION };
            int idx = (id == 0) ? 0 : (id == 0xFFFF ? st.sdrs.size() - 1 : indexOfSdr(id));
            if (idx < 0 || idx >= st.sdrs.size()) return new byte[] { CC_NOT_PRESENT };
            byte[] rec = st.sdrs.get(idx);
            int next = (idx + 1 < st.sdrs.size()) ? recordId(st.sdrs.get(idx + 1)) : 0xFFFF;
            if (off > rec.length) return new byte[] { CC_OUT_OF_RANGE };
            int n = (count == 0xFF) ? rec.length - off : Math.min(count, rec.length - off);
            byte[] r = new byte[3 + n];
            r[1] = (byte) next;
            r[2] = (byte) (next >> 8);
            System.arraycopy(rec, off, r, 3, n);
            return r;
        }
        case 0x40: { // Get SEL Info
            byte[] r = new byte[15];
            r[1] = 0x51;
            r[2] = (byte) st.sel.size();
            r[3] = (byte) (st.sel.size() >> 8);
            r[4] = 0x00; r[5] = 0x08;
            IpmiHandler.putLe32(r, 6, (int) st.selAddTime);
            IpmiHandler.putLe32(r, 10, (int) st.selEraseTime);
            r[14] = 0x02;
            return r;
        }
        case 0x42: // Reserve SEL
            st.selReservation = (st.selReservation % 0xFFFE) + 1;
            return new byte[] { CC_OK, (byte) st.selReservation, (byte) (st.selReservation >> 8) };
        case 0x43: { // Get SEL Entry
            int res = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
            int id = (d[2] & 0xFF) | (d[3] & 0xFF) << 8;
            int off = d[4] & 0xFF, count = d[5] & 0xFF;
            if (off != 0 && res != st.selReservation) return new byte[] { CC_RESERVATION };
            if (st.sel.isEmpty()) return new byte[] { CC_NOT_PRESENT };
            int idx = (id == 0) ? 0 : (id == 0xFFFF ? st.sel.size() - 1 : id - 1);
            if (idx < 0 || idx >= st.sel.size()) return new byte[] { CC_NOT_PRESENT };
            byte[] e = st.sel.get(idx);
            int next = (idx + 1 < st.sel.size()) ? idx + 2 : 0xFFFF;
            int n = (count == 0xFF) ? 16 - off : Math.min(count, 16 - off);
            if (n < 0) return new byte[] { CC_OUT_OF_RANGE };
            byte[] r = new byte[3 + n];
            r[1] = (byte) next;
            r[2] = (byte) (next >> 8);
            System.arraycopy(e, off, r, 3, n);
            return r;
        }
        case 0x47: { // Clear SEL
            int res = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
            if (res != st.selReservation) return new byte[] { CC_RESERVATION };
            if (d[2] != 'C' || d[3] != 'L' || d[4] != 'R') return new byte[] { CC_INVALID_DATA };
            if ((d[5] & 0xFF) == 0xAA) {
                st.sel.clear();
                st.selEraseTime = System.currentTimeMillis() / 1000;
                System.out.println("SP IPMI: SEL cleared");
            }
            return new byte[] { CC_OK, 0x01 };
        }
        default:
            return new byte[] { CC_INVALID_COMMAND };
        }
    }

    private static int recordId(byte[] rec) {
        return (rec[0] & 0xFF) | (rec[1] & 0xFF) << 8;
    }

    private int indexOfSdr(int id) {
        for (int i = 0; i < st.sdrs.size(); i++) if (recordId(st.sdrs.get(i)) == id) return i;
        return -1;
    }

    // ------------------------------------------------------------------ OEM VPD (38)

    /** Read VPD (38h/0Ah): offset (2), device, count -> the bytes there (fewer at the end). */
    private byte[] oemVpd(int cmd, byte[] d) {
        if (cmd != 0x0A) return new byte[] { CC_INVALID_COMMAND };
        int off = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
        byte[] dev = st.vpdDevices.get(d[2] & 0xFF);
        if (dev == null) return new byte[] { CC_NOT_PRESENT };
        int n = Math.max(0, Math.min(d[3] & 0xFF, dev.length - off));
        byte[] r = new byte[1 + n];
        System.arraycopy(dev, Math.min(off, dev.length), r, 1, n);
        return r;
    }

    // ------------------------------------------------------------------ transport (0C)

    private byte[] transport(int cmd, byte[] d) {
        switch (cmd) {
        case 0x01: return setLan(d);
        case 0x02: return getLan(d);
        default: return new byte[] { CC_INVALID_COMMAND };
        }
    }

    private byte[] getLan(byte[] d) {
        if (channel(d[0]) != IpmiState.LAN_CHANNEL) return new byte[] { CC_INVALID_DATA };
        int param = d[1] & 0xFF;
        int set = d[2] & 0xFF;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(CC_OK);
        o.write(0x11);
        if ((d[0] & 0x80) != 0) return o.toByteArray(); // revision only
        switch (param) {
        case 0: o.write(0); break;
        case 1: o.write(IpmiHandler.AUTH_TYPES_ENABLED); break;
        case 2: for (int i = 0; i < 5; i++) o.write(IpmiHandler.AUTH_TYPES_ENABLED); break;
        case 3: o.writeBytes(st.ipAddress); break;
        case 4: o.write(st.ipSource); break;
        case 5: o.writeBytes(st.macAddress); break;
        case 6: o.writeBytes(st.subnetMask); break;
        case 12: o.writeBytes(st.gateway); break;
        case 13: o.writeBytes(new byte[6]); break;
        // The community string is a constant and cannot be set, because setLan refuses parameter
        // 16.
        case 16: o.writeBytes("public\0\0\0\0\0\0\0\0\0\0\0\0".getBytes(StandardCharsets.US_ASCII)); break;
        case 17: o.write(st.alertDestTypes.size() - 1); break;
        case 18:
            if (set >= st.alertDestTypes.size()) return new byte[] { CC_OUT_OF_RANGE };
            o.writeBytes(st.alertDestTypes.get(set));
            break;
        case 19:
            if (set >= st.alertDestAddresses.size()) return new byte[] { CC_OUT_OF_RANGE };
            o.writeBytes(st.alertDestAddresses.get(set));
            break;
        default:
            return new byte[] { CC_PARAM_UNSUPPORTED };
        }
        return o.toByteArray();
    }

    private byte[] setLan(byte[] d) {
        if (channel(d[0]) != IpmiState.LAN_CHANNEL) return new byte[] { CC_INVALID_DATA };
        int param = d[1] & 0xFF;
        switch (param) {
        // Set In Progress is acknowledged without being stored, as in setPef.
        case 0: return new byte[] { CC_OK };
        case 3: st.ipAddress = Arrays.copyOfRange(d, 2, 6); break;
        case 4: st.ipSource = d[2] & 0x0F; break;
        case 5: st.macAddress = Arrays.copyOfRange(d, 2, 8); break;
        case 6: st.subnetMask = Arrays.copyOfRange(d, 2, 6); break;
        case 12: st.gateway = Arrays.copyOfRange(d, 2, 6); break;
        case 18: {
            int set = d[2] & 0x0F;
            if (set >= st.alertDestTypes.size()) return new byte[] { CC_OUT_OF_RANGE };
            st.alertDestTypes.set(set, Arrays.copyOfRange(d, 2, 6));
            break;
        }
        case 19: {
            int set = d[2] & 0x0F;
            if (set >= st.alertDestAddresses.size()) return new byte[] { CC_OUT_OF_RANGE };
            st.alertDestAddresses.set(set, Arrays.copyOfRange(d, 2, 15));
            break;
        }
        default:
            return new byte[] { CC_PARAM_UNSUPPORTED };
        }
        System.out.println("SP IPMI: LAN parameter " + param + " set");
        return new byte[] { CC_OK };
    }
}
