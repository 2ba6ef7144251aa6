/*
 * Supplies the credentials, heartbeat settings and sequence number used for handshakes and
 * heartbeats.
 */
package im.session;

public interface Session {
    int getStatus();
    String getToken();

    int getHeartbeatInterval();
    int getTimeout();
    boolean isHeartbeatTimeout();
    int getSeqNo();
    String getUserId();
    int getClientType();
}
