/*
 * Stand-in for the management server's event detail: an id, a label and a typed value (the host
 * program cannot be had). Data types: 1 char, 2 short, 3 int, 4 long, 5 boolean, 6 float,
 * 7 double, 8 octet, 9 string, 10 date and time, 11 unichar, 12 byte.
 */
package com.ibm.usmi.services.events;

public interface IEventDetail {
	String getID();

	String getLabel();

	Object getData();

	int getDataType();
}
