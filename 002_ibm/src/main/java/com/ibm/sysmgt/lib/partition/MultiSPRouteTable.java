/*
 * Holds route entries, each made of a hostname, a login ID, a password and a one-byte ID. They are
 * kept in four parallel lists that share an index, so entry i is read by passing i to each getter.
 * Hostnames must be distinct, and a nonzero maxSize caps the number of entries, while zero means
 * no cap. Entries can only be added, through the array constructor or addEntry, and never removed.
 */
package com.ibm.sysmgt.lib.partition;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

import java.util.ArrayList;

public class MultiSPRouteTable 

{
	/**
	 * All four lists must stay the same length; every add path appends to all four together.
	 */
	private ArrayList hostnameList  = new ArrayList(4);
	private ArrayList loginIDList   = new ArrayList(4);
	private ArrayList passwordList  = new ArrayList(4);
	private ArrayList componentList = new ArrayList(4);
	private int maxSize;

	public MultiSPRouteTable() { this(0); }
	public MultiSPRouteTable(int maxSize) { this.maxSize = maxSize; }

	public MultiSPRouteTable(String[] hostnames, String[] loginIDs, String[] passwords, byte[] ids)
		throws DataInvalidException 
	{
		this(0, hostnames, loginIDs, passwords, ids);
	}

	/**
	 * Throws on input over maxSize, on arrays of unequal length, or on a repeated hostname. A null
	 * array fails with NullPointerException at the length checks.
	 */
	public MultiSPRouteTable(int maxSize, String[] hostnames, String[] loginIDs, String[] passwords, byte[] ids)
		throws DataInvalidException 
	{
		this.maxSize = maxSize;
		if (maxSize != 0 && hostnames.length > maxSize)
		{
			throw new DataInvalidException("Exceeds maximum table size.");
		}
		if (hostnames.length != loginIDs.length || loginIDs.length != passwords.length || passwords.length != ids.length)
		{
			throw new DataInvalidException("Element size mismatch");
		}
		for (int i=0; i<hostnames.length; i++)
		{
			if (hostnameList.contains(hostnames[i]))
			{
				throw new DataInvalidException("Duplicate hostname entry.");
			}
			hostnameList.add(hostnames[i]);
			loginIDList.add(loginIDs[i]);
			passwordList.add(passwords[i]);
			componentList.add(new Byte(ids[i]));
		}
	}

	public boolean addEntry(String hostname, String loginID, String password, byte id)
	{
		// Returns false instead of throwing. For example, with maxSize 2 and two entries, 2 + 1 >
		// 2, so the add is refused.
		if (hostnameList.contains(hostname) || (maxSize != 0 && (this.size() + 1) > maxSize))
		{
			return false;
		}
		hostnameList.add(hostname);
		loginIDList.add(loginID);
		passwordList.add(password);
		componentList.add(new Byte(id));
		return true;
	}

	public int size() { return hostnameList.size(); }
	/**
	 * The array getters build new arrays from the lists. The index getters throw
	 * IndexOutOfBoundsException for any index outside 0 to size() - 1.
	 */
	public String[] getHostNames() { return (String[])hostnameList.toArray(new String[0]); }
	public String getHostName(int index) { return (String)hostnameList.get(index); }
	public String[] getLogins() { return (String[])loginIDList.toArray(new String[0]); }
	public String getLogin(int index) { return (String)loginIDList.get(index); }
	public String[] getPasswords() { return (String[])passwordList.toArray(new String[0]); }
	public String getPassword(int index) { return (String)passwordList.get(index); }
	
	/**
	 * IDs are stored boxed as Byte and unboxed here into a new primitive array.
	 */
	public byte[] getIDs() 
	{ 
		byte[] components = new byte[componentList.size()];
		for (int i=0; i<components.length; i++)
		{
			components[i] = ((Byte)componentList.get(i)).byteValue();
		}
		return components;
	}

	public byte getID(int index) { return ((Byte)componentList.get(index)).byteValue(); }

	/**
	 * Produces {[host, login, password, id][...]}, with no separator between the bracketed
	 * entries.
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer(512);
		str.append("{");
		for (int i=0; i<this.size(); i++)
		{
			str.append("["); 
			str.append(this.getHostName(i)); 
			str.append(", "); 
			str.append(this.getLogin(i)); 
			str.append(", "); 
			str.append(this.getPassword(i)); 
			str.append(", "); 
			str.append(this.getID(i)); 
			str.append("]");
		}
		str.append("}");
		
		return str.toString();
	}
}
