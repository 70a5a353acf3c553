/*
 * Holds a fixed pair of machine type and model strings, plus string constants for the known
 * machine type codes. Each constructor sets both fields once, and equality compares the two
 * strings by content.
 */
package com.ibm.sysmgt.lib.comm;

import java.io.Serializable;

/**
 * This class defines the valid machine type and models for this project.
 *
 *
 */

public class MachineTypeModel
	implements Serializable
{
	private final String type;
	private final String model;

	/**
	 * Each constant is built with new String, so it is a separate object from an equal string
	 * literal. Compare against these constants with equals, not ==.
	 */
	public final static String XS_8654 = new String("8654");
	public final static String XS_8658 = new String("8658");
	public final static String XS_8656 = new String("8656");
	public final static String XS_8664 = new String("8664");
	public final static String XS_8675 = new String("8675");
	public final static String XS_8682 = new String("8682");
	public final static String XS_8674 = new String("8674");
	public final static String XS_6851 = new String("6851");
	public final static String XS_8665 = new String("8665");
	public final static String XS_8666 = new String("8666");
	public final static String XS_8646 = new String("8646");
	public final static String XS_8686 = new String("8686");
	public final static String XS_8645 = new String("8645");
	public final static String XS_8668 = new String("8668");
	public final static String XS_8669 = new String("8669");
	public final static String XS_8687 = new String("8687");
	public final static String XS_8667 = new String("8667");
	public final static String XS_8681 = new String("8681");
	public final static String XS_8680 = new String("8680");
	public final static String XS_8660 = new String("8660");
	public final static String XS_8684 = new String("8684");
	public final static String XS_8671 = new String("8671");
	public final static String XS_8685 = new String("8685");
	public final static String XS_8670 = new String("8670");
	public final static String XS_8673 = new String("8673");
	public final static String XS_8676 = new String("8676");
	public final static String XS_8480 = new String("8480");
	public final static String XS_8677 = new String("8677");
	public final static String XS_8678 = new String("8678");
	public final static String XS_8647 = new String("8647");
	public final static String XS_8870 = new String("8870");
	public final static String XS_8832 = new String("8832");
	public final static String XS_8649 = new String("8649");
	public final static String XS_8861 = new String("8861");
	public final static String XS_8688 = new String("8688");
	public final static String XS_8855 = new String("8855");
	public final static String XS_8839 = new String("8839");
	public final static String XS_8842 = new String("8842");
	public final static String XS_8872 = new String("8872");
	public final static String XS_8874 = new String("8874");
	public final static String XS_8878 = new String("8878");
	public final static String MODEL_UNKNOWN = new String();

	/**
	 * The model becomes the shared MODEL_UNKNOWN instance, so this object matches another only if
	 * that object's model has the same content.
	 */
	public MachineTypeModel(String _type)
	{
		this.type = _type;
		this.model = MODEL_UNKNOWN;
	}

	/**
	 * Both arguments are stored as given, with no checks. A null type or model here makes equals
	 * throw NullPointerException when this object is compared with a non-null one.
	 */
	public MachineTypeModel(String _type, String _model)
	{
		this.type = _type;
		this.model = _model;
	}

	/**
	 * Method for checking model equality
	 *
	 * @param other the MachineTypeModel to be compared against
	 * @return true if the models are equal
	 */
	public boolean equals(MachineTypeModel other)
	{
		// The parameter type is MachineTypeModel, so this overloads Object.equals rather than
		// overriding it. A call made through an Object-typed reference still uses identity. A null
		// argument returns false. Otherwise both model and type must match by content.
		if (null == other)
			return false;
		else if (this.model.equals(other.getModel()) && this.type.equals(other.getType()))
			return true;
		else
			return false;
	}

	/**
	 * This getModel method returns the model of the MachineTypeModel object.
	 *
	 * @return The model equiped on this MachineTypeModel instance.
	 */
	public String getModel()
	{
		return model;
	}

	public String getType()
	{
		return type;
	}

}
