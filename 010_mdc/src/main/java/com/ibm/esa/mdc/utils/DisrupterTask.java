package com.ibm.esa.mdc.utils;

import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.jcraft.jsch.Session;

import java.util.TimerTask;

public class DisrupterTask extends TimerTask {
	
	private CollectionState collectionState = null;
	private Object interruptableObject = null;
	private RemoteProcess process = null;


	public DisrupterTask(Object interruptableThread, CollectionState collectionState) {
		this.interruptableObject = interruptableThread;
		this.collectionState = collectionState;
	}
	
	
	@Override
	/**
	 * Derive the type of object passed in then perform an operation or call
	 * something to stop the collection.
	 * 
	 */
	public void run() {
		synchronized(collectionState) {
			if(collectionState.getState() == CollectionState.UNINTERRUPTED) {
				collectionState.setState(CollectionState.INTERRUPTED);
				
				if(interruptableObject == null) {
					return;
				}
				
				if(interruptableObject instanceof BaseProtocol) {
					if(process != null) {
						process.destroy();
					}
					BaseProtocol bp = (BaseProtocol) interruptableObject;
					/*
					 * In each of the process loops in non-performance type collection,
					 * there are checks through the checkAndHandleTimeout method and will
					 * perform a close on the connection once the state has been interrupted.
					 */
					bp.endSession();
				} else if (interruptableObject instanceof CommandRunnerBase) {
					CommandRunnerBase baseRunner = (CommandRunnerBase) interruptableObject;
					if (collectionState.getDeviceType().equals(DeviceType.LIBRARYMANAGER.getId()) || 
							collectionState.getDeviceType().equals(DeviceType.SANSWITCH.getId())) {
						while(collectionState.getState()==CollectionState.INTERRUPTED) {
							try {
								baseRunner.close();
							} catch (Exception e) {}
							try {
							// Give the close time to shutdown cleanly
								collectionState.wait(100l);
							} catch (InterruptedException ie) {}
						}
					} else {
						baseRunner.close();
					}
				} else if (interruptableObject instanceof Thread) {
					Thread interruptableThread = (Thread) interruptableObject;
					interruptableThread.interrupt();
				} else if (interruptableObject instanceof Session) {
					Session session = (Session) interruptableObject;
					if(session.isConnected())
						session.disconnect();
				} 
			} 
		}
	}
	
	
	/**
	 * This method will be a blocking method that allows the DisrupterTask to 
	 * properly handle the processing of the timeout task.
	 * @param thisComponent The name of the component to log as when reporting the timeout.
	 * @return <code>true</code> if a timeout occurred, <code>false</code> if not.
	 */
	public boolean checkAndHandleTimeout(String thisComponent) {

		synchronized(collectionState) {
			if(collectionState.getState() == CollectionState.INTERRUPTED) {
				String message = "Collection for " + collectionState.getHost() + 
						" has timed out. Configured timeout value for " + collectionState.getDeviceType() + 
						" is " +  collectionState.getTimeout() + " seconds";
				System.out.println("\n" + message);
				Logger.error(thisComponent, message);
				return true;
			}
			cancel();
			ScheduleTimer.purge();
			return false;
		}
	}

	/**
	 * Set the current process that is running as a subcomponent of the device
	 * collection being run. This should be done so the process can be killed
	 * gracefully when the process timeout triggers as we cannot kill a process
	 * through calling a close on the Base Protocol, so we need to store the
	 * process to kill as well as the BaseProtocol object.
	 * 
	 * @param currentProcess
	 *            This is the active process for the current running
	 *            subcomponent of the device collection.
	 */
	public synchronized void setProcess(RemoteProcess currentProcess) {
		this.process = currentProcess;
	}

}
