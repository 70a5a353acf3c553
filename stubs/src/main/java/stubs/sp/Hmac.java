/*
 * Part of the service-processor stand-in: the HMAC-SHA1 that ASF 2.0 uses for RAKP integrity
 * values, the session integrity key and the RSP trailer (javax.crypto does the work).
 */
package stubs.sp;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Hmac {

    private Hmac() {
    }

    static byte[] sha1(byte[] key, byte[] data, int off, int len) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            mac.update(data, off, len);
            return mac.doFinal();
        } catch (GeneralSecurityException gse) {
            throw new IllegalStateException(gse);
        }
    }

    static byte[] sha1(byte[] key, byte[] data) {
        return sha1(key, data, 0, data.length);
    }
}
