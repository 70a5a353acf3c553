/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, who or what a report is about.
 */
package com.ibm.ecc.protocol;

import java.util.Arrays;

public class Identity {

    private IdentityType type;
    private String id;
    private String name;
    private String product;
    private String productName;
    private String serialNumber;
    private String hostAddress;
    private String version;
    private String country;
    private String[] customerNumber;
    private String[] enterpriseNumber;

    public IdentityType getType() { return type; }
    public void setType(IdentityType type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getHostAddress() { return hostAddress; }
    public void setHostAddress(String hostAddress) { this.hostAddress = hostAddress; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String[] getCustomerNumber() { return customerNumber; }
    public void setCustomerNumber(String[] customerNumber) { this.customerNumber = customerNumber; }
    public String[] getEnterpriseNumber() { return enterpriseNumber; }
    private String hostName;
    private String component;
    private String systemName;
    private String reference;
    private String platform;
    private String platformVersion;
    private String partitionId;
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public String getComponent() { return component; }
    public void setComponent(String component) { this.component = component; }
    public String getSystemName() { return systemName; }
    public void setSystemName(String systemName) { this.systemName = systemName; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getPlatformVersion() { return platformVersion; }
    public void setPlatformVersion(String platformVersion) { this.platformVersion = platformVersion; }
    public String getPartitionId() { return partitionId; }
    public void setPartitionId(String partitionId) { this.partitionId = partitionId; }
    public void setEnterpriseNumber(String[] enterpriseNumber) { this.enterpriseNumber = enterpriseNumber; }

    /** The fields that are set, as "name=value" joined by ";". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        add(sb, "type", type);
        add(sb, "id", id);
        add(sb, "name", name);
        add(sb, "product", product);
        add(sb, "productName", productName);
        add(sb, "serialNumber", serialNumber);
        add(sb, "hostAddress", hostAddress);
        add(sb, "hostName", hostName);
        add(sb, "component", component);
        add(sb, "version", version);
        add(sb, "country", country);
        add(sb, "customerNumber", customerNumber == null ? null : Arrays.toString(customerNumber));
        add(sb, "enterpriseNumber", enterpriseNumber == null ? null : Arrays.toString(enterpriseNumber));
        return sb.toString();
    }

    private static void add(StringBuilder sb, String key, Object value) {
        if (value != null) {
            sb.append(sb.length() > 0 ? ";" : "").append(key).append('=').append(value);
        }
    }
}
