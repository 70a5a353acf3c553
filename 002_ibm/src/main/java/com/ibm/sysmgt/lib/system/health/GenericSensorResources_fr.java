/*
 * Holds the French strings for sensor health reports in one key/value table served through
 * ListResourceBundle. getBundle picks it for French locales by its _fr suffix and asks the parent
 * bundle for any key it lacks. The keys match those of the other locale tables, so a caller
 * formats the same key with the same arguments whatever the language.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * The package, class name and public no-argument constructor are what ResourceBundle needs to find
 * and create this bundle. Renaming it stops French lookup, and getBundle then falls back to
 * another bundle.
 */
public class GenericSensorResources_fr extends ListResourceBundle
{
	 @Override
	 public Object[][] getContents()
	 {
	     // Hands back the static array itself; ListResourceBundle turns it into its own map on the
	     // first key lookup and does not call this again for that instance.
	     return contents;
	 }
	 /**
	  * Entries that carry placeholders write an apostrophe as two quote marks, the MessageFormat
	  * escape for one literal apostrophe, so "Seuil d''avertissement dépassé" prints with a single
	  * one. Entries without placeholders use a plain apostrophe. Word order can move a slot: with
	  * argument X, LBL_VOLT_SENSOR reads "X Capteur de tension", yet {0} still takes the first
	  * argument.
	  */
	 private static final Object[][] contents = 
		{	
			{"VAL_STAT_OFFLINE", "Hors ligne/Inconnu"},
			{"VAL_PRES_PRESENT", "Présent"},
			{"VAL_PRES_NOTPRESENT", "Non présent"},
			{"VAL_STAT_OVER_HIGH_HARD", "Seuil de fermeture forcée trop élevé, lecture en cours = {0} {1}"},
			{"VAL_STAT_OVER_HIGH_SOFT", "Seuil de fermeture graduelle trop élevé, lecture en cours = {0} {1}"},
			{"VAL_STAT_OVER_HIGH_WARNING", "Seuil d''avertissement dépassé, lecture en cours = {0} {1}"},
			{"VAL_STAT_NORMAL", "Normal"},
			{"VAL_STAT_NORMAL_WITH_READING", "Lecture en cours, normal = {0} {1} "},
			{"VAL_STAT_SPEED", "Vitesse actuelle = {0} {1}"},
			{"VAL_STAT_STOPPED", "Arrêté"},
			{"VAL_STAT_UNDER_LOW_HARD", "Seuil de fermeture forcée trop bas, lecture en cours = {0} {1} "},
			{"VAL_STAT_UNDER_LOW_SOFT", "Seuil de fermeture graduelle trop bas, lecture en cours = {0} {1}"},
			{"VAL_STAT_UNDER_LOW_WARNING", "Limite inférieure d''avertissement dépassée, lecture en cours = {0} {1}"},
			{"VAL_STAT_UNKNOWN", "Inconnu"},
			{"VAL_STAT_UNKNOWN_WITH_READING", "Lecture en cours = {0} {1}"},
			{"VAL_EXP_EXPECTED", "Prévu"},
			{"VAL_EXP_NOTEXPECTED", "Imprévu"},
			{"VAL_REDUNDANCY_REDUNDANT", "Redondant"},
			{"VAL_REDUNDANCY_NONREDUNDANT", "Non redondant"},
			{"VAL_STAT_FAILED", "Echec"},
			{"LBL_FAN", "Ventilateur {0}"},
			{"LBL_PS", "Alimentation électrique {0}"},
			{"LBL_VOLT_SENSOR", "{0} Capteur de tension"},
			{"LBL_VOLT_SENSOR_ALTERNATE", "{0} {1} Capteur de tension"},
			{"LBL_VOLT_PS", "Alimentation électrique {0} {1} volts"},
			{"LBL_VOLT_VRM", "Régulateur de tension {0}"},
			{"LBL_VOLT_SYSTEM_BATTERY", "Tension de la pile système"},
			{"LBL_VOLT_TERMINATOR", "Tension du module de terminaison"},
			{"LBL_VOLT_UNKNOWN", "Tension inconnue"},
			{"UNIT_VOLTS", "Volts"},
			{"UNIT_MILLIVOLTS", "Millivolts"},
			{"LBL_TEMP_CPU", "Température de l''unité centrale {0} "},
			{"LBL_TEMP_PS", "Température de l''alimentation {0}"},
			{"LBL_TEMP_CENTER_CARD", "Température de la carte centrale"},
			{"LBL_TEMP_MGMT_PROC", "Température du processeur de support"},
			{"LBL_TEMP_AMBIENT", "Température ambiante"},
			{"LBL_TEMP_EXHAUST", "Température d'évacuation"},
			{"LBL_TEMP_IO_AREA", "Température de la zone des entrées-sorties"},
			{"LBL_TEMP_PCI_AREA", "Température de la zone PCI"},
			{"LBL_TEMP_CPU_AREA", "Température dans la zone de l'unité centrale"},
			{"LBL_TEMP_MEM_AREA", "Température de la zone mémoire"},
			{"LBL_TEMP_BEM", "Température du module d'extension lame"},
			{"LBL_TEMP_DASD", "Capteur thermique DASD {0}"},
			{"LBL_PS_REDUNDANCY", "Redondance du sous-système Power"},
			{"LBL_POWER_STATE", "Etat de l'alimentation"},
			{"LBL_TEMP_UNKNOWN", "Température inconnue"},
			{"UNIT_CELCIUS", "degrés Celsius"},
            {"UNIT_FAHRENHEIT", "degrés Fahrenheit"},
			{"UNIT_RPM", "tr/mn"},
			{"UNIT_PERCENT", "% de la valeur maximale"},
			{"UNIT_UNKNOWN", "Unités inconnues"},
			{"VOLT_ALT_ALTERNATE", "Alterné"},
			{"VOLT_ALT_AUX", "Auxiliaire"},
			{"VOLT_ALT_IO", "ES"},
			{"VOLT_ALT_IO_STANDBY", "Veille E/S"},
			{"VOLT_ALT_PCI", "PCI"},
			{"VOLT_ALT_REMOTE", "Distant"},
	};
}
