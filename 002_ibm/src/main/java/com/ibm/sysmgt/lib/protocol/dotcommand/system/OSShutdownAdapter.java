/*
 * Triggers a graceful shutdown of the host through the service-processor base when the event
 * provider it registers with delivers a system power-off event.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.events.ASMEventProviderInterface;
import com.ibm.util.debug.ASMLog;

public class OSShutdownAdapter implements ASMEventListener {

	protected SPBase base = null;

	/**
	 * Registers itself with the provider here, so only constructing the adapter is needed to start
	 * listening.
	 */
	public OSShutdownAdapter(ASMEventProviderInterface _provider, SPBase _base) {
		base = _base;
		_provider.addASMEventListener(this);
	}

	public void eventOccurred(ASMEvent _event) {
		/* 20 is the system power off event */
		if (_event.eventType() == 20) {
            ASMLog.info.println("OSShutdownAdapter.eventOccurred() Got a power off event. ");
            // The shutdown runs inside this log call; its boolean result is only logged, not acted
            // on.
            ASMLog.info.println("OSShutdownAdapter.eventOccurred() Shutdown successful? " + base.doGracefulShutdown());
		}
	}
}
