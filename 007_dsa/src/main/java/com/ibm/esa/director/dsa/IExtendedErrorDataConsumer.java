package com.ibm.esa.director.dsa;

import java.io.File;

/**
 * A simple callback interface through which EEDCollector sends event 
 * notifications.
 */
public interface IExtendedErrorDataConsumer {
    /**
     * Called after the remote session has ended, with the local copy of the output.
     */
    public void collectionSuccessful(Object id, File eedFile);
    
    public void collectionFailed(Object id, EEDataCollectionException exception);
}
