package mobi.zendanix.support;

/**
 * 常量
 */
public class Constants {
    /**
     * 当前版本号
     */
    public static final  String VERSION = "1.0.1";
}
