// Stands in for the TV protocol library's discovery exception.
package iwonca.network.udp.multicast.discovery;

public class DiscoveryException extends Exception {
}
