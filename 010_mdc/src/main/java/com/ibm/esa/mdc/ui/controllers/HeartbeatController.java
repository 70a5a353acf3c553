package com.ibm.esa.mdc.ui.controllers;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.statusreport.Reason;
import com.ibm.ecc.protocol.statusreport.ReasonReportDue;
import com.ibm.ecc.statusservice.StatusReportContext;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.Upload;

public class HeartbeatController
{
  /** Class Name */
  private static final String thisComponent = "HeartbeatController";

  /** Return codes */
  private static final int FAILURE = -1;
  private static final int SUCCESS = 0;

  /** Heartbeat controller instance */
  private static HeartbeatController instance = null;

  /** Heartbeat schedule */
  boolean enabled = false;

  private HeartbeatController()
  {
    enabled = queryHeartbeatSchedule();
  }

  public static HeartbeatController getInstance()
  {
    if (instance == null) instance = new HeartbeatController();
    return instance;
  }

  /**
   * Send a heartbeat for this MDC.
   * 
   * @return 0 on success, -1 on failure
   */
  public int sendHeartbeat()
  {
    final String thisMethod = "HeartbeatController.sendHeartbeat";

    int rc = FAILURE;

    String entityid = null;

    ProfileContext prc = Upload.getMDCProfile();
    if (prc == null)
    {
      Logger.error(thisMethod, "MDC Profile context is null");
      return rc;
    }

    Identity subject = prc.getIdentity();
    if (subject == null)
    {
      Logger.error(thisMethod, "MDC Identity context is null");
      return rc;
    }

    try
    {
      entityid = prc.getEntityId();
    }
    catch (ECCException e)
    {
      Logger.error(thisMethod, "Failed reading entity id. " + e.getMessage());
      return rc;
    }

    Logger.info(thisMethod, "Sending heartbeat for MDC with entity id : " + entityid);

    StatusReportContext src = new StatusReportContext();
    src.setSubject(subject);

    Reason reason = new ReasonReportDue();
    reason.setDescription("Heartbeat");
    src.setReasons(new Reason[] { reason });

    try
    {
      // Send heartbeat.
      try
      {
        src.submit();
      }
      finally
      {
        src.close();
      }

      // Return success.
      rc = SUCCESS;

    }
    catch (ECCException e)
    {
      Logger.error(thisMethod, "Failed submitting heaetbeat for MDC. " + e.getMessage());
    }

    return rc;
  }

  /**
   * Returns weather to enable heartbeat or not.
   * 
   * @return<br>
   *         <b>True</b> - to enable heartbeat<br>
   *         <b>False</b> - to disable heartbeat<br>
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Set the enabled boolean value
   * 
   * @param e
   *        - <b>true</b> to enable heartbeat else <b>false</b> to disable
   */
  public void setEnabled(boolean e)
  {
    enabled = e;
  }

  /**
   * Weather to enable/disable heartbeat depends on the enabled flag.
   * 
   * @return true if the schedule was processed successfully
   */
  public boolean processHeartbeatSchedule()
  {
    final String thisMethod = "HeartbeatController.processHeartbeatSchedule";

    // Set status to failure
    int rc = FAILURE;

    // flag to indicate to enable/disable heartbeat
    boolean enabled = isEnabled();

    // If os is Windows process it.
    if (OSHelper.isWindows())
    {
      if (WindowsHelper.processHeartbeatSchedule(enabled)) rc = SUCCESS;
    }
    // If os is Liux or Aix process it.
    else if (OSHelper.isLinux() || OSHelper.isAix())
    {
      if (UnixHelper.processHeartbeatSchedule(enabled)) rc = SUCCESS;
    }
    // Unsupported operating system.
    else
    {
      Logger.error(thisMethod, "Unsupported Operating System");
    }
    return (rc == SUCCESS) ? true : false;
  }

  /**
   * Returns weather to enable/disable heartbeat depends on the OS.
   * 
   * @return true if the heartbeat is scheduled
   */
  private boolean queryHeartbeatSchedule()
  {
    final String thisMethod = "HeartbeatController.queryHeartbeatSchedule";

    // Initialize heartbeat to disabled
    boolean sch = false;

    // If os is Windows query it.
    if (OSHelper.isWindows())
    {
      sch = WindowsHelper.queryHeartbeatSchedule();
    }
    // If os is Liux or Aix query it.
    else if (OSHelper.isLinux() || OSHelper.isAix())
    {
      sch = UnixHelper.queryHeartbeatSchedule();
    }
    // else unsupported operating system.
    else
    {
      Logger.error(thisMethod, "Unsupported Operating System");
    }
    return sch;
  }
}
