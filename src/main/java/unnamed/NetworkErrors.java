/*
 * Groups lowercase fragments of socket error messages into three public arrays: connection, socket
 * and host failures. The arrays are final, but callers can still overwrite their elements.
 */
package unnamed;

public class NetworkErrors {

    /**
     * Every entry is lowercase, so text compared against these needs the same case.
     */
    public static final String[] connectionErrors = new String[] {
            "address already in use",
            "broken pipe",
            "connection reset by peer",
            "connect reset by peer",
            "connection refused",
            "connection reset",
            "socket is closed"
    };
    public static final String[] socketErrors = new String[] {
            "bad protocol option",
            "connection time out",
            "software caused connection abort",
            "message too long",
            "no buffer space available"
    };

    public static final String[] hostErrors = new String[] {
            "host not found",
            "no route to host",
            "network is unreachable",
            "network is down"
    };

}
