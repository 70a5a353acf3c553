package com.ibm.esa.beanbuilder;

import java.io.IOException;

/**
 * Keeps beans under names: saves them, builds them back, lists and deletes them.
 */
public interface IBeanBuilder {

	public String[] getBeanNames();

	public Object buildBean(String name) throws IOException;

	public void saveBean(String name, Object bean) throws IOException;

	public boolean deleteBean(String name);
}
