/*
 * Gson model holding a list of PersonalInfoResponse entries under datas.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class GroupResponse {

    public List<PersonalInfoResponse> datas;
}
