/*
 * A Serializable request body with a single pid field.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class PaytmlinkBean implements Serializable
{
    /* 产品ID */
    public String pid;
}
