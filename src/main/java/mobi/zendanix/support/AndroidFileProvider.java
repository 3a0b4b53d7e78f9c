package mobi.zendanix.support;

import androidx.core.content.FileProvider;

/**
 * 文件共享 ContentProvider（getUriForFile 等来自 androidx FileProvider）
 */
public class AndroidFileProvider extends FileProvider {
}
