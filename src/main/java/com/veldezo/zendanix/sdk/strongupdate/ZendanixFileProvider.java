package com.veldezo.zendanix.sdk.strongupdate;

import mobi.zendanix.support.AndroidFileProvider;

/**
 * @description 文件提供者，这个provider继承自support库
 */
public class ZendanixFileProvider extends AndroidFileProvider {
}
