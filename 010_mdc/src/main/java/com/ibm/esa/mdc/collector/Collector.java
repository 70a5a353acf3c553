package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.Target;

/**
 * Collector - base class of the various storage collectors.
 * 
 * 
 */
public class Collector
{
  public Target target = null; // Interface to the storage target specifically for
                               // each device..

  // Return codes for problems that occur in the data collection steps
  public static final int UNIMPLEMENTED = -15;
  public static final int PING_FAILED = -5;
  public static final int AUTHENTICATION_FAILED = -7;
  public static final int COLLECTION_FAILED = -9;
  public static final int CONNECTION_FAILED = -13;
  public static final int UNIDENTIFIED_ERROR = -11;

  /**
   * collect - main method that collects data from a single target device.
   * 
   * @return int success/failure
   */
  public int collect()
  {
    return UNIMPLEMENTED;
  }

  public int updateMTMS()
  {
    return UNIMPLEMENTED;
  }

  /**
   * test - main method that tests data collection from a single target device.
   * 
   * @return int success/failure
   */
  public int test()
  {
    return UNIMPLEMENTED;
  }

}
