/*
 * Its data list holds WalletResponse's nested CardBean, not the top-level CardBean.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class CardReponse {


    public List<WalletResponse.CardBean> data;
}
