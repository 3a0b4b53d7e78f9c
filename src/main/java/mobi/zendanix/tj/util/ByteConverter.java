package mobi.zendanix.tj.util;

/**
 * 十六进制密钥 -> 字节数组（32 位十六进制得 16 字节）
 */
public class ByteConverter {

    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
