/*
 * Stand-in: the memory of a blade-chassis management module (the service processor that answers
 * dot-commands, see DotCommandServer). It holds what the device stores: its login account, its
 * identity (name, UUID, machine type/model, serial), the call-home ("service agent") settings
 * (licence agreement accepted, service agent enabled) and its call-home activity log. A plain
 * device: everything is in memory and starts from the values below.
 */
package stubs.sp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DcState {

    private String userid = "USERID";
    private String password = "PASSW0RD";
    private String name = "SN#STANDIN-MM";
    private String machineTypeModel = "8852HC1";
    private String serial = "KQ12345";
    private final byte[] uuid = new byte[16];
    private boolean licenseAccepted = false;
    private boolean serviceAgentEnabled = false;
    private final List<byte[]> activityLog = new ArrayList<>();
    private final List<String> received = new ArrayList<>();

    public DcState() {
        for (int i = 0; i < 16; i++) uuid[i] = (byte) (0xA0 + i);
    }

    public synchronized void setAccount(String _userid, String _password) {
        userid = _userid;
        password = _password;
    }

    public synchronized boolean checkLogin(String _userid, String _password) {
        return userid.equals(_userid) && password.equals(_password);
    }

    /** True when no byte of the user's password scrambles to zero under key. */
    public synchronized boolean keyFits(String _userid, byte[] key) {
        if (!userid.equals(_userid)) return true;
        for (byte b : password.getBytes(StandardCharsets.US_ASCII)) {
            if ((byte) ((b ^ key[0]) + key[1]) == 0) return false;
        }
        return true;
    }

    public synchronized String getName() { return name; }
    public synchronized String getMachineTypeModel() { return machineTypeModel; }
    public synchronized String getSerial() { return serial; }
    public synchronized byte[] getUuid() { return uuid.clone(); }

    public synchronized boolean isLicenseAccepted() { return licenseAccepted; }
    public synchronized void setLicenseAccepted(boolean v) { licenseAccepted = v; }

    public synchronized boolean isServiceAgentEnabled() { return serviceAgentEnabled; }
    public synchronized void setServiceAgentEnabled(boolean v) { serviceAgentEnabled = v; }

    /**
     * Adds a call-home activity entry as the device logs it: records of a 2-byte type, a 2-byte
     * length and the value (big-endian): 1 index, 2 event id, 3 description, 13 time (seconds
     * since 1990).
     */
    public synchronized void addActivity(int eventId, String description, long secondsSince1990) {
        int index = activityLog.size() + 1;
        byte[] desc = description.getBytes(StandardCharsets.US_ASCII);
        byte[] e = new byte[(4 + 4) + (4 + 4) + (4 + desc.length) + (4 + 4)];
        int p = 0;
        p = record(e, p, 1, int4(index));
        p = record(e, p, 2, int4(eventId));
        p = record(e, p, 3, desc);
        record(e, p, 13, int4((int) secondsSince1990));
        activityLog.add(e);
    }

    public synchronized List<byte[]> getActivityLog() { return new ArrayList<>(activityLog); }

    /** Each dot-command that reached the device, in its dotted form with its type (r/w). */
    public synchronized void noteReceived(String cmd) { received.add(cmd); }
    public synchronized List<String> getReceived() { return new ArrayList<>(received); }

    static byte[] int4(int v) {
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }

    private static int record(byte[] b, int p, int type, byte[] value) {
        b[p] = (byte) (type >>> 8); b[p + 1] = (byte) type;
        b[p + 2] = (byte) (value.length >>> 8); b[p + 3] = (byte) value.length;
        System.arraycopy(value, 0, b, p + 4, value.length);
        return p + 4 + value.length;
    }
}
