/*
 * Returns the ImConnection singleton, typed as the NettyConnection interface.
 */
package app.net.connection;

import im.connect.ImConnection;

public class ConnectionProvider {
    public static NettyConnection getConnection() {
        return ImConnection.getInstance();
    }

}
