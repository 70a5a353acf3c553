package com.ibm.esa.network;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Called when the URL host does not match the names of the server certificate: accepts the
 * connection only when the host equals the common name (CN) of the server certificate.
 */
public class MyHostnameVerifier implements HostnameVerifier
{
   public boolean verify(String hostname, SSLSession session)
   {
      try
      {
         Certificate[] chain = session.getPeerCertificates();
         String dn = ((X509Certificate) chain[0]).getSubjectX500Principal().getName();
         for (Rdn rdn : new LdapName(dn).getRdns())
            if (rdn.getType().equalsIgnoreCase("CN") && hostname.equalsIgnoreCase(String.valueOf(rdn.getValue())))
               return true;
      }
      catch (SSLPeerUnverifiedException e)
      {
      }
      catch (InvalidNameException e)
      {
      }
      return false;
   }
}
