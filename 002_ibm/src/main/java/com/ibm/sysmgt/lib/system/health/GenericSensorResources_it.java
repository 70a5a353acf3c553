/*
 * Provides the Italian strings for sensor health text as one table of key/value pairs that
 * ListResourceBundle turns into a lookup map. ResourceBundle.getBundle chooses the class for
 * Italian locales by its _it suffix and consults the parent bundle for any key not found here.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * Found by name and created reflectively by ResourceBundle, so the class must stay public, keep
 * its no-argument constructor and keep the _it suffix.
 */
public class GenericSensorResources_it extends ListResourceBundle
{
	 @Override
	 public Object[][] getContents()
	 {
	     // Returns the field itself; ListResourceBundle copies the pairs into its own map the
	     // first time a key is asked for. A key missing from that map and from every parent makes
	     // getString throw MissingResourceException.
	     return contents;
	 }
	 private static final Object[][] contents = 
		{	
			{"VAL_STAT_OFFLINE", "Non in linea/Sconosciuto"},
			{"VAL_PRES_PRESENT", "Presente"},
			{"VAL_PRES_NOTPRESENT", "Non presente"},
			{"VAL_STAT_OVER_HIGH_HARD", "Soglia di arresto hardware molto alta, lettura corrente = {0} {1} "},
			{"VAL_STAT_OVER_HIGH_SOFT", "Soglia di arresto software molto alta, lettura corrente = {0} {1} "},
			{"VAL_STAT_OVER_HIGH_WARNING", "Soglia di avvertenza molto alta, lettura corrente = {0} {1} "},
			{"VAL_STAT_NORMAL", "Normale"},
			{"VAL_STAT_NORMAL_WITH_READING", "Normale, lettura corrente = {0} {1} "},
			{"VAL_STAT_SPEED", "Velocità corrente = {0} {1}"},
			{"VAL_STAT_STOPPED", "Arrestato"},
			{"VAL_STAT_UNDER_LOW_HARD", "Soglia di arresto hardware molto bassa, lettura corrente = {0} {1} "},
			{"VAL_STAT_UNDER_LOW_SOFT", "Soglia di arresto software molto bassa, lettura corrente = {0} {1} "},
			{"VAL_STAT_UNDER_LOW_WARNING", "Soglia di avvertenza molto bassa, lettura corrente = {0} {1} "},
			{"VAL_STAT_UNKNOWN", "Sconosciuto"},
			{"VAL_STAT_UNKNOWN_WITH_READING", "Lettura corrente = {0} {1}"},
			{"VAL_EXP_EXPECTED", "Previsto"},
			{"VAL_EXP_NOTEXPECTED", "Non previsto"},
			{"VAL_REDUNDANCY_REDUNDANT", "Ridondante"},
			{"VAL_REDUNDANCY_NONREDUNDANT", "Non ridondante"},
			{"VAL_STAT_FAILED", "Non riuscito"},
			{"LBL_FAN", "Ventola {0}"},
			{"LBL_PS", "Alimentatore {0}"},
			{"LBL_VOLT_SENSOR", "Sensore di voltaggio {0}"},
			{"LBL_VOLT_SENSOR_ALTERNATE", "Sensore di voltaggio {0} {1}"},
			{"LBL_VOLT_PS", "Alimentatore {0} {1} volt"},
			{"LBL_VOLT_VRM", "VRM {0}"},
			{"LBL_VOLT_SYSTEM_BATTERY", "Voltaggio batteria del sistema"},
			{"LBL_VOLT_TERMINATOR", "Voltaggio terminatore"},
			{"LBL_VOLT_UNKNOWN", "Voltaggio sconosciuto"},
			{"UNIT_VOLTS", "Volt"},
			{"UNIT_MILLIVOLTS", "Millivolt"},
			{"LBL_TEMP_CPU", "Temperatura CPU {0}"},
			{"LBL_TEMP_PS", "Temperatura alimentatore {0}"},
			{"LBL_TEMP_CENTER_CARD", "Temperatura scheda centrale"},
			{"LBL_TEMP_MGMT_PROC", "Temperatura del processore di servizio"},
			{"LBL_TEMP_AMBIENT", "Temperatura ambiente"},
			{"LBL_TEMP_EXHAUST", "Temperatura scarico"},
			{"LBL_TEMP_IO_AREA", "Temperatura area IO"},
			{"LBL_TEMP_PCI_AREA", "Temperatura area PCI"},
			{"LBL_TEMP_CPU_AREA", "Temperatura area CPU"},
			{"LBL_TEMP_MEM_AREA", "Temperatura area di memoria"},
			{"LBL_TEMP_BEM", "Temperatura modulo di espansione blade"},
			{"LBL_TEMP_DASD", "Sensore di temperatura DASD {0}"},
			{"LBL_PS_REDUNDANCY", "Ridondanza del sottosistema di alimentazione"},
			{"LBL_POWER_STATE", "Stato alimentazione"},
			{"LBL_TEMP_UNKNOWN", "Temperatura sconosciuta"},
			{"UNIT_CELCIUS", "gradi Celsius"},
      {"UNIT_FAHRENHEIT", "gradi Fahrenheit"},
			{"UNIT_RPM", "RPM"},
			{"UNIT_PERCENT", "% di max"},
			{"UNIT_UNKNOWN", "Unit\u00e0 sconosciute"},
			{"VOLT_ALT_ALTERNATE", "Alternativo"},
			{"VOLT_ALT_AUX", "Ausiliario"},
			{"VOLT_ALT_IO", "IO"},
			{"VOLT_ALT_IO_STANDBY", "Standby IO"},
			{"VOLT_ALT_PCI", "PCI"},
			{"VOLT_ALT_REMOTE", "Remoto"},
	};
}
