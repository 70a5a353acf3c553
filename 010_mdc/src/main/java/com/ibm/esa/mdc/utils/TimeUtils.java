package com.ibm.esa.mdc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time stamps for the names of report files. None of them is parsed back.
 */
public class TimeUtils {

    /** Seconds since the epoch, e.g. "1765940000". */
    public static String eTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** Date and time for file names, e.g. "20261217020304". */
    public static String fTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Date and time for the proweb line, which is colon-separated, so it holds no colon, e.g.
     * "2026-12-17_02.03.04".
     */
    public static String pTime() {
        return new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
    }
}
