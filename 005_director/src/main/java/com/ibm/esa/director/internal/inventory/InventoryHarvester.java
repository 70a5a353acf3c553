package com.ibm.esa.director.internal.inventory;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.symptom.SymptomHelper;
import com.ibm.esa.director.internal.utils.InventoryDataFileFilter;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionSerializer;
import com.ibm.usmi.services.discovery.profile.ExtendedDiscoveryProfile;
import com.ibm.usmi.services.discovery.profile.IExtendedDiscoveryProfileService;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.util.tracker.ServiceTracker;

/**
 * <p>This class collects the inventory data (e.g. ResourceCollections)
 * of an endpoint.  Then the collected data is cached locally to
 * the plug-in.  And the cached data location is returned.</p>
 * <p>By default, all inventory data possible will be collected.
 * To collect slimmer inventory data, the inventory scope can be
 * adjusted by invoking method <code>setScope()</code>.</p>
 */
public class InventoryHarvester {

  public static final String copyright = "Licensed Materials - Property of Contoso, 5722-SSI, 5765-E73, 5639-N89 " +
      "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - " +
      "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Contoso.";

  /** 
   * Switch for compressing the file containing the inventory data for each endpoint; compression is not enabled.
   */
  public static final boolean COMPRESSION_ON = false;

  public final static int INVENTORY_ALL = 1;

  // ALL SW resources have 'esa.Service.Inventory' profile and 'default.AllSW' profile
  public final static int INVENTORY_SOFTWARE = 2;

  // ALL HW resources have 'esa.Service.Inventory' profile and 'default.AllHW' profile
  public final static int INVENTORY_HARDWARE = 3;

  private boolean checkDelta;

  private int scope;

  public static final String ESA_INVENTORY_PROFILE_ID = "esa.Service.Inventory";

  public static final String ALL_HARDWARE_INVENTORY_PROFILE_ID = "default.AllHW";

  public static final String ALL_SOFTWARE_INVENTORY_PROFILE_ID = "default.AllSW";

  /**
   * Copy buffer of 8 * 1024 = 8192 bytes.
   */
  private static final int IO_BUF_SIZE = 8 * 1024;

  private ServiceTracker tkr = new ServiceTracker(
      Activator.getContext(),
      ResourceCachingService.class.getName(),
      null);

  private ServiceTracker its;

  /**
   * <p>The constructor for <code>InventoryHarvester</code> with
   * all parameters defaulted.</p>
   */
  public InventoryHarvester() {
    // Defaults to delta checking on, so repeated calls return null for unchanged endpoints.
    this(true, INVENTORY_ALL);
  }

  /**
   * <p>The constructor for <code>InventoryHarvester</code> with
   * all EXCEPT <code>inventoryScope</code> defaulted.  The value
   * for <code>inventoryScope</code> is defaulted to
   * <code>INVENTORY_ALL</code>.</p>
   *
   * @param checkDelta if true then delta checking to be enabled
   */
  public InventoryHarvester(
      boolean checkDelta) {
    this(checkDelta, INVENTORY_ALL);
  }

  /**
   * <p>The constructor for <code>InventoryHarvester</code>. Opens the
   * trackers for the resource caching and discovery profile services.</p>
   *
   * @param checkDelta if true then delta checking to be enabled
   * @param inventoryScope full scope or specific area scope for the inventory
   */
  public InventoryHarvester(
      boolean checkDelta,
      int inventoryScope) {
    // Both trackers stay open for the life of this object. Until the services are registered,
    // getService() returns null and every harvest fails with a logged error.
    tkr.open();
    its = new ServiceTracker(
        Activator.getContext(),
        IExtendedDiscoveryProfileService.class.getName(),
        null);
    its.open();

    this.checkDelta = checkDelta;
    this.scope = inventoryScope;
  }

  /**
   * <p>Collect a single endpoint.</p>
   *
   * @param guid guid of the endpoint that the inventory will be collected
   *
   * @return file handle containing the available inventory resources.
   * <code>null</code> is returned if the last inventory harvest is still
   * current or if the harvest fails.
   */
  public File collect(String guid) throws Exception {
    // Harvest failures come back as null rather than as an exception.
    return harvest(guid);
  }

