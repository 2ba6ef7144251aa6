/*
 * Serializable country choice with a name, a code, a flag resource id and a numeric phone code.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class CountryChooseBean implements Serializable {
    public String countryName;
    public String countryCode;
    public int nationalFlagRes;//国家旗帜资源
    public int countryPhoneCode;
}
