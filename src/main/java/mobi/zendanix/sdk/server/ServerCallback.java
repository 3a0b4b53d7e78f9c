/*
 * Passes a server response of subtype P to its handler; defaultCallback is one shared instance.
 */
package mobi.zendanix.sdk.server;

/**
 * 后台请求回调接口
 */
public interface ServerCallback<P extends ServerResponse> {
	
	public ServerCallback<ServerResponse> defaultCallback = new DefaultServerCallback();

	public void onResonse(P response);
}