  /**
   * <p>Collect one or more guids.</p>
   *
   * @param guids the guids that the inventory to be collected from
   *
   * @return map containing a guid and its corresponding inventory file
   */
  public Map collect(String[] guids) {
    // Guids that yield no file are left out of the map. With delta checking on, a repeated guid
    // usually returns null the second time, so the first file is kept.
    Map<String, File> map = new HashMap<String, File>();
    for (int i = 0; i < guids.length; i++) {
      File handle = harvest(guids[i]);
      if (handle != null) {
        map.put(guids[i], handle);
      }
    }
    return map;
  }

  public Map collect(List guids)
  {
    Iterator itr = guids.iterator();

    // Entries are keyed by the original list elements, while harvest receives their toString()
    // value.
    Map<Object, File> map = new HashMap<Object, File>();

    while(itr.hasNext())
    {
    	Object obj = itr.next();
    	File file = this.harvest(obj.toString());
    	if(file != null)
    		map.put(obj , file);
    }
    
    return map;
  }

  /**
   * Any exception here, including a missing service or state location, is logged and turned into a
   * null return, so callers cannot tell a failed harvest from an unchanged one.
   */
  protected File harvest(String guid) {
    ByteArrayInputStream dataStrm;
    try {
      ResourceCollectionCriteria criteria = createResourceCollectionCriteria(guid);

      ResourceCachingService cacheSvc = getResourceCachingService();
      if (cacheSvc == null) {
        throw new Exception(
            "Cannot get ResourceCachingService");
      }

      ResourceCollection collection =
          cacheSvc.getResourceCollection(criteria);

      // With delta checking on, a harvest whose checksum equals the stored one writes no file and
      // returns null. The new checksum is stored after the data is serialized and cached, and a
      // failure to store it is only logged.
      long curCheckSum = 0;
      if (checkDelta) {
        long oldCheckSum =
            ChecksumRepository.getInstance().getChecksum(guid);
        curCheckSum = InventoryHelper.computeChecksum(collection, cacheSvc);
        if (logger.isDebugEnabled()) {
          logger.debug("Checksum for " + guid + " is now " + curCheckSum +
              " was " + oldCheckSum);
          logger.debug("ModifyTimestamp for " + guid + " data is " +
              new Date(InventoryHelper.getModifyTimestamp(collection, cacheSvc)).toString());
        }
        if (curCheckSum == oldCheckSum) {
          return null;
        }

      }

      byte[] data =
          ResourceCollectionSerializer.serialize(collection);

      dataStrm = new ByteArrayInputStream(data);

      File cached = cacheData(dataStrm, guid);
      if (checkDelta) {
        try {
          ChecksumRepository.getInstance().setChecksum(guid, curCheckSum);
          if (logger.isDebugEnabled()) {
            logger.debug("checksum repository data saved");
          }
        }
        catch (Exception ex) {
          logger.error("Can't save checksum repository data", ex);
        }
      }
      return cached;
    }
    catch (Exception e) {
      logger.error(
          "ESA: Cannot harvest inventory",
          e);
      e.printStackTrace();
      return null;
    }
  }

  protected ResourceCollectionCriteria createResourceCollectionCriteria(
      String guid) throws Exception {
    IExtendedDiscoveryProfileService discServ =
        getExtendedDiscoveryProfileService();
    if (discServ == null) {
      throw new Exception(
          "Cannot get ExtendedDiscoveryProfileService");
    }
    String csGuid = null;
    try {
      IManageableComponent csme;
      IManageableEndpoint endpoint = SymptomHelper.getManageableEndpoint(guid);
      // For an OperatingSystem endpoint the criteria also cover its ComputerSystem, as the second
      // guid. Any failure here, including a null endpoint or no ComputerSystem found, falls back
      // to the endpoint guid alone.
      if ("OperatingSystem".equals(endpoint.getResourceType())) {
        csme = getComputerSystemForOS(endpoint);
        csGuid = csme.getGUID();
      }
    }
    catch (Exception ex) {
      logger.warn("Unable to determine corresponding ComputerSystem endpoint");
    }
    String[] guids = null;
    if (csGuid != null) {
      guids = new String[2];
      guids[0] = guid;
      guids[1] = csGuid;
    }
    else {
      guids = new String[1];
      guids[0] = guid;
    }
    // The eSA inventory profile is required for every scope, because the software and hardware
    // scopes keep only the resource types it shares with the scope's own profile.
    ExtendedDiscoveryProfile esaProfile =
        discServ.getByID(ESA_INVENTORY_PROFILE_ID);
    if (esaProfile == null) {
      throw new Exception(
          "Cannot get eSA's ExtendedDiscoveryProfile");
    }

    ExtendedDiscoveryProfile profile = null;
    switch (this.scope) {
      case INVENTORY_SOFTWARE:
        profile = discServ.getByID(ALL_SOFTWARE_INVENTORY_PROFILE_ID);
        if (profile == null) {
          throw new Exception("Cannot get " +
                              ALL_SOFTWARE_INVENTORY_PROFILE_ID +
                              " ExtendedDiscoveryProfile");
        }
        return InventoryHelper.getResources(
            guids,
            InventoryHelper.getCommonResourceTypes(esaProfile, profile));
      case INVENTORY_HARDWARE:
        profile = discServ.getByID(ALL_HARDWARE_INVENTORY_PROFILE_ID);
        if (profile == null) {
          throw new Exception("Cannot get " +
                              ALL_HARDWARE_INVENTORY_PROFILE_ID +
                              " ExtendedDiscoveryProfile");
        }
        return InventoryHelper.getResources(
            guids,
            InventoryHelper.getCommonResourceTypes(esaProfile, profile));
      case INVENTORY_ALL:
      // Scope values other than INVENTORY_SOFTWARE and INVENTORY_HARDWARE collect everything in
      // the eSA profile.
      default:
        return InventoryHelper.getResources(guids, esaProfile);
    }

  }

