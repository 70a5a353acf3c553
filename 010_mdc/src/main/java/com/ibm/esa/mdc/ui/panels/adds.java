/*
 * Declares an empty public class with no members.
 */
package com.ibm.esa.mdc.ui.panels;

public class adds {}
