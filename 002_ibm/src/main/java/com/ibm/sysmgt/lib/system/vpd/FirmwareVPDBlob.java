package com.ibm.sysmgt.lib.system.vpd;

import java.util.HashMap;
import java.util.Map;

/**
 * One firmware image's VPD as a set of named values (KEY_FW_TYPE, KEY_IMAGE_BUILD_ID,
 * KEY_IMAGE_TIMESTAMP, KEY_IMAGE_FILENAME, KEY_IMAGE_VERSION, KEY_IMAGE_REVISION).
 */
public class FirmwareVPDBlob {

    protected final Map values;

    public FirmwareVPDBlob(Map _values) {
        values = new HashMap(_values);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String toString() {
        return "FirmwareVPDBlob" + values;
    }
}
