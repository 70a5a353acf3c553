package com.ibm.esa.comm;

import com.ibm.esa.resource.IResource;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The outcome of a transmission, or a change of its status: for which system, success or failure,
 * the content sent, whether it is an inventory or a status event, the data descriptor, the
 * exception of a failure and further properties.
 */
public class IBMCommunicatorEvent {

	public static final int TYPE_INVENTORY = 1;
	public static final int TYPE_STATUS = 2;

	private final IResource system;
	private final boolean success;
	private final Object content;
	private final int type;
	private final String descriptor;
	private final Throwable exception;
	private final Dictionary properties;

	public IBMCommunicatorEvent(IResource system, boolean success, Object content, int type, String descriptor,
			Throwable exception, Dictionary properties) {
		this.system = system;
		this.success = success;
		this.content = content;
		this.type = type;
		this.descriptor = descriptor;
		this.exception = exception;
		this.properties = properties != null ? properties : new Hashtable();
	}

	public IResource getSystem() {
		return system;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public boolean isInventory() {
		return type == TYPE_INVENTORY;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public Throwable getException() {
		return exception;
	}

	public Dictionary getProperties() {
		return properties;
	}

	public String toString() {
		return "IBMCommunicatorEvent[" + (success ? "success" : "failure") + ", type=" + type + ", descriptor=" + descriptor
				+ ", content=" + content + (exception != null ? ", exception=" + exception : "") + "]";
	}
}
