/*
 * Serializable evaluation config: the reward under evaluate_reward, with the unsatisfied texts
 * read into bad and the satisfied texts into good.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EvaluateConfigResponse implements Serializable {


    @SerializedName("evaluate_reward")
    public int evaluateReward;
    @SerializedName("unsatisfied")
    public List<String> bad;
    @SerializedName("satisfied")
    public List<String> good;

}
