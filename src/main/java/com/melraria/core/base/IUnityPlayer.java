package com.melraria.core.base;

/**
 * What the SDK needs of the game's Unity activity.
 */
public interface IUnityPlayer {
	void UnitySendMessage(String gameObject, String method, String msg);

	void GameQuit();
}
