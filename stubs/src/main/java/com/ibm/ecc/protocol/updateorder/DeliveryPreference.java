/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, how
 * the service should deliver the files of an update order.
 */
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.DataPortPreference;

public class DeliveryPreference {

    private DataPortPreference dataPortPreference;

    public DataPortPreference getDataPortPreference() { return dataPortPreference; }
    public void setDataPortPreference(DataPortPreference dataPortPreference) { this.dataPortPreference = dataPortPreference; }
}
