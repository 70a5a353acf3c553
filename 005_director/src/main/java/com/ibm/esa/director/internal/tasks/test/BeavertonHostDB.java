/*
 * Serves fixed sets of machine properties for a list of known test hosts, keyed by host name. A
 * static initializer builds one Hashtable per host once, when the class loads, using the same
 * "system.*" keys. getSystemProperties then picks a table by searching the lowercased name for
 * each host keyword in a fixed order. When nothing matches it returns an empty table, so every key
 * lookup on the result yields null. The returned tables are the shared static instances, not
 * copies, so a caller that changes one changes it for every later caller.
 */
package com.ibm.esa.director.internal.tasks.test;

import java.util.Hashtable;

public class BeavertonHostDB 
{
   /**
    * One table per host, each filled in the static block below. Most hold the ten keys machine
    * model and type, manufacturer, os, os version, host name, serial, os name, model and os arch;
    * blademm holds fewer.
    */
   private static Hashtable blade1;
   private static Hashtable blade2;
   private static Hashtable moonunit;
   private static Hashtable dweezil;
   private static Hashtable spartacus;
   private static Hashtable leonidas;
   private static Hashtable heracles;
   private static Hashtable helios;
   private static Hashtable poseidon;
   private static Hashtable yappa;
   private static Hashtable tappa;
   private static Hashtable zappa;
   private static Hashtable blademm;
   private static Hashtable bigfoot;
   private static Hashtable prometheus;
   private static Hashtable sadell1winxp1;
   private static Hashtable sadell1winxp2;
   private static Hashtable sadell1winxp3;
   /**
    * Only this table is created at declaration and never filled, so a call such as
    * get("system.serial") on it returns null. getSystemProperties returns it as the fallback for
    * names that match no keyword.
    */
   private static Hashtable unknown = new Hashtable();

