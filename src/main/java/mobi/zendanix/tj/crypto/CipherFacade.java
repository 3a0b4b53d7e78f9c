/*
 * Static pass-through to StringCodec's encode and decode.
 */
package mobi.zendanix.tj.crypto;

public class CipherFacade {

	public static String decode(String key) {
		return StringCodec.decode(key);
	}

	public static String encode(String key) {
		return StringCodec.encode(key);
	}

}
