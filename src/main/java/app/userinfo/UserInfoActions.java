/*
 * Loads a user's profile by its string author id.
 */
package app.userinfo;

public interface UserInfoActions {
    /**
     * 加载用户信息
     */
    void loadUserInfo(String authorId);
}
