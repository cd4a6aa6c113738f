/*
 * Configures a discovery service and runs it on one DiscoveryThread. That thread gets the service
 * name, the group address or an IPv6 flag, the port, the listener and the KryoTransport that every
 * constructor builds. A listener must be set before either enable overload runs. Enabling twice
 * without a disable in between throws. Disable drops the thread so that enable can start a new
 * one. The socket getters return null whenever no thread exists.
 */
package unnamed;

import com.esotericsoftware.kryo.Kryo;

import iwonca.network.udp.multicast.discovery.DiscoveryException;

import java.net.DatagramSocket;
import java.net.MulticastSocket;

public class MulticastDiscovery {
	
	private String serviceName;
	private DiscoveryListener listener;
	private DiscoveryTransport transport;	
	private DiscoveryThread discoveryThread;
	private int port;
    private String multicastAddress;
	
	public MulticastDiscovery(String serviceName, boolean ipv4){
		// IPv4 takes its group address from the system property, or the default when the property
		// is unset; IPv6 uses a fixed group; both use port 10775.
		this(serviceName, ipv4 ? System.getProperty("pelrovia.discovery.group", "224.0.0.251") : "FF02::FB", 10775);		
	}
		
	public MulticastDiscovery(String serviceName) {
		// multicastAddress stays null here, so the no-argument createDiscoveryThread passes null
		// as the address.
		this(serviceName, 10776);
	}
	
	public MulticastDiscovery(String serviceName, String multicastAddress, int port){
		this.serviceName = serviceName;
        this.multicastAddress = multicastAddress;
		this.port = port;
		// getKryo depends on this field being a KryoTransport; the field is private and set only
		// in constructors.
		transport = new KryoTransport(true);
	}
	
	public MulticastDiscovery(String serviceName, int port){
		this.serviceName = serviceName;
		this.port = port;
		transport = new KryoTransport(true);
	}
	
	public void setDiscoveryListener(DiscoveryListener listener){
		this.listener = listener;
	}
	
	public void enable(MulticastSocket socket, DiscoveryListener listener) throws DiscoveryException{
		setDiscoveryListener(listener);
		enable();
	}
	
	public void enableBroadcast(boolean ipv6, DatagramSocket socket, DiscoveryListener listener) throws DiscoveryException{
		setDiscoveryListener(listener);
		enable(ipv6);
	}
	
	public void enable() throws DiscoveryException{
			
		if (listener == null)
			throw new IllegalStateException("No listener set");
		
		// IllegalAccessError is an Error, so handlers that catch DiscoveryException or Exception
		// will not catch a double enable.
		if (discoveryThread != null)
			throw new IllegalAccessError("MulticastThread discovery already started");
		
		discoveryThread = createDiscoveryThread();
		discoveryThread.start();
	}
	
	public void enable(boolean ipv6) throws DiscoveryException{
		if (listener == null)
			throw new IllegalStateException("No listener set");
		if (discoveryThread != null)
			throw new IllegalAccessError("BroadcastThread discovery already started");
		discoveryThread = createDiscoveryThread(ipv6);
		discoveryThread.start();	
	}
	
	public DiscoveryThread createDiscoveryThread(){
		return new DiscoveryThread(serviceName, multicastAddress, port, listener, transport);
	}
	
	public DiscoveryThread createDiscoveryThread(boolean ipv6){
		return new DiscoveryThread(serviceName, ipv6, port, listener, transport);
	}

	public void disable(){
		if (discoveryThread == null)
			throw new IllegalAccessError("Multicast discovery not running");	
		discoveryThread.stopDiscovery(false);
		// Clearing the reference after stopping is what lets a later enable pass its
		// already-started check.
		discoveryThread = null;
	}

	
	public void disable(boolean ipv6){
		if (discoveryThread == null)
			throw new IllegalAccessError("Broadcast discovery not running");	
		discoveryThread.stopDiscovery(ipv6);
		discoveryThread = null;
	}
	
	public Kryo getKryo(){
		return ((KryoTransport)transport).getKryo();
	}

	
	public DatagramSocket getBroadcastSocket(){
		// Returns null before enable and after disable.
		return (discoveryThread != null)? discoveryThread.getBroadcastSocket() : null;
	}
	
	public MulticastSocket getMulticastSocket(){
		return (discoveryThread != null)? discoveryThread.getMulticastSocket() : null;
	}
}
