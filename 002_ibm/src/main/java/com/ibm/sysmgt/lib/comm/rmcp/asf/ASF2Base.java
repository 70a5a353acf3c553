/*
 * Runs an ASF 2.0 secure session over a shared UDP socket, with an RSP layer stacked on the socket
 * and an RMCP layer on top. openConnection pings the device, opens a session and runs the three
 * RAKP messages to authenticate and derive the session integrity key. It then hands both session
 * IDs and the key to the RSP layer and pings again inside the session. connectionState is 0 before
 * a session, 3 while one is active and 4 after closeConnection. Packet building and sizing read it
 * to decide whether an RSP trailer is added.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPBase;
import com.ibm.sysmgt.lib.comm.rmcp.rspcomm.RSPBase;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPSocketBase;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.asf.CloseSessionRequest;
import com.ibm.sysmgt.lib.protocol.asf.CloseSessionResponse;
import com.ibm.sysmgt.lib.protocol.asf.OpenSessionRequest;
import com.ibm.sysmgt.lib.protocol.asf.OpenSessionResponse;
import com.ibm.sysmgt.lib.protocol.asf.PingRequest;
import com.ibm.sysmgt.lib.protocol.asf.PongResponse;
import com.ibm.sysmgt.lib.protocol.asf.RAKPMsg1;
import com.ibm.sysmgt.lib.protocol.asf.RAKPMsg2;
import com.ibm.sysmgt.lib.protocol.asf.RAKPMsg3;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.SocketException;

public class ASF2Base extends ASFBase implements DataPacketFactory {
	/**
	 * Local UDP port shared by every instance. 0 means the system picks one, and
	 * getSharedSocketLayer then stores the chosen port here.
	 */
	protected static int asf2LocalPort = 0;
	
	static {
		try {
			String asf2LocalPortStr = SPProperties.getProperty("asf2.localport");
			if (asf2LocalPortStr != null) {
				// "*" and a missing property both leave the port at 0. A non-numeric value makes
				// parseInt throw, which is only logged, so the port also stays 0.
				if (asf2LocalPortStr.equals("*")) asf2LocalPort = 0;
				else asf2LocalPort = Integer.parseInt(asf2LocalPortStr);
			}
			ASMLog.verbose.println(
				"LIB - COMM.ASF -- AFS2Base.<static> " +
				"Operating on local port " + asf2LocalPort);
		}catch (Exception e){
			ASMLog.error.println(
					"LIB - COMM.ASF -- AFS2Base.<static> " +
					"Failed to load local port definition " + e);
		}
	}
	protected RSPBase rspLayer = null;
	protected int connectionState = 0;

	/**
	 * Fixed part of the SIK input: 16 bytes of Rm, 16 bytes of Rc, one role byte and one
	 * name-length byte, 34 in total.
	 */
	protected static final int BASE_SIK_BLOCK_SZ = 16 + 16 + 1 + 1;

	/**
	 * Synchronized so concurrent constructors reuse one socket. After an ephemeral-port socket is
	 * created, its real port is stored so later lookups find that same instance.
	 */
	protected static synchronized UDPSocketBase getSharedSocketLayer() throws SocketException {
		UDPSocketBase socketBase = UDPSocketBase.getSharedInstance(asf2LocalPort);
		if (socketBase == null) {
			if (asf2LocalPort <= 0) {
				socketBase = UDPSocketBase.createSharedInstance(new ASF2IncommingPacketFactory());
				asf2LocalPort = socketBase.getLocalPort();
			}
			else socketBase = UDPSocketBase.createSharedInstance(
						asf2LocalPort, new ASF2IncommingPacketFactory());
		}
		return socketBase;
	}
	
	public ASF2Base() throws SocketException {
		socketLayer = ASF2Base.getSharedSocketLayer();
		// RSP sits directly on the socket and RMCP sits on RSP, with this object acting as the
		// RMCP packet factory.
		rspLayer = new RSPBase(socketLayer);
		rmcpLayer = new RMCPBase(rspLayer, this);
	}

	public ASF2Base(DataConnection conn)
		throws CommConnectionException, SocketException {
		// The shared layers are built first, so a wrong connection type is rejected only after the
		// socket exists.
		this();
		if (!(conn instanceof ASF2Connection)) {
			throw new CommConnectionException(
				"LIB - COMM.ASF2 -- AFS2Base.ASF2base() " +
				"Invalid Connection Type " + conn);
		}

		connection = conn;
	}

	public void openConnection(DataConnection conn) throws SPException {
		final String logPrefix = "LIB - COMM.ASF2 -- AFS2Base.openConnection()";
		ASMLog.verbose.println(logPrefix + " enter");
		if (!(conn instanceof ASF2Connection)) {
			ASMLog.error.println(
				logPrefix + " " + "Invalid Connection Type " + conn);
			throw new CommConnectionException(
				logPrefix + " " + "Invalid Connection Type " + conn);
		}

		ASF2Connection asf2conn = (ASF2Connection) conn;
		connection = conn;

		destAddr = asf2conn.getAddress();
		destPort = asf2conn.getPort();
		rmcpLayer.openConnection(this, conn);

		// This ping runs before any session exists, so it carries no RSP trailer. A device lacking
		// ASF 1 support or the security extension fails here.
		if (!ping())
			throw new CommConnectionException("RMCP(Ping/Pong) Failed. Device Not ASF2 compatible");

		// Generate sessionID (SIDm)
		long SIDm = RSPBase.geFreeRSPSessionId();
		long SIDc = 0;
		byte[] Rm = null, Rc = null;
		byte[] Ku = asf2conn.getKu();
		byte[] Kg = asf2conn.getKg();
		int role = asf2conn.getUserRole();
		String user = asf2conn.getUser();

		OpenSessionRequest osReq = new OpenSessionRequest(SIDm);
		ASFResponse resp = sendCommand(osReq);
		OpenSessionResponse osResp = new OpenSessionResponse(resp);

		if (osResp.getStatusCode() != 0)
			throw new CommConnectionException("OpenSessionFailed code = " + osResp.getStatusCode());
		// The device must echo the console's session ID. Any other value aborts the connection.
		if (osResp.getMgmtConsoleSessionID() != SIDm )
			throw new CommConnectionException("OpenSessionResponse SIDm mismatch error");

		SIDc = osResp.getClientSessionID();

		// RAKP authentication sequence
		// RAKPMsg1 sends Rm, role and user to the client
		Rm = HMAC.generateRandom(16);
		// Rm, a 16-byte random value from the console, goes to the device in RAKP1 and later fills
		// the first 16 bytes of the SIK input.
		RAKPMsg1 m1 = new RAKPMsg1(SIDc, Rm, role, user);
		resp = sendCommand(m1);

		RAKPMsg2 m2 = new RAKPMsg2(resp);
		// If status != 0 Throw CommConnectionException
		if (m2.getStatusCode() != 0)
			throw new CommConnectionException("RAKP2 Failed code=" + m2.getStatusCode());

		// RAKP2 is checked with the user key Ku against the values just sent, before its Rc is
		// used.
		if (!m2.isMessageValid(SIDc, Rm, role, user, Ku))
			throw new CommConnectionException("RAKP2 Failed Integrity Authentication");

		// Create SIK key for future comm
		Rc = m2.getClientRandomNum();
		// The session integrity key is keyed with Kg, while Ku only authenticates the RAKP
		// messages.
		byte[] SIK = createSIK(Rm, Rc, role, user, Kg);
		// RAKPMsg3
		RAKPMsg3 m3 = new RAKPMsg3(0, SIDc, Rc, SIDm, role, user, Ku);

		// The RAKP3 reply is not inspected; success is judged by the in-session ping below.
		resp = sendCommand(m3);

		// Start RSPBase session with SIDm, SIDc, and SIK
		rspLayer.startSession(SIDm, SIDc, SIK);
		// Setting state 3 after startSession makes later packets from buildPacket and
		// getDataPacket carry an RSP trailer.
		connectionState = 3;

		// SPing
		if (!ping()) {
			connectionState = 0;
			throw new CommConnectionException("RMCP(SPing/SPong)Failed");
		}
	}

	public void closeConnection() throws SPException {
		// Send CloseSession when a session is active
		try {
			// CloseSession is sent only while a session is active. A timeout is logged and closing
			// continues, while any other SPException propagates before the RMCP layer is closed.
			if (connectionState == 3){
				ASFResponse resp = sendCommand(new CloseSessionRequest());
				CloseSessionResponse csr = new CloseSessionResponse(resp);
				if (csr.getStatusCode() != 0)
					ASMLog.warning.println(
							"LIB - COMM.ASF2 -- AFS2Base.closeConnection() failed " + csr.getStatusCode());
			}
		}catch (CommTimeoutException ctx){
			ASMLog.warning.println(
					"LIB - COMM.ASF2 -- AFS2Base.closeConnection() request timed out");
		}
		rmcpLayer.closeConnection(this, connection);
		// Like state 0, state 4 stops trailers being added to later packets.
		connectionState = 4;
	}

		public void shutDownLayer(){
			rspLayer.shutDownLayer();
			rmcpLayer.shutDownLayer();
	}
		

	public boolean ping(){
		boolean result = true;
		try {
			ASFResponse resp = sendCommand(new PingRequest());
			PongResponse pong = new PongResponse(resp);
			// Both capability flags must be set in the pong. Any SPException, including a timeout,
			// also yields false.
			if ((!pong.asfOneSupported()) ||
			    (!pong.securityExtSupported()))
				result = false;
		} catch (SPException e){
			result = false;
		}
		
		return result;
	}

	public byte getManagementHardwareFamily() {
		return 15;
	}

	public DataPacket getDataPacket(int dataSize){

		// Adds the 8-byte RSP header, and in session mode adds a trailer sized on that total. For
		// example, dataSize 17 gives 25, then 25 + 15 = 40.
		int sz = dataSize + 8;

		if (connectionState == 3) {
			sz += ASF2Packet.getRSPTrailerSize(sz);
		}

		return new ASF2Packet(new byte[sz]);
	}

	public DataPacket getDataPacket(DatagramPacket dgPacket){
		return null;
	}

	protected ASFPacket buildPacket(ASFRequest request){
		boolean sessionMode = false;

		if (connectionState == 3)
			sessionMode = true;

		return new ASF2Packet(request, sessionMode);
	}
	protected ASFResponse buildResponse(ASFPacket p){
		// ASF payload starts at byte 20, after the 8-byte RSP header, the 4-byte RMCP header and
		// the 8-byte ASF header.
		ASFResponse response = new ASFResponse(p.getASFIANAEnterpriseNum(),
							p.getASFMessageType(),
							p.getData(),
							ASF2Packet.ASF2_HEADER_OFFSET_DATA,
							p.getDataLength());

		return response;
	}

	/**
	 * Returns the HMAC-SHA1 of the SIK block keyed by Kg, or null if Kg is longer than 64 bytes.
	 */
	public static byte[] createSIK(byte[] Rm, byte[] Rc, int Role_m, String user, byte[] Kg){
		// Create validation data block
		byte[] validationBlk = buildSIKBlock(Rm,Rc,Role_m, user);

		// Create HMAC-SHA1 based on Kg
		byte[] SIK = HMAC.getHMAC_SHA1(validationBlk, Kg);
		
		return SIK;
	}

	public static byte[] buildSIKBlock(byte[] Rm, byte[] Rc, int Role_m,
					String user) {
		// Size is 34 plus the name's character count, so user "admin" gives 39. Rm and Rc are
		// expected to be 16 bytes each, and the role is written as one byte at offset 32.
		int sz = BASE_SIK_BLOCK_SZ + ((user != null) ? user.length() : 0);
		byte[] buf = new byte[sz];

		System.arraycopy(Rm,0,buf,0,Rm.length);
		System.arraycopy(Rc,0,buf,16,Rc.length);
		NetworkByteOrder.WriteUCHAR(buf, Role_m,32);

		// A null or empty name writes length 0, and the block ends at byte 34.
		if ((user == null) || (user.length() == 0)) {
			NetworkByteOrder.WriteUCHAR(buf, 0, 33);	
		} else {
			try {
				byte[] asciiName = user.getBytes("US-ASCII");
				NetworkByteOrder.WriteUCHAR(buf, asciiName.length, 33);
				System.arraycopy(asciiName, 0, buf, 34, asciiName.length);
			} catch (UnsupportedEncodingException e) {
				ASMLog.error.println(
					"LIB - COMM.ASF2 -- ASF2Base.buildSIKBlock() " + e);
			}
		}

		return buf;
	}

}
