/*
 * Declares the operations a provider implements to read and change SNMP settings: the trap and
 * agent switches, v1 and v3 agent status, contact and location text, and per-community names,
 * addresses, hostnames and access levels. It also covers per-user v3 settings, each selected by an
 * index. Every method can throw SPException. The byte constants are the codes that the protocol
 * and level getters return and their setters take.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

public interface SNMPConfigProviderInterface
{

   /**
    * Authentication protocol codes, taken by setUserAuthenticationProtocol and returned by
    * getUserAuthenticationProtocol.
    */
   public static final byte AUTH_PROT_NONE = 1;
   public static final byte AUTH_PROT_MD5  = 2;
   public static final byte AUTH_PROT_SHA  = 3;
   
   /**
    * Privacy protocol codes for getUserPrivacyProtocol and setUserPrivacyProtocol; the defined
    * values are 1, 2 and 4, so 3 is not among them.
    */
   public static final byte PRIV_PROT_NONE = 1;
   public static final byte PRIV_PROT_DES  = 2;
   public static final byte PRIV_PROT_AES  = 4;
  
   /**
    * Access level codes, passed as the level byte of the authentication-level setters and returned
    * by their getters.
    */
   public static final byte AUTH_LEVEL_READ  = 1;
   public static final byte AUTH_LEVEL_WRITE = 2;
   public static final byte AUTH_LEVEL_TRAP  = 3;
   
   public boolean trapsEnabled() throws SPException;
   /**
    * The forms that take a boolean receive the new state and return a boolean, while the forms
    * without arguments only read the switch.
    */
   public boolean trapsEnabled(boolean enabled) throws SPException;
   
   public boolean agentEnabled() throws SPException;   
   public boolean agentEnabled(boolean enabled) throws SPException;
   
   public boolean isV1AgentEnabled() throws SPException;
   public void setV1AgentStatus(boolean enabled) throws SPException;
  
   
   public String getContactName() throws SPException;
   public boolean setContactName(String contactName) throws SPException;
   
   
   public String getSystemLocation() throws SPException;
   public boolean setSystemLocation(String location) throws SPException;
   
   
   public int getNumberCommunitiesSupported() throws SPException;
   

   public String[] getCommunityNames() throws SPException;
   
   
   public String  getCommunityName(int communityIndex) throws SPException; 
   public boolean setCommunityName(int communityIndex, String name) throws SPException;

   
   /**
    * Addresses are returned as an array of byte arrays, one per address; the two-index form
    * returns only the entry at addressIndex in that community.
    */
   public byte[][] getCommunityAddr(int communityIndex) throws SPException;
   public byte[] getCommunityAddr(int communityIndex, int addressIndex) throws SPException;
   
   /**
    * The setters mirror the getters: one replaces a community's whole address list, the other
    * replaces one entry by index; both return a boolean.
    */
   public boolean setCommunityAddr(int communityIndex, byte[][]addresses) throws SPException;
   public boolean setCommunityAddr(int communityIndex, int addressIndex, byte[] address) throws SPException;
 
   
   public String[] getCommunityHostnames(int communityIndex) throws SPException;
   public String getCommunityHostname(int communityIndex, int hostIndex) throws SPException;

   /**
    * Hostnames follow the same pattern as addresses: replace the whole list, or replace one entry
    * chosen by hostIndex.
    */
   public boolean setCommunityHostnames(int communityIndex, String[] hostnames) throws SPException;
   public boolean setCommunityHostname(int communityIndex, int hostIndex, String hostname) throws SPException;


   public boolean isV3AgentEnabled() throws SPException;
   public void setV3AgentStatus(boolean enabled) throws SPException;
   
   
   /**
    * These per-user setters return void, so unlike the community setters they cannot report
    * failure through a return value.
    */
   public String getUserContext(int userIndex) throws SPException;
   public void setUserContext(int userIndex, String context) throws SPException;
   
   
   public byte getUserAuthenticationProtocol(int userIndex) throws SPException;
   public void setUserAuthenticationProtocol(int userIndex, byte protocol) throws SPException;
   
   
   public byte getUserPrivacyProtocol(int userIndex) throws SPException;
   public void setUserPrivacyProtocol(int userIndex, byte protocol) throws SPException;

   
   public String getUserPrivacyPassword(int userIndex) throws SPException;
   public void setUserPrivacyPassword(int userIndex, String password) throws SPException;
   
   
   public byte getUserAuthenticationLevel(int userIndex) throws SPException;
   public void setUserAuthenticationLevel(int userIndex, byte level) throws SPException;
   
   
   public byte getCommunityAuthenticationLevel(int comunityIndex) throws SPException;
   public void setCommunityAuthenticationLevel(int comunityIndex, byte level) throws SPException;

   
   public String getUserTrapAddress(int userIndex) throws SPException;
   public void setUserTrapAddress(int userIndex, String address) throws SPException;
   
}
