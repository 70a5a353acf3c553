/*
 * Declares a public class with no fields or methods.
 */
package com.ibm.esa.update.utils;

public class ProblemParser
{

}
