/*
 * Groups a VChatMsg with a UserInfoResponse, an EvaluateConfigResponse and an int position. Each
 * value is a public field and also has its own getter, so callers can read it either way and can
 * change it after construction.
 */
package app.message.event.chat;

import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VChatMsg;

public class ChatItem {

    public VChatMsg msg;
    public UserInfoResponse userInfo;

    public EvaluateConfigResponse config;

    public int position;

    /**
     * The parameter order is msg, config, userInfo, position, which differs from the field order,
     * so callers must pass the config second.
     */
    public ChatItem(VChatMsg msg, EvaluateConfigResponse config, UserInfoResponse userInfo, int position) {
        this.msg = msg;
        this.config = config;
        this.userInfo = userInfo;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public VChatMsg getMsg() {
        return msg;
    }

    public UserInfoResponse getUserInfo() {
        return userInfo;
    }

    public EvaluateConfigResponse getConfig() {
        return config;
    }
}
