/*
 * Scans four fixed collection directories and sorts the regular files found there into public
 * lists of bare file names, chosen by suffix and, for some, by prefix. Callers get the one shared
 * instance from getInstance, call buildReportList, then read the lists directly. A list is cleared
 * only when its directory exists, so when a directory is missing its lists keep whatever an
 * earlier call put in them. Subdirectories are never listed.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.utils.IConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * General Controller builds the lists of collected reports.
 */
public class GeneralController implements IConstants
{

  static final String COPYRIGHT = "Licensed Materials - Property of IBM, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
      + "US Government Users restricted Rights - Use, Duplication or Disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static GeneralController instance = null;
  public ArrayList<String> hostReportList = new ArrayList<String>();
  public ArrayList<String> dsaReportList = new ArrayList<String>();
  public ArrayList<String> storageReportList = new ArrayList<String>();
  public ArrayList<String> bladeCenterReportList = new ArrayList<String>();
  public ArrayList<String> xLinuxReportList = new ArrayList<String>();
  public ArrayList<String> zLinuxReportList = new ArrayList<String>();
  public ArrayList<String> sapHanaBwaReportList = new ArrayList<String>();

  //used singleton for general controller

  protected GeneralController()
  {
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call, so
   * all callers share one set of lists.
   */
  public static GeneralController getInstance()
  {
    if (instance == null)
    {
      instance = new GeneralController();
    }

    return instance;
  }

  public void buildReportList()
  {
    File mdcCollectionDir = new File("/opt/ibm/mdc/collection/mdc");
    File dsaCollectionDir = new File("/opt/ibm/mdc/collection/dsa");
    File bladeCenterCollectionDir = new File("/opt/ibm/mdc/collection/bladeCenters");
    File sapHanaBwaCollectionDir = new File("/opt/ibm/mdc/collection/sapHanaBwa");

    // Populate the DSA Report List
    if (dsaCollectionDir.exists())
    {
      dsaReportList.clear();

      // listFiles returns null when the path cannot be listed, which is why the loop condition
      // tests cdFiles before indexing it.
      File[] cdFiles = dsaCollectionDir.listFiles();
      for (int i = 0; cdFiles != null && i < cdFiles.length; i++)
      {
        File cdf = cdFiles[i];
        String fileName = cdf.getName();
        if (!cdf.isDirectory())
        {
          if (fileName.endsWith("xml.gz"))
          {
            dsaReportList.add(cdf.getName());
          }
        }
      }
    }

    if (mdcCollectionDir.exists())
    {
      hostReportList.clear();
      storageReportList.clear();
      xLinuxReportList.clear();
      zLinuxReportList.clear();

      File[] cdFiles = mdcCollectionDir.listFiles();
      for (int i = 0; cdFiles != null && i < cdFiles.length; i++)
      {
        File cdf = cdFiles[i];
        String fileName = cdf.getName();
        if (!cdf.isDirectory())
        {
          // The order of these tests decides the list: a .zip goes to storage first, then the
          // Rpt.VLX and Rpt.VLZ prefixes are checked before the generic tar test, so
          // "Rpt.VLX1.tar.gz" lands in xLinuxReportList rather than hostReportList. A "tar.Z" or
          // ".tar.gz" name without those prefixes goes to hostReportList; other names are dropped.
          if (cdf.getName().endsWith(".zip"))
          {
            storageReportList.add(cdf.getName());
          }
          else if (fileName.startsWith("Rpt.VLX") && fileName.endsWith("tar.gz"))
          {
            xLinuxReportList.add(fileName);
          }
          else if (fileName.startsWith("Rpt.VLZ") && fileName.endsWith("tar.gz"))
          {
            zLinuxReportList.add(fileName);
          }
          else if (fileName.endsWith("tar.Z") || fileName.endsWith(".tar.gz"))
          {
            hostReportList.add(cdf.getName());
          }
        }
      }
    }

    if (bladeCenterCollectionDir.exists())
    {
      bladeCenterReportList.clear();

      File[] cdFiles = bladeCenterCollectionDir.listFiles();
      for (int i = 0; cdFiles != null && i < cdFiles.length; i++)
      {
        File cdf = cdFiles[i];
        String fileName = cdf.getName();

        if (!fileName.endsWith(".cfg"))
        {
          if (!cdf.isDirectory())
          {
            // Only names ending in ".service.txt" or ".service.tgz" are kept, for example
            // "chassis1.service.tgz"; every other file in this directory is ignored.
            if ((cdf.getName().endsWith(".service.txt")) || (cdf.getName().endsWith(".service.tgz")))
            {
              bladeCenterReportList.add(cdf.getName());
            }
          }
        }
      }
    }

    if (sapHanaBwaCollectionDir.exists())
    {
      sapHanaBwaReportList.clear();

      File[] cdFiles = sapHanaBwaCollectionDir.listFiles();
      for (int i = 0; cdFiles != null && i < cdFiles.length; i++)
      {
        File cdf = cdFiles[i];
        String fileName = cdf.getName();

        if (!cdf.isDirectory())
        {
          // Every non-directory ending in ".zip" is taken, with no prefix test.
          if (fileName.endsWith(".zip"))
          {
            sapHanaBwaReportList.add(fileName);
          }
        }
      }
    }
  }
}
