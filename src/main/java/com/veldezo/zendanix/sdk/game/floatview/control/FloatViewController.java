/*
 * Contract for whatever controls a floating view: it can be closed, ended, or given a MenuAction
 * through attach.
 */
package com.veldezo.zendanix.sdk.game.floatview.control;

import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;

public interface FloatViewController {
	public void close();
	public void end();

	void attach(MenuAction action);
}
