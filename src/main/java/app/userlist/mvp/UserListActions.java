/*
 * Operations for loading user lists by area and page, or by page alone.
 */
package app.userlist.mvp;

public interface UserListActions {
    void onDestroy();

    void loadUserList(boolean userAction,int area, int page);

    void loadUserListPage(boolean userAction,int page);
}
