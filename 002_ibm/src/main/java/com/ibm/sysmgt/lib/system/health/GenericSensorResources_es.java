/*
 * Supplies the Spanish text for sensor health output: one ListResourceBundle table maps fixed keys
 * to status values, component labels, unit names and voltage-rail qualifiers.
 * ResourceBundle.getBundle picks this class for Spanish locales by its _es suffix and reads the
 * table through getContents. It falls back to the parent bundle for any key not listed here. Many
 * values are patterns with {0} and {1} slots that the caller fills in.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * Must stay public with its implicit no-argument constructor, since ResourceBundle finds it by
 * class name and creates it reflectively; only the name suffix ties it to Spanish.
 */
public class GenericSensorResources_es extends ListResourceBundle
{
        @Override
        public Object[][] getContents()
        {
            // Returns the shared static array itself, not a copy; ListResourceBundle reads it into
            // its own map on the first key lookup for an instance, so later changes to the array
            // are not seen by that instance.
            return contents;
        }
        /**
         * Each row is {key, value}. A null key or value makes ListResourceBundle throw
         * NullPointerException when it builds its map, and a repeated key keeps only its last
         * value. With arguments 3000 and "RPM", VAL_STAT_SPEED gives "Velocidad actual = 3000
         * RPM".
         */
        private static final Object[][] contents = 
    {    
{"VAL_STAT_OFFLINE", "Fuera de línea/Desconocido"},
{"VAL_PRES_PRESENT", "Presente"},
{"VAL_PRES_NOTPRESENT", "No presente"},
{"VAL_STAT_OVER_HIGH_HARD", "Por encima del umbral superior de conclusión forzada, lectura actual = {0} {1}"},
{"VAL_STAT_OVER_HIGH_SOFT", "Por encima del umbral superior de conclusión programada, lectura actual = {0} {1}"},
{"VAL_STAT_OVER_HIGH_WARNING", "Por encima del umbral superior de aviso, lectura actual = {0} {1}"},
{"VAL_STAT_NORMAL", "Normal"},
{"VAL_STAT_NORMAL_WITH_READING", "Lectura actual, normal = {0} {1} "},
{"VAL_STAT_SPEED", "Velocidad actual = {0} {1}"},
{"VAL_STAT_STOPPED", "Detenido"},
{"VAL_STAT_UNDER_LOW_HARD", "Por debajo del umbral inferior de conclusión forzada, lectura actual = {0} {1} "},
{"VAL_STAT_UNDER_LOW_SOFT", "Por debajo del umbral inferior de conclusión programada, lectura actual = {0} {1}"},
{"VAL_STAT_UNDER_LOW_WARNING", "Por debajo del umbral inferior de aviso, lectura actual = {0} {1}"},
{"VAL_STAT_UNKNOWN", "Desconocido"},
{"VAL_STAT_UNKNOWN_WITH_READING", "Lectura actual = {0} {1}"},
{"VAL_EXP_EXPECTED", "Esperado"},
{"VAL_EXP_NOTEXPECTED", "No esperado"},
{"VAL_REDUNDANCY_REDUNDANT", "Redundante"},
{"VAL_REDUNDANCY_NONREDUNDANT", "No redundante"},
{"VAL_STAT_FAILED", "Anómalo"},
{"LBL_FAN", "Ventilador {0}"},
{"LBL_PS", "Fuente de alimentación {0}"},
{"LBL_VOLT_SENSOR", "Sensor de voltaje {0}"},
{"LBL_VOLT_SENSOR_ALTERNATE", "Sensor de voltaje {0} {1}"},
{"LBL_VOLT_PS", "Voltios de fuente de alimentación {0} {1}"},
{"LBL_VOLT_VRM", "VRM {0}"},
{"LBL_VOLT_SYSTEM_BATTERY", "Voltaje de la batería del sistema"},
{"LBL_VOLT_TERMINATOR", "Voltaje de terminador"},
{"LBL_VOLT_UNKNOWN", "Voltaje desconocido"},
{"UNIT_VOLTS", "Voltios"},
{"UNIT_MILLIVOLTS", "Milivoltios"},
{"LBL_TEMP_CPU", "Temperatura de CPU {0} "},
{"LBL_TEMP_PS", "Temperatura de fuente de alimentación {0}"},
{"LBL_TEMP_CENTER_CARD", "Temperatura de tarjeta central"},
{"LBL_TEMP_MGMT_PROC", "Temperatura de procesador de servicio"},
{"LBL_TEMP_AMBIENT", "Temperatura ambiente"},
{"LBL_TEMP_EXHAUST", "Temperatura de escape"},
{"LBL_TEMP_IO_AREA", "Temperatura de área de E/S"},
{"LBL_TEMP_PCI_AREA", "Temperatura de área de PCI"},
{"LBL_TEMP_CPU_AREA", "Temperatura de área de CPU"},
{"LBL_TEMP_MEM_AREA", "Temperatura de área de memoria"},
{"LBL_TEMP_BEM", "Temperatura del Módulo de expansión Blade"},
{"LBL_TEMP_DASD", "Sensor de temperatura de DASD {0}"},
{"LBL_PS_REDUNDANCY", "Redundancia de subsistema de alimentación"},
{"LBL_POWER_STATE", "Estado de alimentación"},
{"LBL_TEMP_UNKNOWN", "Temperatura desconocida"},
{"UNIT_CELCIUS", "grados Celsius"},
{"UNIT_FAHRENHEIT", "grados Fahrenheit"},
{"UNIT_RPM", "RPM"},
{"UNIT_PERCENT", "% de máx"},
{"UNIT_UNKNOWN", "Unidades desconocidas"},
{"VOLT_ALT_ALTERNATE", "Alternativo"},
{"VOLT_ALT_AUX", "Auxiliar"},
{"VOLT_ALT_IO", "E/S"},
{"VOLT_ALT_IO_STANDBY", "En espera de E/S"},
{"VOLT_ALT_PCI", "PCI"},
{"VOLT_ALT_REMOTE", "Remoto"},
};
}
