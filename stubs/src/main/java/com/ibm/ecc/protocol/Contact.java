/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a person to contact.
 */
package com.ibm.ecc.protocol;

import java.util.Arrays;

public class Contact {

    private String name;
    private String[] email;
    private Telephone[] voice;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String[] getEmail() { return email; }
    public void setEmail(String[] email) { this.email = email; }
    public Telephone[] getVoice() { return voice; }
    public void setVoice(Telephone[] voice) { this.voice = voice; }

    @Override
    public String toString() {
        return "name=" + name + ";email=" + (email == null ? "" : Arrays.toString(email))
                + ";voice=" + (voice == null ? "" : Arrays.toString(voice));
    }
}
