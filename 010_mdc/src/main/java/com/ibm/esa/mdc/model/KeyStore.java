/*
 * Pairs a key store location with its pass phrase and keeps a list of the targets that use it.
 * Identity rests on the location alone: equals and hashCode ignore the pass phrase and the
 * associations, so two entries for the same path match in sets, maps and list lookups. getKeyStore
 * reads the line "location,passphrase" and getConfigLine writes it, with the pass phrase passed
 * through Alphabet.restore and Alphabet.convert respectively.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyStore {
    private static String thisComponent = "KeyStore";

    private String keyStoreLocation = null;
    private String keyPassPhrase = null;

    /**
     * Starts empty and changes only through addAssociation and removeAssociation, since
     * getAssociation hands out a read-only view that still reflects later changes.
     */
    private List<Target> association = null;

    public KeyStore(String keyStoreLocation, String keyPassPhrase) {
        this.keyStoreLocation = keyStoreLocation;
        this.keyPassPhrase = keyPassPhrase;

        this.association = new ArrayList<>(2);
    }

    public boolean addAssociation(Target object) {
        return this.association.add(object);
    }


    public List<Target> getAssociation() {
        return Collections.unmodifiableList(this.association);
    }

    public boolean hasAssociation() {
        return this.association.size() > 0;
    }

    public boolean containsAssociation(Target object) {
        return this.association.contains(object);
    }

    public boolean removeAssociation(Target object) {
        return this.association.remove(object);
    }


    public String getKeyStoreLocation() {
        return keyStoreLocation;
    }

    public void setKeyStoreLocation(String keyStoreLocation) {
        this.keyStoreLocation = keyStoreLocation;
    }

    public String getKeyPassPhrase() {
        return keyPassPhrase;
    }

    public void setKeyPassPhrase(String keyPassPhrase) {
        this.keyPassPhrase = keyPassPhrase;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the location contributes, matching equals; a null location gives 31 * 1 + 0 = 31.
        result = prime * result + ((this.keyStoreLocation == null) ? 0 : this.keyStoreLocation.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        KeyStore other = (KeyStore) obj;

        // Two null locations count as equal.
        if (this.keyStoreLocation == null) {
            if (other.keyStoreLocation != null) {
                return false;
            }
        } else if (!this.keyStoreLocation.equals(other.keyStoreLocation)) {
            return false;
        }

        return true;
    }

    /**
     * Convert String to KeyStore
     * 
     * @param configLine
     * @return
     */
    public static KeyStore getKeyStore(String configLine) {
        // Needs exactly two fields. The location is not trimmed, but the pass phrase is trimmed
        // before Alphabet.restore. A wrong count or a restore error logs a parsing error and
        // returns null.
        String[] config = configLine.split(",");
        if (config.length == 2) {
            String aPassword = config[1].trim();

            try {
                aPassword = Alphabet.restore(aPassword);
                return new KeyStore(config[0], aPassword);
            } catch (Exception e) {
                Logger.error(thisComponent, "Alphabet exception restoring passwordField");
                Logger.error(thisComponent, e.toString());
            }
        }

        Logger.error(thisComponent, "Parsing error for the record " + configLine);
        return null;
    }

    /**
     * Returns String representation of the key store
     * 
     * @return
     */
    public String getConfigLine() {
        // Associations are not written, so they must be rebuilt after the line is read back.
        StringBuilder sb = new StringBuilder();
        sb.append(this.keyStoreLocation);

        String aPassword = this.keyPassPhrase;

        try {
            aPassword = Alphabet.convert(aPassword);
        } catch (Exception e) {
            Logger.error(thisComponent, "Alphabet exception converting password");
            Logger.error(thisComponent, e.toString());
        }

        sb.append(",").append(aPassword);
        return sb.toString();
    }
}
