package app.message.handler;

import app.net.message.base.Message2;

/**
 * Handles one kind of message pushed by the IM server. ChatConnection registers one handler per
 * message type and hands each decoded message to it.
 */
public interface EventHandler {
    void dispatch(Message2 message);
}
