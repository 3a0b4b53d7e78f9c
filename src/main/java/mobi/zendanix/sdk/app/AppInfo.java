package mobi.zendanix.sdk.app;

/**
 * 接入应用的信息
 */
public class AppInfo {

	private final String packageId;

	public AppInfo(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageId() {
		return packageId;
	}
}
