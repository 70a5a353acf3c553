/*
 * Holds the destination and the RAKP credentials that ASF2Base reads when opening a secure
 * session: user name, role, user key Ku and generation key Kg.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import java.net.InetAddress;

public class ASF2Connection extends ASFConnection {
		protected String user = null;
		protected int userRole = 0;
		protected byte[] Ku = null;
		protected byte[] Kg = null;

		
		/**
		 * Uses destination port 664 with RMCP version 6 and class 6.
		 */
		public ASF2Connection(InetAddress _destAddr, String _user, int _userRole, byte[] _Ku, byte[] _Kg ){
			this(_destAddr,
					   664,
					   6,
					   6,
					   _user,
					   _userRole,
					   _Ku,
					   _Kg);
		}
	
		public ASF2Connection(	InetAddress _destAddr,
					int _destPort,
					int _RMCPVersion,
					int _RMCPClassOfMessage,
					String _user,
					int _userRole,
					byte[] _Ku,
					byte[] _Kg ){
	
			super(_destAddr,_destPort, _RMCPVersion, _RMCPClassOfMessage);

			user = _user;
			userRole = _userRole;
			Ku = _Ku;
			Kg = _Kg;
		}

		public String getUser() {
			return user;
		}
		
		public int getUserRole() {
			return userRole;
		}
		
		/**
		 * Both key getters return the stored array itself, so a caller's changes affect this
		 * connection.
		 */
		public byte[] getKg() {
			return Kg;
		}
		
		public byte[] getKu() {
			return Ku;
		}
	
		/**
		 * Prints only the address and port; the user name and keys are left out.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer();
	
			sb.append("ASF2 Secure Session DataConnection ");
			sb.append("dest:"+getAddress()+"::"+getPort());
			sb.append("\n");
	
			return sb.toString();
		}
}
