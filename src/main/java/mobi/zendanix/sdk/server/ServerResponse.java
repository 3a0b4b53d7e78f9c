package mobi.zendanix.sdk.server;

/**
 * 后台应答
 */
public class ServerResponse {

	public String code;

	public String message;

	public String data;
}
