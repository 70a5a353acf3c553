/*
 * Builds alert indications by hand and checks how Utilities.toSymptom maps them, with no CIM
 * server or framework involved. The class name becomes the error code, and the symptom type is
 * CIM_AlertIndication. Description, ProviderName and OwningEntity fill the fields of the same
 * names. SystemName appears under both system.name and its own key, and EventTime becomes the
 * error date.
 */
package com.ibm.esa.impl.wbem;

import static org.junit.Assert.assertEquals;

import com.ibm.esa.symptom.Symptom;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.sentrysoftware.wbem.javax.cim.CIMDataType;
import org.sentrysoftware.wbem.javax.cim.CIMDateTimeAbsolute;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.cim.CIMProperty;
import org.sentrysoftware.wbem.javax.cim.UnsignedInteger16;

/**
 * The rule that turns an alert indication into a symptom.
 */
public class IndicationToSymptomTest {

    @Test
    public void alertPropertiesBecomeSymptomFields() {
        CIMProperty<?>[] props = {
                new CIMProperty<String>("Description", CIMDataType.STRING_T, "Fan 2 failed", false, false, null),
                new CIMProperty<CIMDateTimeAbsolute>("EventTime", CIMDataType.DATETIME_T,
                        new CIMDateTimeAbsolute("20261216103000.000000+000"), false, false, null),
                new CIMProperty<String>("SystemName", CIMDataType.STRING_T, "SP:SN1", false, false, null),
                new CIMProperty<String>("ProviderName", CIMDataType.STRING_T, "SPProvider", false, false, null),
                new CIMProperty<String>("OwningEntity", CIMDataType.STRING_T, "Vendor", false, false, null),
                new CIMProperty<UnsignedInteger16>("PerceivedSeverity", CIMDataType.UINT16_T, new UnsignedInteger16(6), false, false, null),
                new CIMProperty<String>("OtherSeverity", CIMDataType.STRING_T, null, false, false, null) };
        CIMInstance alert = new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", "IBM_AlertIndication", null), props);

        Symptom symptom = Utilities.toSymptom(alert);

        assertEquals("CIM_AlertIndication", symptom.getSymptomType());
        assertEquals("IBM_AlertIndication", symptom.getErrorCode());
        assertEquals("Fan 2 failed", symptom.getDescription());
        assertEquals("SPProvider", symptom.getProvider());
        assertEquals("Vendor", symptom.getOwningEntity());
        // The date is read in UTC, so the hour checked does not depend on the default time zone.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(symptom.getErrorDate());
        assertEquals(2026, utc.get(Calendar.YEAR));
        assertEquals(10, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals("SP:SN1", symptom.getProperties().get("system.name"));
        assertEquals("SP:SN1", symptom.getProperties().get("SystemName"));
        // properties without a value are left out
        assertEquals(null, symptom.getProperties().get("OtherSeverity"));
    }

    @Test
    public void eventTimeKeepsItsUtcOffset() {
        CIMProperty<?>[] props = { new CIMProperty<CIMDateTimeAbsolute>("EventTime", CIMDataType.DATETIME_T,
                new CIMDateTimeAbsolute("20261216103000.000000+060"), false, false, null) };
        Symptom symptom = Utilities.toSymptom(new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", "IBM_AlertIndication", null), props));

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(symptom.getErrorDate());
        assertEquals(9, utc.get(Calendar.HOUR_OF_DAY));
    }
}