  /**
   * Tries EndpointUtilities first and then DiscoveryHelper, ignoring exceptions from either.
   * Returns null if neither finds a ComputerSystem.
   */
  private IManageableComponent getComputerSystemForOS(IManageableElement osEndpoint)
  {
    IManageableComponent csme = null;
    try
    {
      csme = EndpointUtilities.getComputerSystemForOS(osEndpoint);
    }
    catch(Exception ex)
    {
    }

    if(csme != null)
      return csme;

    try
    {
      csme = DiscoveryHelper.getComputerSystemForOS(osEndpoint);
    }
    catch(Exception ex)
    {
    }

    return csme;

  }

  protected ResourceCachingService getResourceCachingService() {
    return (ResourceCachingService) tkr.getService();
  }

  protected IExtendedDiscoveryProfileService getExtendedDiscoveryProfileService() {
    return (IExtendedDiscoveryProfileService) its.getService();
  }

  protected String getUniqueInventoryFileName(String guid) {
    return InventoryDataFileFilter.getUniqueFileName(guid);
  }

  /**
   * Synchronized on this instance, so writes from concurrent collect calls on the same harvester
   * do not interleave. An existing file with the same name is replaced, and the input stream is
   * always closed, even when writing fails.
   */
  protected synchronized File cacheData(InputStream dataStrm,
                                        String guid) throws IOException {

    // A null stream is rejected before any file is touched.
    if (dataStrm == null) {
      throw new NullPointerException();
    }

    File file = new File(getStateLocationPath(),
                         getUniqueInventoryFileName(guid));

    if (file.exists()) {
      file.delete();
    }

    FileOutputStream outStrm = null;
    int n;

    byte[] buffer = new byte[IO_BUF_SIZE];

    try {
      outStrm = new FileOutputStream(file);

      while ( (n = dataStrm.read(buffer)) != -1) {
        outStrm.write(buffer, 0, n);
      }
    }
    finally {
      dataStrm.close();
      if (outStrm != null) {
        outStrm.flush();
        outStrm.close();
      }
    }
    return file;
  }

  protected File getStateLocationPath() {
    // A bundle without a state location cannot cache data. The RuntimeException is caught by
    // harvest and becomes a null result.
    IPath path = Platform.getStateLocation(Activator.getContext().getBundle());
    if(path == null)
    {
      throw new RuntimeException();
    }
    File file = path.toFile();
    return file;
  }

  private File compressData(ByteArrayInputStream bais, String guid)
      throws IOException {
    GZIPOutputStream out = null;
    byte[] buffer;
    int n;

    try {

      File outFilename = new File(getStateLocationPath(),
                                  getUniqueInventoryFileName(guid) + ".gz");

      if (outFilename.exists()) {
        outFilename.delete();
      }

      out = new GZIPOutputStream(new FileOutputStream(outFilename));

      buffer = new byte[IO_BUF_SIZE];

      while ( (n = bais.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }

      out.finish();

      return outFilename;
    }
    finally {
      if (out != null) {
        out.close();
      }
    }
  }

  public int getScope() {
    return scope;
  }

  public void setScope(int scope) {
    this.scope = scope;
  }

  private static Log logger = LogFactory.getLog(InventoryHarvester.class.getName());
}
