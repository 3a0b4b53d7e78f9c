package mobi.zendanix.tj.online;

import lombok.Getter;
import lombok.Setter;

/**
 * 缓存文件中的一条待上报数据
 */
@Getter
@Setter
public class CachedEvent {
    private String key;
    private String data;
    private int retryCount;
}
