/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a postal address.
 */
package com.ibm.ecc.protocol;

public class Address {

    private String country;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    private AddressType addressType;
    private String city, district, localeDependentLines, locality, municipality, postalCode, province, region, state,
            territory, timeZone, town;
    public AddressType getAddressType() { return addressType; }
    public void setAddressType(AddressType addressType) { this.addressType = addressType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setDistrict(String district) { this.district = district; }
    public void setLocaleDependentLines(String lines) { this.localeDependentLines = lines; }
    public void setLocality(String locality) { this.locality = locality; }
    public void setMunicipality(String municipality) { this.municipality = municipality; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public void setProvince(String province) { this.province = province; }
    public void setRegion(String region) { this.region = region; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public void setTerritory(String territory) { this.territory = territory; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setTown(String town) { this.town = town; }

    @Override
    public String toString() {
        return "country=" + country;
    }
}
