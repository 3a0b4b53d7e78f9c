/*
 * Carries a package id, a media parameter string, a core-user string, a register flag and an
 * update type for one update call; every setter stores its value as given.
 */
package mobi.zendanix.tj;

/**
 * Parameters for ZendaNixTjSdk.updateTjInfo. Unlike the other info classes, it is not
 * Serializable.
 */
public class ZendaNixTjUpdateInfo {
    /**
     * 初始化上报
     */
    public static final String UPDATE_TYPE_INIT = "tj_update_type_init";
    /**
     * 登录上报
     */
    public static final String UPDATE_TYPE_LOGIN = "tj_update_type_login";
    /**
     * 渠道号
     */
    private int packageId;
    /**
     * 渠道商需要的信息
     */
    private String mediaParam;
    /**
     * 核心用户
     */
    private String coreUser;
    /**
     * 注册用户
     */
    private boolean register;
    /**
     * 上报类型
     */
    private String updateType;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getMediaParam() {
        return mediaParam;
    }

    public void setMediaParam(String mediaParam) {
        this.mediaParam = mediaParam;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    /**
     * register stays false until setRegister(true) is called.
     */
    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    /**
     * Returns whatever was set, which need not be UPDATE_TYPE_INIT or UPDATE_TYPE_LOGIN because
     * setUpdateType accepts any String; if it was never set, the result is null.
     */
    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    /**
     * A fresh instance prints ZendaNixTjUpdateInfo{packageId=0, mediaParam='null',
     * coreUser='null', register=false, updateType='null'}.
     */
    @Override
    public String toString() {
        return "ZendaNixTjUpdateInfo{" +
                "packageId=" + packageId +
                ", mediaParam='" + mediaParam + '\'' +
                ", coreUser='" + coreUser + '\'' +
                ", register=" + register +
                ", updateType='" + updateType + '\'' +
                '}';
    }
}
