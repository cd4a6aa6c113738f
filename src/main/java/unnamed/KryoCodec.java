package unnamed;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import iwonca.network.protocol.AppOperationInfo;
import iwonca.network.protocol.AppOperationResult;
import iwonca.network.protocol.CommonTool;
import iwonca.network.protocol.DiscoveryInfo;
import iwonca.network.protocol.FeedbackTVInfo;
import iwonca.network.protocol.MediaPlay;
import iwonca.network.protocol.RemoteControlInfo;
import iwonca.network.protocol.Volume;

/**
 * Kryo codec for datagrams; its Kryo knows the TV protocol's messages.
 */
public class KryoCodec implements UdpCodec {

	private final Kryo kryo = new Kryo();

	public KryoCodec(boolean registrationRequired) {
		kryo.setRegistrationRequired(registrationRequired);
		register(kryo);
	}

	/**
	 * The TV protocol's messages, in the order both ends register them (the phone's and the TV's
	 * Kryo must agree).
	 */
	public static void register(Kryo kryo) {
		kryo.register(DiscoveryInfo.class);
		kryo.register(RemoteControlInfo.class);
		kryo.register(MediaPlay.class);
		kryo.register(Volume.class);
		kryo.register(CommonTool.class);
		kryo.register(AppOperationInfo.class);
		kryo.register(AppOperationResult.class);
		kryo.register(FeedbackTVInfo.class);
	}

	public Kryo getKryo() {
		return kryo;
	}

	@Override
	public byte[] encode(Object object) {
		Output output = new Output(AppConstants.bufferSize, -1);
		kryo.writeClassAndObject(output, object);
		return output.toBytes();
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		return kryo.readClassAndObject(new Input(data, offset, length));
	}
}
