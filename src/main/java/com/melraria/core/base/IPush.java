package com.melraria.core.base;

/**
 * 推送插件接口
 */
public interface IPush extends IComponent {
	void extFunc(int funcId, String params);
}
