/*
 * Pairs a drawable resource id with a string resource id. The field annotations mark which
 * resource type each id must be.
 */
package com.velsavan.yalo.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class PremiumWealData {
    @DrawableRes public int iconResId;
    @StringRes public int descResId;

    public PremiumWealData(int iconResId, int descResId) {
        this.iconResId = iconResId;
        this.descResId = descResId;
    }
}
