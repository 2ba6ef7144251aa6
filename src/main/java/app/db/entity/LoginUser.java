/*
 * Holds a signed-in user's profile and session as Gson maps them from JSON; three fields take JSON
 * keys that differ from their names.
 */
package app.db.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginUser implements Serializable {
    public String uid;
    public String name;
    public String head;
    public int gold;
    public int free;
    @SerializedName("need_info")
    public int needInfo = 0;
    public int needPhone;
    @SerializedName("phone")
    public String phone;
    public int gender;
    public int accept_talk;
    public int accept_voice;
    @SerializedName("phone_bind_reward")
    public int bindPhoneReward;

    public String session;

    @Override
    public String toString() {
        // Leaves out gold, needInfo, phone, session and the reward and voice fields.
        return "Login{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", head='" + head + '\'' +
                ", free=" + free +
                ", needPhone=" + needPhone +
                ", gender=" + gender +
                ", accept_talk=" + accept_talk +
                '}';
    }
}
