package mobi.zendanix.sdk.util;

import java.util.Random;

/**
 * 随机串
 */
public class RandomGenerator {

	private static final Random RANDOM = new Random();

	/** length random decimal digits */
	public static String getRandomNumber(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}

	/** length random letters a-z */
	public static String getRandomStringInLowerCase(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append((char) ('a' + RANDOM.nextInt(26)));
		}
		return sb.toString();
	}
}
