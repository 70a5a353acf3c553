/*
 * Stand-in for the management server's reader of criteria files (the host program cannot be had).
 * The stand-in reads this plain XML form (attributes optional unless named):
 *
 * <ResourceCollectionCriteria name="...">            (or a single ResourceListCriteria as root)
 *   <ResourceListCriteria resourceType="ComputerSystem" query="(ObjectType=='Server')">
 *     <ResourceFilter resourceType="System" resourceIds="id1,id2" query="...">
 *       <RelationshipFilterClause operator="UNION|INTERSECTION">
 *         <RelationshipFilter relationshipType="runsOn" enforceDirectionality="false" negate="false">
 *           <ResourceFilter .../>                      (filter on the other end)
 *         </RelationshipFilter>
 *       </RelationshipFilterClause>
 *     </ResourceFilter>
 *   </ResourceListCriteria>
 *   <RelationshipListCriteria>
 *     <RelationshipFilter relationshipType="...">
 *       <SourceResourceFilter resourceType="..."/> <TargetResourceFilter resourceType="..."/>
 *     </RelationshipFilter>
 *   </RelationshipListCriteria>
 * </ResourceCollectionCriteria>
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceCollectionParser {

	/**
	 * @param path a criteria file
	 * @return a ResourceCollectionCriteria or a ResourceListCriteria, after the root element
	 */
	public static Object parse(String path) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		if ("ResourceListCriteria".equals(root.getTagName())) return listCriteria(root);
		if (!"ResourceCollectionCriteria".equals(root.getTagName())) {
			throw new ResourceCollectionException("Unknown criteria root element " + root.getTagName() + " in " + path);
		}
		ResourceCollectionCriteria rcc = new ResourceCollectionCriteria();
		if (root.hasAttribute("name")) rcc.setCriteriaName(root.getAttribute("name"));
		for (Element e : children(root, "ResourceListCriteria")) rcc.addResourceListCriteria(listCriteria(e));
		for (Element e : children(root, "RelationshipListCriteria")) {
			RelationshipListCriteria relc = new RelationshipListCriteria();
			for (Element f : children(e, "RelationshipFilter")) relc.addRelationshipFilter(relationshipFilter(f));
			rcc.addRelationshipListCriteria(relc);
		}
		return rcc;
	}

	private static ResourceListCriteria listCriteria(Element e) {
		ResourceListCriteria rlc = new ResourceListCriteria(attr(e, "resourceType"), attr(e, "name"), attr(e, "query"));
		for (Element f : children(e, "ResourceFilter")) rlc.addResourceFilter(resourceFilter(f));
		return rlc;
	}

	private static ResourceFilter resourceFilter(Element e) {
		ResourceFilter f = new ResourceFilter(attr(e, "resourceType"));
		f.setQuery(attr(e, "query"));
		if (e.hasAttribute("resourceIds")) f.setResourceIds(e.getAttribute("resourceIds").split(","));
		for (Element c : children(e, "RelationshipFilterClause")) {
			RelationshipFilterClause clause = new RelationshipFilterClause(
					"INTERSECTION".equalsIgnoreCase(c.getAttribute("operator")) ? RelationshipFilterClause.INTERSECTION
							: RelationshipFilterClause.UNION);
			for (Element rf : children(c, "RelationshipFilter")) clause.addRelationshipFilter(relationshipFilter(rf));
			f.addRelationshipFilterClause(clause);
		}
		return f;
	}

	private static RelationshipFilter relationshipFilter(Element e) {
		RelationshipFilter rf = new RelationshipFilter(attr(e, "relationshipType"));
		rf.setEnforceDirectionality("true".equalsIgnoreCase(e.getAttribute("enforceDirectionality")));
		rf.setNegate("true".equalsIgnoreCase(e.getAttribute("negate")));
		for (Element c : children(e, "ResourceFilter")) rf.setResourceFilter(resourceFilter(c));
		for (Element c : children(e, "SourceResourceFilter")) rf.setSourceResourceFilter(resourceFilter(c));
		for (Element c : children(e, "TargetResourceFilter")) rf.setTargetResourceFilter(resourceFilter(c));
		return rf;
	}

	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static java.util.List<Element> children(Element e, String tag) {
		java.util.List<Element> out = new java.util.ArrayList<Element>();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) out.add((Element) n);
		}
		return out;
	}
}
