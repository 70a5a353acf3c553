package com.ibm.sysmgt.lib.partition;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.Complex_Descriptor;

/**
 * This interface specifies the operations used to manage the Complex
 * Descriptor.
 */
public interface ComplexDescriptorProviderInterface extends PartitionManagementInterface {
    /**
     * Read the Complex Descriptor.
     *
     * @return the Complex Descriptor.
     * @throws com.ibm.sysmgt.lib.exception.SPException If a library error occurs.
     */
    Complex_Descriptor read() throws SPException;

    /**
     * Write the Complex Descriptor.
     *
     * @return true if the write succeeded, otherwise false
     * @throws com.ibm.sysmgt.lib.exception.SPException If a library error occurs.
     */
    boolean write() throws SPException;

    /**
     * Delete the Complex Descriptor.
     *
     * @return true if the deletion succeeded, otherwise false
     * @throws com.ibm.sysmgt.lib.exception.SPException If a library error occurs.
     */
    boolean delete() throws SPException;
}