   /**
    * Runs once when the class is loaded, so every field is filled before getSystemProperties can
    * be called. The host name stored in each table is the host keyword followed by the same
    * ".lab.example" domain that DiscoveryHelperTask appends when it tries a long name.
    */
   static
   {
      blade1 = new Hashtable();
      blade1.put("system.ibm.machine.model", "GGX");
      blade1.put("system.manufacturer", "IBM");
      blade1.put("system.ibm.machine.type", "8832");
      blade1.put("system.os", "Windows");
      blade1.put("system.os.version", "5.2");
      blade1.put("system.host.name", "blade1.lab.example");
      blade1.put("system.serial", "KPRG731");
      blade1.put("system.os.name", "Windows 2003");
      blade1.put("system.model", "GGX");
      blade1.put("system.os.arch", "x86");

      blade2 = new Hashtable();
      blade2.put("system.ibm.machine.model", "GGX");
      blade2.put("system.manufacturer", "IBM");
      blade2.put("system.ibm.machine.type", "8832");
      blade2.put("system.os", "Linux");
      blade2.put("system.os.version", "2.6");
      blade2.put("system.host.name", "blade2.lab.example");
      blade2.put("system.serial", "KPRG732");
      blade2.put("system.os.name", "RedHat Linux 4");
      blade2.put("system.model", "GGX");
      blade2.put("system.os.arch", "x86");

      moonunit = new Hashtable();
      moonunit.put("system.ibm.machine.model", "41X");
      moonunit.put("system.manufacturer", "IBM");
      moonunit.put("system.ibm.machine.type", "8842");
      moonunit.put("system.os", "Linux");
      moonunit.put("system.os.version", "2.6");
      moonunit.put("system.host.name", "moonunit.lab.example");
      moonunit.put("system.serial", "KPGKF3B");
      moonunit.put("system.os.name", "RedHat Linux 4");
      moonunit.put("system.model", "41X");
      moonunit.put("system.os.arch", "PPC");

      dweezil = new Hashtable();
      dweezil.put("system.ibm.machine.model", "41X");
      dweezil.put("system.manufacturer", "IBM");
      dweezil.put("system.ibm.machine.type", "8842");
      dweezil.put("system.os", "Linux");
      dweezil.put("system.os.version", "2.6");
      dweezil.put("system.host.name", "dweezil.lab.example");
      dweezil.put("system.serial", "KPGKF2Z");
      dweezil.put("system.os.name", "SESE 9");
      dweezil.put("system.model", "41X");
      dweezil.put("system.os.arch", "PPC");

      spartacus = new Hashtable();
      spartacus.put("system.ibm.machine.model", "22U");
      spartacus.put("system.manufacturer", "IBM");
      spartacus.put("system.ibm.machine.type", "8837");
      spartacus.put("system.os", "Windows");
      spartacus.put("system.os.version", "5.2");
      spartacus.put("system.host.name", "spartacus.lab.example");
      spartacus.put("system.serial", "KPWB947");
      spartacus.put("system.os.name", "Windows 2003");
      spartacus.put("system.model", "22U");
      spartacus.put("system.os.arch", "x86");

      leonidas = new Hashtable();
      leonidas.put("system.ibm.machine.model", "22U");
      leonidas.put("system.manufacturer", "IBM");
      leonidas.put("system.ibm.machine.type", "8837");
      leonidas.put("system.os", "Windows");
      leonidas.put("system.os.version", "5.2");
      leonidas.put("system.host.name", "leonidas.lab.example");
      leonidas.put("system.serial", "KPWB882");
      leonidas.put("system.os.name", "Windows 2003");
      leonidas.put("system.model", "22U");
      leonidas.put("system.os.arch", "x86");

      heracles = new Hashtable();
      heracles.put("system.ibm.machine.model", "HAX");
      heracles.put("system.manufacturer", "IBM");
      heracles.put("system.ibm.machine.type", "8837");
      heracles.put("system.os", "Windows");
      heracles.put("system.os.version", "5.2");
      heracles.put("system.host.name", "heracles.lab.example");
      heracles.put("system.serial", "KPWB345");
      heracles.put("system.os.name", "Windows 2003");
      heracles.put("system.model", "HAX");
      heracles.put("system.os.arch", "x86");

      // The same key names are used whatever the manufacturer, so "system.ibm.machine.type" also
      // holds a value here. For this host and poseidon, "system.model" and
      // "system.ibm.machine.model" hold different values, while most other tables repeat one value
      // under both keys.
      helios = new Hashtable();
      helios.put("system.ibm.machine.model", "1MU");
      helios.put("system.manufacturer", "DELL");
      helios.put("system.ibm.machine.type", "PE1750");
      helios.put("system.os", "Windows");
      helios.put("system.os.version", "5.2");
      helios.put("system.host.name", "helios.lab.example");
      helios.put("system.serial", "ZYPFS31");
      helios.put("system.os.name", "Windows 2003");
      helios.put("system.model", "z801");
      helios.put("system.os.arch", "x86");

      poseidon = new Hashtable();
      poseidon.put("system.ibm.machine.model", "1MU");
      poseidon.put("system.manufacturer", "DELL");
      poseidon.put("system.ibm.machine.type", "PE1750");
      poseidon.put("system.os", "Windows");
      poseidon.put("system.os.version", "5.2");
      poseidon.put("system.host.name", "poseidon.lab.example");
      poseidon.put("system.serial", "5YPFS81");
      poseidon.put("system.os.name", "Windows 2003");
      poseidon.put("system.model", "z801");
      poseidon.put("system.os.arch", "x86");

      // bladecenter mgmt module
      blademm = new Hashtable();
      // This table has no "system.os", "system.os.version", "system.os.name" or "system.os.arch"
      // entries, so lookups of those keys return null, just as for the unknown table.
      blademm.put("system.ibm.machine.model", "2XX");
      blademm.put("system.manufacturer", "IBM");
      blademm.put("system.ibm.machine.type", "8677");
      blademm.put("system.host.name", "blademm.lab.example");
      blademm.put("system.serial", "5YPFS81");
      blademm.put("system.model", "2XX");

      yappa = new Hashtable();
      yappa.put("system.ibm.machine.model", "51Y");
      yappa.put("system.manufacturer", "IBM");
      yappa.put("system.ibm.machine.type", "8664");
      yappa.put("system.os", "Windows");
      yappa.put("system.os.version", "5.2");
      yappa.put("system.host.name", "yappa.lab.example");
      yappa.put("system.serial", "23M1249");
      yappa.put("system.os.name", "Windows 2003");
      yappa.put("system.model", "51Y");
      yappa.put("system.os.arch", "x86");

      tappa = new Hashtable();
      tappa.put("system.ibm.machine.model", "5RY");
      tappa.put("system.manufacturer", "IBM");
      tappa.put("system.ibm.machine.type", "8682");
      tappa.put("system.os", "Linux");
      tappa.put("system.os.version", "2.6");
      tappa.put("system.host.name", "tappa.lab.example");
      tappa.put("system.serial", "78L8587");
      tappa.put("system.os.name", "RedHat Linux 3");
      tappa.put("system.model", "5RY");
      tappa.put("system.os.arch", "x86");

      zappa = new Hashtable();
      zappa.put("system.ibm.machine.model", "8RY");
      zappa.put("system.manufacturer", "IBM");
      zappa.put("system.ibm.machine.type", "8681");
      zappa.put("system.os", "Windows");
      zappa.put("system.os.version", "5.1");
      zappa.put("system.host.name", "zappa.lab.example");
      zappa.put("system.serial", "23D7910");
      zappa.put("system.os.name", "Windows 2000");
      zappa.put("system.model", "8RY");
      zappa.put("system.os.arch", "x86");

      bigfoot = new Hashtable();
      bigfoot.put("system.ibm.machine.model", "1BZ");
      bigfoot.put("system.manufacturer", "IBM");
      bigfoot.put("system.ibm.machine.type", "8688");
      bigfoot.put("system.os", "Linux");
      bigfoot.put("system.os.version", "2.6");
      bigfoot.put("system.host.name", "bigfoot.lab.example");
      bigfoot.put("system.serial", "23B2006");
      bigfoot.put("system.os.name", "SUSE 9");
      bigfoot.put("system.model", "1BZ");
      bigfoot.put("system.os.arch", "x64");

      prometheus = new Hashtable();
      prometheus.put("system.ibm.machine.model", "41X");
      prometheus.put("system.manufacturer", "IBM");
      prometheus.put("system.ibm.machine.type", "8678");
      prometheus.put("system.os", "Windows");
      prometheus.put("system.os.version", "5.2");
      prometheus.put("system.host.name", "prometheus.lab.example");
      prometheus.put("system.serial", "38B4006");
      prometheus.put("system.os.name", "Windows 2003");
      prometheus.put("system.model", "41X");
      prometheus.put("system.os.arch", "x86");

      sadell1winxp1 = new Hashtable();
      sadell1winxp1.put("system.ibm.machine.model", "41X");
      sadell1winxp1.put("system.manufacturer", "IBM");
      sadell1winxp1.put("system.ibm.machine.type", "8678");
      sadell1winxp1.put("system.os", "Windows");
      sadell1winxp1.put("system.os.version", "5.2");
      sadell1winxp1.put("system.host.name", "sadell1winxp1.lab.example");
      sadell1winxp1.put("system.serial", "38B4117");
      sadell1winxp1.put("system.os.name", "Windows XP");
      sadell1winxp1.put("system.model", "41X");
      sadell1winxp1.put("system.os.arch", "x86");

      sadell1winxp2 = new Hashtable();
      sadell1winxp2.put("system.ibm.machine.model", "41X");
      sadell1winxp2.put("system.manufacturer", "IBM");
      sadell1winxp2.put("system.ibm.machine.type", "8678");
      sadell1winxp2.put("system.os", "Windows");
      sadell1winxp2.put("system.os.version", "5.2");
      sadell1winxp2.put("system.host.name", "sadell1winxp2.lab.example");
      sadell1winxp2.put("system.serial", "38B4118");
      sadell1winxp2.put("system.os.name", "Windows XP");
      sadell1winxp2.put("system.model", "41X");
      sadell1winxp2.put("system.os.arch", "x86");

      sadell1winxp3 = new Hashtable();
      sadell1winxp3.put("system.ibm.machine.model", "41X");
      sadell1winxp3.put("system.manufacturer", "IBM");
      sadell1winxp3.put("system.ibm.machine.type", "8678");
      sadell1winxp3.put("system.os", "Windows");
      sadell1winxp3.put("system.os.version", "5.2");
      sadell1winxp3.put("system.host.name", "sadell1winxp3.lab.example");
      sadell1winxp3.put("system.serial", "38B4119");
      sadell1winxp3.put("system.os.name", "Windows XP");
      sadell1winxp3.put("system.model", "41X");
      sadell1winxp3.put("system.os.arch", "x86");
   }    

