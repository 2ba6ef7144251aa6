/*
 * Declares the callbacks a live-room screen exposes: reset, typed messages, item binding, and
 * loading, follow, mute and visibility toggles.
 */
package app.network.gift;

import ub39.u3c5e_2;

public interface LiveRoomView {
    void reset();

    void showMessage(String message, int type);

    void bind(u3c5e_2 item);

    void setLoading(boolean loading);

    void setFollowed(boolean followed);

    void setMuted(boolean muted);

    void dismiss();

    void setVisible(boolean visible);
}
