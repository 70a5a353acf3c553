/*
 * Contract for accepting or rejecting a file through a yes/no isValid test.
 */
package com.ibm.esa.director.dsa.util;

import java.io.File;

public interface IFileValidator {

    public boolean isValid(File file); 
              
}
