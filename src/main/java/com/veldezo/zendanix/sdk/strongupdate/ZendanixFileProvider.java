package com.veldezo.zendanix.sdk.strongupdate;

import androidx.core.content.FileProvider;

/**
 * @description 文件提供者，这个provider继承自support库
 */
public class ZendanixFileProvider extends FileProvider {
}
