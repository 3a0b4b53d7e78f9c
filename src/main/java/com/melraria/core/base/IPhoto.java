package com.melraria.core.base;

/**
 * 图片插件接口
 */
public interface IPhoto extends IComponent {
	void takePhoto(int type, String fileName);

	void downPhoto(String url);
}
