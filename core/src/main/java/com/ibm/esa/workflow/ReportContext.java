package com.ibm.esa.workflow;

import com.ibm.esa.resource.IResource;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The case context of a transmission: the content to send (a symptom, an inventory, ...), the
 * report that the tasks build from it, the system it is about and the case properties. The
 * property "content" holds the content too.
 *
 * @param <C> the content type
 * @param <R> the report type
 */
public class ReportContext<C, R> implements ICaseContext {

	public static final String CONTENT = "content";

	private C content;
	private R report;
	private IResource system;
	private String systemId;
	private Dictionary properties;

	public ReportContext(C content, String systemId, IResource system) {
		this.properties = new Hashtable();
		this.systemId = systemId;
		this.system = system;
		setContent(content);
	}

	/**
	 * A context on the same case: same report, system and properties.
	 */
	public ReportContext(ReportContext context) {
		this.content = (C) context.content;
		this.report = (R) context.report;
		this.system = context.system;
		this.systemId = context.systemId;
		this.properties = context.properties;
	}

	public C getContent() {
		return content;
	}

	public void setContent(C content) {
		this.content = content;
		if (content != null) {
			properties.put(CONTENT, content);
		} else {
			properties.remove(CONTENT);
		}
	}

	public R getReport() {
		return report;
	}

	public void setReport(R report) {
		this.report = report;
	}

	public IResource getSystem() {
		return system;
	}

	public String getSystemId() {
		return systemId;
	}

	public Dictionary getProperties() {
		return properties;
	}
}
