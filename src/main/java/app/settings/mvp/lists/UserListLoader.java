/*
 * One request: load one page of users for an action string, with a refresh flag.
 */
package app.settings.mvp.lists;

public interface UserListLoader {
    void loadUsers(boolean isRefresh, String action, int pageNum);
}
