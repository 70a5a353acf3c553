/*
 * Stand-in for the support-service client library (vendor library, not served): a profile, i.e.
 * the identity, contacts and associations the service keeps for one system, known by an entity
 * id that the service hands out at enrolment. The default profile's entity id is kept in
 * defaultProfile.properties of the root data directory; other profiles' ids are kept in the
 * platform extension's secure store under their credential handle.
 */
package com.ibm.ecc.common;

import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Identity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ProfileContext {

    static final String DEFAULT_PROFILE_FILE = "defaultProfile.properties";

    private boolean isDefault;
    private CredentialHandle handle;
    private String entityId;
    private Identity identity;
    private Contact[] contacts;
    private CredentialHandle[] associations;

    public void associateWithDefaultProfile() {
        isDefault = true;
        handle = null;
        entityId = null;
    }

    public void associateWithProvidedProfile(CredentialHandle handle) throws ECCException {
        isDefault = false;
        this.handle = handle;
        entityId = null;
    }

    /** Enrols a new profile under the handle; error id 1030 when the handle is already in use. */
    public void create(CredentialHandle handle, Identity identity, Contact[] contacts) throws ECCException {
        DefaultPlatformExtension store = DefaultPlatformExtension.getInstance();
        if (store.retrieveSecurely(handle.getHandle()) != null) {
            throw new ECCException("Profile.HandleExists", "Credential handle " + handle.getHandle() + " already exists",
                    ECCException.HANDLE_EXISTS, null);
        }
        Map<String, String> h = headers(identity, contacts);
        h.put("X-Handle", handle.getHandle());
        String id = ServiceTransport.call("POST", "/profile", h, null).trim();
        store.storeSecurely(id, handle.getHandle());
        this.handle = handle;
        this.identity = identity;
        this.contacts = contacts;
        this.isDefault = false;
        this.entityId = id;
    }

    public String getEntityId() throws ECCException {
        if (entityId == null) {
            if (isDefault) {
                entityId = loadDefault();
                if (entityId == null) {
                    Map<String, String> h = headers(identity, contacts);
                    h.put("X-Handle", "default");
                    entityId = ServiceTransport.call("POST", "/profile", h, null).trim();
                    saveDefault(entityId);
                }
            } else if (handle != null) {
                entityId = DefaultPlatformExtension.getInstance().retrieveSecurely(handle.getHandle());
            }
            if (entityId == null) {
                throw new ECCException("Profile.NotAssociated", "No profile is associated");
            }
        }
        return entityId;
    }

    public CredentialHandle getCredentialHandle() {
        return handle;
    }

    public Identity getIdentity() {
        return identity;
    }

    public void setIdentity(Identity identity) throws ECCException {
        this.identity = identity;
    }

    public void setContacts(Contact[] contacts) throws ECCException {
        this.contacts = contacts;
    }

    public void setAssociations(CredentialHandle[] associations) throws ECCException {
        this.associations = associations;
    }

    /** Sends the profile's identity, contacts and associated entity ids to the service. */
    public void updateSystemInformation() throws ECCException {
        Map<String, String> h = headers(identity, contacts);
        h.put("X-Entity", getEntityId());
        if (associations != null) {
            StringBuilder sb = new StringBuilder();
            for (CredentialHandle a : associations) {
                if (a == null) {
                    continue;
                }
                String id = DefaultPlatformExtension.getInstance().retrieveSecurely(a.getHandle());
                if (id != null) {
                    sb.append(sb.length() > 0 ? "," : "").append(id);
                }
            }
            h.put("X-Associations", sb.toString());
        }
        ServiceTransport.call("PUT", "/profile", h, null);
    }

    /** Hands pending associations to the service and ends the context. */
    public void close() throws ECCException {
        if (associations != null) {
            updateSystemInformation();
            associations = null;
        }
    }

    static Map<String, String> headers(Identity identity, Contact[] contacts) {
        Map<String, String> h = new LinkedHashMap<String, String>();
        if (identity != null) {
            h.put("X-Subject", identity.toString());
        }
        if (contacts != null && contacts.length > 0 && contacts[0] != null) {
            h.put("X-Contact", contacts[0].toString());
        }
        return h;
    }

    private static File defaultFile() throws ECCException {
        File root = Config.getRootDataDirectory();
        if (root == null) {
            throw new ECCException("Gen.NoRootDirectory", "Root data directory not set");
        }
        return new File(root, DEFAULT_PROFILE_FILE);
    }

    private static String loadDefault() throws ECCException {
        File f = defaultFile();
        if (!f.exists()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            throw new ECCException("Gen.IOError", e.getMessage(), 0, e);
        }
        return p.getProperty("entityId");
    }

    private static void saveDefault(String id) throws ECCException {
        Properties p = new Properties();
        p.setProperty("entityId", id);
        try (OutputStream out = new FileOutputStream(defaultFile())) {
            p.store(out, null);
        } catch (IOException e) {
            throw new ECCException("Gen.IOError", e.getMessage(), 0, e);
        }
    }
}
