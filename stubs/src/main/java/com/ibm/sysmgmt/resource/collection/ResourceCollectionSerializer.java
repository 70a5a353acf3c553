/*
 * Stand-in for the management server's writer of resource collections (the host program cannot be
 * had). Writes UTF-8 XML:
 * <ResourceCollection><ResourceList resourceType="..."><Resource id="..." type="...">
 * <Property name="..." type="..."><Value>...</Value>...</Property></Resource></ResourceList>
 * <RelationshipList><Relationship type="..." source="..." target="..."/></RelationshipList></ResourceCollection>
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceCollectionSerializer {

	public static byte[] serialize(ResourceCollection collection) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("ResourceCollection");
		doc.appendChild(root);
		for (ResourceList list : collection.getResourceLists()) {
			Element le = doc.createElement("ResourceList");
			le.setAttribute("resourceType", String.valueOf(list.getResourceType()));
			root.appendChild(le);
			for (ResourceInstance r : list.getResources()) {
				Element re = doc.createElement("Resource");
				re.setAttribute("id", String.valueOf(r.getResourceId()));
				re.setAttribute("type", String.valueOf(r.getResourceType()));
				le.appendChild(re);
				for (Property p : r.getProperties()) {
					Element pe = doc.createElement("Property");
					pe.setAttribute("name", p.getName());
					pe.setAttribute("type", String.valueOf(p.getType()));
					Object v = p.getValueObject();
					Object[] values = v instanceof Object[] ? (Object[]) v : new Object[] { v };
					for (Object o : values) {
						Element ve = doc.createElement("Value");
						ve.setTextContent(o == null ? "" : o instanceof Date ? String.valueOf(((Date) o).getTime()) : o.toString());
						pe.appendChild(ve);
					}
					re.appendChild(pe);
				}
			}
		}
		for (RelationshipList list : collection.getRelationshipLists()) {
			Element le = doc.createElement("RelationshipList");
			root.appendChild(le);
			for (RelationshipInstance rel : list.getRelationships()) {
				Element re = doc.createElement("Relationship");
				re.setAttribute("type", String.valueOf(rel.getRelationshipType()));
				re.setAttribute("source", String.valueOf(rel.getSourceReference().getResourceId()));
				re.setAttribute("target", String.valueOf(rel.getTargetReference().getResourceId()));
				le.appendChild(re);
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}
}
