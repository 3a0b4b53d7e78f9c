package mobi.zendanix.sdk.app;

/**
 * 应用信息（SDK 写入的包号）
 */
public class AppInfo {

	private String packageId;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
}
