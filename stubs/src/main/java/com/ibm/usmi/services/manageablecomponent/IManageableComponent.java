/*
 * Stand-in for the management server's manageable component: an element with tasks and
 * relationships (the host program cannot be had).
 */
package com.ibm.usmi.services.manageablecomponent;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.relationship.IRelationship;
import com.ibm.usmi.services.task.ITask;

import java.util.List;

public interface IManageableComponent extends IManageableElement {
	String getManageableComponentType();

	List<ITask> getTasks();

	List<IRelationship> getAllRelationships();

	List<IRelationship> getRelationships(List relationshipTypes);

	List<IManageableComponent> getRelatedComponents(List relationshipTypes, List resourceTypes);

	IManageableComponentFactory getFactory();
}
