/*
 * Wraps the list of premium plans parsed from the product key.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class PremiumItemResponse {
    public List<PremiumItem> product;
}
