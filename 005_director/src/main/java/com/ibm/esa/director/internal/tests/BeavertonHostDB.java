/*
 * Supplies fixed property tables for a set of simulated hosts. The static initializer fills each
 * Hashtable once with machine type and model, manufacturer, serial, host name and operating system
 * values. getSystemProperties picks one table by looking for a host keyword inside a given system
 * name. The returned tables are shared static instances, so a caller that changes one changes it
 * for every later caller.
 */
package com.ibm.esa.director.internal.tests;

import java.util.Hashtable;

/**
 * Simulated system properties for a fixed set of test hosts.
 */
public class BeavertonHostDB
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";
    /**
     * Full entries carry ten keys: machine model and type, manufacturer, serial, host name, OS
     * family, version, name and arch, plus system.model.
     */
    private static Hashtable blade1         = new Hashtable();
    private static Hashtable blade2         = new Hashtable();
    private static Hashtable moonunit       = new Hashtable();
    private static Hashtable dweezil        = new Hashtable();
    private static Hashtable spartacus      = new Hashtable();
    private static Hashtable leonidas       = new Hashtable();
    private static Hashtable heracles       = new Hashtable();
    private static Hashtable helios         = new Hashtable();
    private static Hashtable poseidon       = new Hashtable();
    private static Hashtable yappa          = new Hashtable();
    private static Hashtable tappa          = new Hashtable();
    private static Hashtable zappa          = new Hashtable();
    /**
     * blademm has no OS keys, so a lookup of system.os on it returns null.
     */
    private static Hashtable blademm        = new Hashtable();
    /**
     * bigfoot is the only entry whose os.arch is x64.
     */
    private static Hashtable bigfoot         = new Hashtable();
    /**
     * unknown is the fallback for names that match no keyword, and it holds only four hardware
     * keys.
     */
    private static Hashtable unknown        = new Hashtable();

    /**
     * Runs once when the class loads, so every table is filled before getSystemProperties can hand
     * it out.
     */
    static
    {
        blade1.put("system.ibm.machine.model", "GGX");
        blade1.put("system.manufacturer", "IBM");
        blade1.put("system.ibm.machine.type", "8832");
        blade1.put("system.os", "Windows");
        blade1.put("system.os.version", "5.2");
        blade1.put("system.host.name", "host01.example");
        blade1.put("system.serial", "KPRG731");
        blade1.put("system.os.name", "Windows 2003");
        blade1.put("system.model", "GGX");
        blade1.put("system.os.arch", "x86");

        // blade2 shares blade1's hardware values and differs in OS, host name and serial.
        blade2.put("system.ibm.machine.model", "GGX");
        blade2.put("system.manufacturer", "IBM");
        blade2.put("system.ibm.machine.type", "8832");
        blade2.put("system.os", "Linux");
        blade2.put("system.os.version", "2.6");
        blade2.put("system.host.name", "host02.example");
        blade2.put("system.serial", "KPRG732");
        blade2.put("system.os.name", "RedHat Linux 4");
        blade2.put("system.model", "GGX");
        blade2.put("system.os.arch", "x86");

        // moonunit has the same machine type and model as dweezil; the two differ in host name,
        // serial and OS name.
        moonunit.put("system.ibm.machine.model", "41X");
        moonunit.put("system.manufacturer", "IBM");
        moonunit.put("system.ibm.machine.type", "8842");
        moonunit.put("system.os", "Linux");
        moonunit.put("system.os.version", "2.6");
        moonunit.put("system.host.name", "host03.example");
        moonunit.put("system.serial", "KPGKF3B");
        moonunit.put("system.os.name", "RedHat Linux 4");
        moonunit.put("system.model", "41X");
        moonunit.put("system.os.arch", "PPC");

        dweezil.put("system.ibm.machine.model", "41X");
        dweezil.put("system.manufacturer", "IBM");
        dweezil.put("system.ibm.machine.type", "8842");
        dweezil.put("system.os", "Linux");
        dweezil.put("system.os.version", "2.6");
        dweezil.put("system.host.name", "host04.example");
        dweezil.put("system.serial", "KPGKF2Z");
        dweezil.put("system.os.name", "SESE 9");
        dweezil.put("system.model", "41X");
        dweezil.put("system.os.arch", "PPC");

        // spartacus, leonidas and heracles share a machine type, and heracles alone has a
        // different model.
        spartacus.put("system.ibm.machine.model", "22U");
        spartacus.put("system.manufacturer", "IBM");
        spartacus.put("system.ibm.machine.type", "8837");
        spartacus.put("system.os", "Windows");
        spartacus.put("system.os.version", "5.2");
        spartacus.put("system.host.name", "host05.example");
        spartacus.put("system.serial", "KPWB947");
        spartacus.put("system.os.name", "Windows 2003");
        spartacus.put("system.model", "22U");
        spartacus.put("system.os.arch", "x86");

        leonidas.put("system.ibm.machine.model", "22U");
        leonidas.put("system.manufacturer", "IBM");
        leonidas.put("system.ibm.machine.type", "8837");
        leonidas.put("system.os", "Windows");
        leonidas.put("system.os.version", "5.2");
        leonidas.put("system.host.name", "host06.example");
        leonidas.put("system.serial", "KPWB882");
        leonidas.put("system.os.name", "Windows 2003");
        leonidas.put("system.model", "22U");
        leonidas.put("system.os.arch", "x86");

        heracles.put("system.ibm.machine.model", "HAX");
        heracles.put("system.manufacturer", "IBM");
        heracles.put("system.ibm.machine.type", "8837");
        heracles.put("system.os", "Windows");
        heracles.put("system.os.version", "5.2");
        heracles.put("system.host.name", "host07.example");
        heracles.put("system.serial", "KPWB345");
        heracles.put("system.os.name", "Windows 2003");
        heracles.put("system.model", "HAX");
        heracles.put("system.os.arch", "x86");

        // helios, like poseidon, has a system.model that differs from its
        // system.ibm.machine.model.
        helios.put("system.ibm.machine.model", "1MU");
        helios.put("system.manufacturer", "DELL");
        helios.put("system.ibm.machine.type", "PE1750");
        helios.put("system.os", "Windows");
        helios.put("system.os.version", "5.2");
        helios.put("system.host.name", "host08.example");
        helios.put("system.serial", "ZYPFS31");
        helios.put("system.os.name", "Windows 2003");
        helios.put("system.model", "z801");
        helios.put("system.os.arch", "x86");

        poseidon.put("system.ibm.machine.model", "1MU");
        poseidon.put("system.manufacturer", "DELL");
        poseidon.put("system.ibm.machine.type", "PE1750");
        poseidon.put("system.os", "Windows");
        poseidon.put("system.os.version", "5.2");
        poseidon.put("system.host.name", "host09.example");
        poseidon.put("system.serial", "5YPFS81");
        poseidon.put("system.os.name", "Windows 2003");
        poseidon.put("system.model", "z801");
        poseidon.put("system.os.arch", "x86");

        // blademm holds hardware keys only, and its serial equals poseidon's, so a lookup by
        // serial cannot tell the two apart.
        blademm.put("system.ibm.machine.model", "2XX");
        blademm.put("system.manufacturer", "IBM");
        blademm.put("system.ibm.machine.type", "8677");
        blademm.put("system.host.name", "host10.example");
        blademm.put("system.serial", "5YPFS81");
        blademm.put("system.model", "2XX");

        yappa.put("system.ibm.machine.model", "51Y");
        yappa.put("system.manufacturer", "IBM");
        yappa.put("system.ibm.machine.type", "8664");
        yappa.put("system.os", "Windows");
        yappa.put("system.os.version", "5.2");
        yappa.put("system.host.name", "host11.example");
        yappa.put("system.serial", "23M1249");
        yappa.put("system.os.name", "Windows 2003");
        yappa.put("system.model", "51Y");
        yappa.put("system.os.arch", "x86");

        tappa.put("system.ibm.machine.model", "5RY");
        tappa.put("system.manufacturer", "IBM");
        tappa.put("system.ibm.machine.type", "8682");
        tappa.put("system.os", "Linux");
        tappa.put("system.os.version", "2.6");
        tappa.put("system.host.name", "host12.example");
        tappa.put("system.serial", "78L8587");
        tappa.put("system.os.name", "RedHat Linux 3");
        tappa.put("system.model", "5RY");
        tappa.put("system.os.arch", "x86");

        // zappa is the only Windows entry with OS version 5.1; the others use 5.2.
        zappa.put("system.ibm.machine.model", "8RY");
        zappa.put("system.manufacturer", "IBM");
        zappa.put("system.ibm.machine.type", "8681");
        zappa.put("system.os", "Windows");
        zappa.put("system.os.version", "5.1");
        zappa.put("system.host.name", "host13.example");
        zappa.put("system.serial", "23D7910");
        zappa.put("system.os.name", "Windows 2000");
        zappa.put("system.model", "8RY");
        zappa.put("system.os.arch", "x86");

        bigfoot.put("system.ibm.machine.model", "1BZ");
        bigfoot.put("system.manufacturer", "IBM");
        bigfoot.put("system.ibm.machine.type", "8688");
        bigfoot.put("system.os", "Linux");
        bigfoot.put("system.os.version", "2.6");
        bigfoot.put("system.host.name", "host14.example");
        bigfoot.put("system.serial", "23B2006");
        bigfoot.put("system.os.name", "SUSE 9");
        bigfoot.put("system.model", "1BZ");
        bigfoot.put("system.os.arch", "x64");

        // unknown copies bigfoot's four hardware values but has no host name, serial or OS keys.
        unknown.put("system.ibm.machine.model", "1BZ");
        unknown.put("system.manufacturer", "IBM");
        unknown.put("system.ibm.machine.type", "8688");
        unknown.put("system.model", "1BZ");
        
    }

    /*
     * Returns the properties of the first known host whose name occurs in
     * systemName, or a generic entry if none matches.
     */
    public static final Hashtable getSystemProperties(String systemName)
    {
        // The lookup is printed before matching; a null name prints as "null" here and then throws
        // NullPointerException on the next line.
        System.out.println("getSystemProperties() for " + systemName);
        // Every keyword below is lower case, so lower-casing the input makes the match
        // case-insensitive.
        systemName = systemName.toLowerCase();
        // Matching is by substring, and the first hit in this order wins. For example,
        // "rack-blademm-1" contains neither "blade1" nor "blade2" and so reaches the blademm
        // branch, while "blade10" contains "blade1" and returns blade1.
        if (systemName.indexOf("blade1") != -1)
        {
            return blade1;
        }
        else if (systemName.indexOf("blade2") != -1)
        {
            return blade2;
        }
        else if (systemName.indexOf("moonunit") != -1)
        {
            return moonunit;
        }
        else if (systemName.indexOf("spartacus") != -1)
        {
            return spartacus;
        }
        else if (systemName.indexOf("leonidas") != -1)
        {
            return leonidas;
        }
        else if (systemName.indexOf("heracles") != -1)
        {
            return heracles;
        }
        else if (systemName.indexOf("helios") != -1)
        {
            return helios;
        }
        else if (systemName.indexOf("poseidon") != -1)
        {
            return poseidon;
        }
        else if (systemName.indexOf("blademm") != -1)
        {
            return blademm;
        }
        else if (systemName.indexOf("zappa") != -1)
        {
            return zappa;
        }
        else if (systemName.indexOf("yappa") != -1)
        {
            return yappa;
        }
        else if (systemName.indexOf("tappa") != -1)
        {
            return tappa;
        }
        else if (systemName.indexOf("dweezil") != -1)
        {
            return dweezil;
        }
        else if (systemName.indexOf("bigfoot") != -1)
        {
            return bigfoot;
        }

        // Any name without a keyword ends here, including an empty string, and the caller gets
        // only the hardware keys.
        return unknown;
    }
}
