package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventFactory;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.events.ASMEventProviderInterface;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.ASMIPEventTrigger;

import java.io.File;

/**
 *  This is where all of the ASMEvents are generated from the IP based
 *  firmware packets.
 *
 * @see ASMEventFactory
 * @see ASMIPListener
 */

public class ASMIPEventFactory extends ASMEventFactory
                               implements ASMEventProviderInterface {

    // *************************************************************************** VARIABLES ************
    protected final ASMIPListener  ipListener;                  //PASSIVE ASMEVENT LISTENER
    protected ASMEventCaster             eventCaster = new ASMEventCaster( null );
	protected ASMIPEventTrigger eventTrigger;

    // *************************************************************************** CONSTRUCTORS *********

    /** The singleton instance of this class */
    protected static ASMIPEventFactory instance = null;

    public ASMIPEventFactory() {
        ipListener = new ASMIPListener( eventCaster );
        ipListener.start();
    }

    public static ASMIPEventFactory getInstance() {
        if (instance == null)
            instance = new ASMIPEventFactory();
        return instance;
    }

    protected static File mappingFile = null;

    public static void setMappingFile(File dir) {
            mappingFile = dir;
    }

    public static File getMappingFile() {
            return mappingFile;
    }

    // *************************************************************************** OTHER METHODS ********

    /**
     *      Returns whether the IP listener reports itself as created.
     *
     * @return boolean
     */
    public boolean ListenerIsCreated() {
        return ipListener.isCreated();
    }

    /**
     *      Derived Method:  just calls the event trigger
     *
     * @return byte[] The mask of which ASMConstants are supported
     * @exception SPException On bad data
     */
    @Override
    public byte[] supportedMasks() throws SPException {
    	return getEventTrigger().getSupportedEvents ();
    }

    /**
     *      Derived Method:  just calls the event trigger
     *
     * @return byte[] The mask of which ASMConstants are possible
     * @exception SPException On bad data
     */
    @Override
    public byte[] possibleMasks() throws SPException {
    	return getEventTrigger().getPossibleEvents ();
    }

    /**
     *      Derived Method:  just calls the event trigger
     *
     * @return byte[] The mask of which ASMConstants are enabled
     * @exception SPException On bad data
     */
    @Override
    public byte[] enabledMasks() throws SPException {
    	return getEventTrigger().getEnabledEvents (true);
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.events.ASMEventProviderInterface#parseEvent(byte[])
     */
    public ASMEvent parseEvent(byte[] evt) {
        return ASMIPEventFormatter.instance().parseEvent(evt);
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.events.ASMEventProviderInterface#parseType(byte[])
     */
    public byte parseType(byte[] evt) {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.events.ASMEventFactory#addASMEventListener(com.ibm.sysmgt.lib.events.ASMEventListener)
     */
    public void addASMEventListener(ASMEventListener _listener) {
        eventCaster.addASMEventListener(_listener);
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.events.ASMEventFactory#removeASMEventListener(com.ibm.sysmgt.lib.events.ASMEventListener)
     */
    public void removeASMEventListener(ASMEventListener _listener) {
        eventCaster.removeASMEventListener(_listener);
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.events.ASMEventFactory#shutdown()
     */
    public void shutdown() {
        ipListener.stop();
        eventCaster.shutdown();
        instance = null;
    }

    // *************************************************************************** EVENT TRIGGER ********

    /**
     * This routine lazy instantiate the ASMIPEventTrigger.
     * <P>
     *
     * @return ASMIPEventTrigger the shared event trigger
     */
    protected synchronized ASMIPEventTrigger getEventTrigger() {
		if ( null == eventTrigger ) {
	    	eventTrigger = new ASMIPEventTrigger();
		}
		
		return eventTrigger;
    }

    /**
     * This method allows the user to flush the cached event trigger
     *
     */
    public synchronized void releaseEventTrigger() {
    	eventTrigger = null;
    }
}
