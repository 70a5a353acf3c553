/*
 * Stand-in for the service processor's own memory (the device, not the library): its identity
 * (GUID), the ASF 2.0 user and keys it authenticates against, the power state of the host it
 * manages, and a record of what reached it (power requests, secure sessions) and of the alerts
 * that reached the alert receiver. The IPMI state (users, SEL, SDR, LAN settings) is kept in IpmiState.
 */
package stubs.sp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpState {

    /** Power states of the managed host. */
    public static final String POWER_ON = "on";
    public static final String POWER_OFF = "off";

    /** Device GUID, sent in RAKP message 2. */
    private final byte[] guid = new byte[16];

    /** ASF 2.0 secure-session user (empty name = the anonymous user), its role and keys. */
    private volatile String userName = "";
    private volatile int userRole = 0;
    private volatile byte[] ku = new byte[20];
    private volatile byte[] kg = new byte[20];

    private volatile String powerState = POWER_ON;
    private volatile int resetCount = 0;

    private final List<Integer> powerRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sessionLog = Collections.synchronizedList(new ArrayList<>());
    private final List<Alert> alerts = Collections.synchronizedList(new ArrayList<>());

    public SpState() {
        new SecureRandom().nextBytes(guid);
    }

    public byte[] getGuid() { return guid.clone(); }

    public String getUserName() { return userName; }
    public int getUserRole() { return userRole; }
    public byte[] getKu() { return ku.clone(); }
    public byte[] getKg() { return kg.clone(); }

    /** Sets the one ASF 2.0 user this device knows; keys are up to 20 bytes (HMAC-SHA1 keys). */
    public void setUser(String name, int role, byte[] _ku, byte[] _kg) {
        userName = name == null ? "" : name;
        userRole = role;
        ku = _ku.clone();
        kg = _kg.clone();
    }

    public String getPowerState() { return powerState; }
    public int getResetCount() { return resetCount; }

    /**
     * Carries out an ASF power request: 0x10 reset, 0x11 power up, 0x12 power down, 0x13 power
     * cycle. Returns a short name of what was done, or null for another code.
     */
    public String applyPowerRequest(int code) {
        String what;
        switch (code) {
        case 0x10: resetCount++; powerState = POWER_ON; what = "reset"; break;
        case 0x11: powerState = POWER_ON; what = "power up"; break;
        case 0x12: powerState = POWER_OFF; what = "power down"; break;
        case 0x13: powerState = POWER_ON; what = "power cycle"; break;
        default: return null;
        }
        powerRequests.add(code);
        return what;
    }

    /** Power request codes received, oldest first. */
    public List<Integer> getPowerRequests() {
        synchronized (powerRequests) { return new ArrayList<>(powerRequests); }
    }

    public void logSession(String line) { sessionLog.add(line); }

    /** Secure-session events ("open", "rakp2 sent", "active", "refused ...", "closed"), oldest first. */
    public List<String> getSessionLog() {
        synchronized (sessionLog) { return new ArrayList<>(sessionLog); }
    }

    public void addAlert(Alert a) {
        synchronized (alerts) {
            alerts.add(a);
            alerts.notifyAll();
        }
    }

    public List<Alert> getAlerts() {
        synchronized (alerts) { return new ArrayList<>(alerts); }
    }

    /** Waits up to timeoutMs until at least count alerts have arrived; returns the alerts then held. */
    public List<Alert> awaitAlerts(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (alerts) {
            while (alerts.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) break;
                alerts.wait(left);
            }
            return new ArrayList<>(alerts);
        }
    }

    /** One alert as the receiver decoded it. */
    public static class Alert {
        public final String kind;        // "event" or "lookout"
        public final String from;        // sender address
        public final String condition;   // 4 hex digits (events)
        public final String errorCode;   // hex digits as sent
        public final String sourceUuid;
        public final String senderUuid;  // events only
        public final String extendedData;
        public final long timestamp;     // seconds since 1990-01-01 (events)
        public final long sequence;      // events

        public Alert(String kind, String from, String condition, String errorCode, String sourceUuid,
                String senderUuid, String extendedData, long timestamp, long sequence) {
            this.kind = kind;
            this.from = from;
            this.condition = condition;
            this.errorCode = errorCode;
            this.sourceUuid = sourceUuid;
            this.senderUuid = senderUuid;
            this.extendedData = extendedData;
            this.timestamp = timestamp;
            this.sequence = sequence;
        }

        public String toString() {
            if ("lookout".equals(kind)) {
                return "lookout alert from " + from + ": code=" + errorCode + " source=" + sourceUuid;
            }
            return "alert from " + from + ": condition=" + condition + " code=" + errorCode
                    + " source=" + sourceUuid + " sender=" + senderUuid + " seq=" + sequence
                    + (extendedData.matches("0*") ? "" : " data=" + extendedData.replaceAll("(00)+$", ""));
        }
    }
}
