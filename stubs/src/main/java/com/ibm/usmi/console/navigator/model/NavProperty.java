/*
 * Stand-in for the console navigator's property: a named, typed value of a node, labelled by a key of a resource bundle.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NavProperty implements INavProperty {

    private final String id;

    private Object value;

    private final int valueType;

    private final Object enumValues;

    private final ClassLoader loader;

    private final String bundleName;

    private boolean editable;

    private boolean required;

    private boolean modified;

    private String displayValue;

    public NavProperty(String id, Object value, int valueType, ClassLoader loader, String bundleName) {
        this(id, value, valueType, null, loader, bundleName);
    }

    /** A property whose value is the index of one of the enumValues. */
    public NavProperty(String id, Object value, Object enumValues, ClassLoader loader, String bundleName) {
        this(id, value, 0, enumValues, loader, bundleName);
    }

    public NavProperty(String id, Object value, int valueType, boolean editable, boolean required, Object enumValues,
        Object displayValue, ClassLoader loader, String bundleName) {
        this(id, value, valueType, enumValues, loader, bundleName);
        this.editable = editable;
        this.required = required;
        this.displayValue = displayValue == null ? null : displayValue.toString();
    }

    private NavProperty(String id, Object value, int valueType, Object enumValues, ClassLoader loader, String bundleName) {
        this.id = id;
        this.value = value;
        this.valueType = valueType;
        this.enumValues = enumValues;
        this.loader = loader;
        this.bundleName = bundleName;
    }

    public String getId() {
        return id;
    }

    /** The text of the id's key in the bundle, or the id. */
    public String getLabel() {
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(id);
        } catch (MissingResourceException e) {
            return id;
        } catch (NullPointerException e) {
            return id;
        }
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        this.modified = true;
    }

    /** The texts of the values a property of enumerated values can take (null for other properties). */
    public Object getEnumValues() {
        return enumValues;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Whether the property shows a text of its own instead of its value. */
    public boolean hasDisplayValue() {
        return displayValue != null;
    }

    public boolean isDisplayValueRequired() {
        return false;
    }

    public String getDisplayValue() {
        return displayValue == null ? String.valueOf(value) : displayValue;
    }

    public void setDisplayValue(String displayValue) throws NavException {
        this.displayValue = displayValue;
    }

    public boolean getModified() {
        return modified;
    }
}
