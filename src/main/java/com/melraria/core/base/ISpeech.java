package com.melraria.core.base;

/**
 * 语音插件接口
 */
public interface ISpeech extends IComponent {
	void start(String url);

	void stop();

	void cancel();

	void playWav(String url);
}
