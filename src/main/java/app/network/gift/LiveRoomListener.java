package app.network.gift;

/**
 * Listener a LiveRoomPresenter hands its room events to. No event is read through it yet, so it
 * declares none.
 */
public interface LiveRoomListener {
}
