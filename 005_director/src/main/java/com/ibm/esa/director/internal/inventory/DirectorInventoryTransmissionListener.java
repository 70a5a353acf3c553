package com.ibm.esa.director.internal.inventory;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.utils.DsaDataFileFilter;
import com.ibm.esa.director.internal.utils.InventoryDataFileFilter;
import com.ibm.esa.director.internal.utils.SystemMetrixDataFileFilter;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.transmit.InventoryTransmissionListener;

import java.io.File;
import java.rmi.server.UID;
import java.util.Hashtable;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * 
 * Listener registered as an OSGi service that is notified of the successful
 * or unsuccessful completion of inventory file transmissions. Transmitted
 * files are deleted; a failed inventory data file additionally has its
 * recorded checksum reset.
 * 
 */
public class DirectorInventoryTransmissionListener implements InventoryTransmissionListener
{
    /** a convenience reference to a utility filter for use in distinguishing associated files in a directory */
    private InventoryDataFileFilter inventoryDataFileFilter;

    /** a convenience reference to a utility filter for use in distinguishing associated files in a directory */
    private SystemMetrixDataFileFilter sysMetrixDataFileFilter;
        
    /** a convenience reference to a utility filter for use in distinguishing associated files in a directory */
    private DsaDataFileFilter dsaDataFileFilter;
        
    /** the OSGi service registration for this class */
    protected ServiceRegistration registration;
    
    /** whether this class has been closed or not */
    protected boolean alive;

	/**
	 *  Constructor
	 */
	public DirectorInventoryTransmissionListener()
	{
        // The initial capacity of 3 matches the three properties put below.
        final Hashtable props = new Hashtable(3);

        props.put(Constants.SERVICE_VENDOR, "Example Corp"); //$NON-NLS-1$
        props.put(Constants.SERVICE_DESCRIPTION, "Inventory Transmission Listener"); //$NON-NLS-1$
        // A new UID's hash is appended so that each instance registers under its own PID in
        // practice.
        props.put(Constants.SERVICE_PID, DirectorInventoryTransmissionListener.class.getName() + '_' + (new UID()).hashCode());

        registration = Activator.getContext().registerService(
        			InventoryTransmissionListener.class.getName(),
                    this,
                    props);

        inventoryDataFileFilter = new InventoryDataFileFilter();
        sysMetrixDataFileFilter = new SystemMetrixDataFileFilter();
        dsaDataFileFilter = new DsaDataFileFilter();
        alive = true;
	}

	/**
     *  Returns a flag that indicates whether this InventoryTransmissionListener has been closed.
     *  
     *  @return true if this InventoryTransmissionListener has been closed, else false.
     */
    public boolean isClosed() { return !alive; }

    public void close()
    {
        // The listener is marked closed before unregistering. Clearing registration means a second
        // close does not unregister again.
        alive = false;
        
        // Unregister the OSGi registrations
        if (registration != null)
        {
            registration.unregister();
            registration = null;
        }
    }

	/**
	 * Notifies the transmission listener that a transmission has
	 * successfully completed.
	 * @param file the transmitted file
	 */
	public void transmissionComplete(File file)
	{
		deleteFile(file);
	}

	/**
	 * Delete file
	 * @param file
	 */
	private void deleteFile(File file)
	{
		try
		{
			if ((file != null) && file.exists())
			{
				// A file that cannot be deleted is logged and stays in place.
				if (!file.delete())
				{
					logger.warn("Unable to delete " + file); //$NON-NLS-1$
				}
			}
		}
		catch (Exception ex) { logger.warn("Unable to delete " + file + ": " + ex); } //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Transmission of file has failed
	 * @param file
	 */
	public void transmissionFailed(File file)
	{
		try
		{
			if ((file != null) && file.exists())
			{
				logger.debug("Transmission of " + file + " has failed"); //$NON-NLS-1$ //$NON-NLS-2$
				
				// For a failed inventory data file, zero its recorded checksum.
				if (this.inventoryDataFileFilter.accept(file))
				{
                    String guid = this.inventoryDataFileFilter.getGuid(file.getName());
                    // Setting 0 makes getChecksum report this guid the same as one that never had
                    // a checksum recorded.
                    ChecksumRepository.getInstance().setChecksum(guid, 0);
				}
				
				// Now delete the file, whatever type of file it was.
				deleteFile(file);
			}
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}

	/** Logging */
	private static Log logger = LogFactory.getLog(DirectorInventoryTransmissionListener.class);
}
