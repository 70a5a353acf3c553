/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, what one requested update id expanded to.
 */
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.MetaData;

public class UpdateIdExpansionDetail {

    private String updateId;
    private MetaData[] metaData;

    public String getUpdateId() { return updateId; }
    public void setUpdateId(String updateId) { this.updateId = updateId; }
    public MetaData[] getMetaData() { return metaData; }
    public void setMetaData(MetaData[] metaData) { this.metaData = metaData; }
}
