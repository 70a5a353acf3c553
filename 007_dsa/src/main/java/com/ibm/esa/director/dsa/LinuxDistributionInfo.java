/*
 * Holds a Linux distribution's name, major version and whether it is 64-bit, as a plain mutable
 * value with a getter and setter for each field.
 */
package com.ibm.esa.director.dsa;

public class LinuxDistributionInfo {
  private String name;
  private int majorVersion;
  private boolean isX64bit;
  
  /**
   * Marks a distribution that could not be identified: name "Unknown", major version -1, not
   * 64-bit.
   */
  public LinuxDistributionInfo(){
    this("Unknown", -1, false);
  }
  
  /**
   * Leaves the 64-bit flag false.
   */
  public LinuxDistributionInfo(String name, int majorVersion){
    this.name = name;
    this.majorVersion = majorVersion;
    isX64bit = false;
  }
  
  public LinuxDistributionInfo(String name, int majorVersion, boolean isX64){
    this.name = name;
    this.majorVersion = majorVersion;
    this.isX64bit = isX64;
  }
  
  public int getMajorVersion(){
    return this.majorVersion;
  }
  
  public void setMajorVersion(int majorVersion){
    this.majorVersion = majorVersion;
  }
  
  public String getName(){
    return this.name;
  }
  
  public void setName(String name){
    this.name = name;
  }
  
  public boolean isX64bit() {
    return isX64bit;
  }

  public void setX64bit(boolean isX64bit) {
    this.isX64bit = isX64bit;
  }
}