   /**
    * Lowercases the name, then tests each keyword with indexOf in the order written and returns
    * the table of the first keyword found anywhere in the string. A match is a substring test, not
    * an equality test, so "BLADE1.lab.example" becomes "blade1.lab.example" and returns blade1,
    * and "blade10" would also return blade1. A name that contains no keyword gets the shared empty
    * table. A null name throws NullPointerException on the toLowerCase call.
    */
   public final static Hashtable getSystemProperties(String systemName)
   {
      // Every keyword below is lowercase, so lowercasing first makes the match case-insensitive.
      systemName = systemName.toLowerCase();
      if (systemName.indexOf("blade1") != -1) {
         return blade1;
      } else if (systemName.indexOf("blade2") != -1) {
         return blade2;
      } else if (systemName.indexOf("moonunit") != -1) {
         return moonunit;
      } else if (systemName.indexOf("spartacus") != -1) {
         return spartacus;
      } else if (systemName.indexOf("leonidas") != -1) {
         return leonidas;
      } else if (systemName.indexOf("heracles") != -1) {
         return heracles;
      } else if (systemName.indexOf("helios") != -1) {
         return helios;
      } else if (systemName.indexOf("poseidon") != -1) {
         return poseidon;
      } else if (systemName.indexOf("blademm") != -1) {
         // No two keywords overlap as substrings, so only a name that holds two different keywords
         // depends on this order. For example, "blademm-blade1" returns blade1 because that test
         // comes first.
         return blademm;
      } else if (systemName.indexOf("zappa") != -1) {
         return zappa;
      } else if (systemName.indexOf("yappa") != -1) {
         return yappa;
      } else if (systemName.indexOf("tappa") != -1) {
         return tappa;
      } else if (systemName.indexOf("dweezil") != -1) {
         return dweezil;
      } else if (systemName.indexOf("bigfoot") != -1) {
         return bigfoot;
      } else if (systemName.indexOf("prometheus") != -1) {
         return prometheus;
      } else if (systemName.indexOf("sadell1winxp1") != -1) {
         return sadell1winxp1;
      } else if (systemName.indexOf("sadell1winxp2") != -1) {
         return sadell1winxp2;
      } else if (systemName.indexOf("sadell1winxp3") != -1) {
         // Falling through every test reaches the final else, which returns the empty unknown
         // table instead of null, so callers can call get on the result without a null check.
         return sadell1winxp3;
      } else
         return unknown;
   }
}
