/*
 * Country entry holding a name, a code and a phone prefix string, with plain getters and setters.
 */
package com.velsavan.yalo.model;

public class CountryBean {

    public String countryName;
    public String countryCode;
    public String countryPhone;


    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryPhone() {
        return countryPhone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryPhone(String countryPhone) {
        this.countryPhone = countryPhone;
    }

    @Override
    public String toString() {
        // Example output: CountryBean{countryName='India', countryCode='IN', countryPhone='91'}; a
        // null field prints as null.
        return "CountryBean{" +
                "countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryPhone='" + countryPhone + '\'' +
                '}';
    }
}
