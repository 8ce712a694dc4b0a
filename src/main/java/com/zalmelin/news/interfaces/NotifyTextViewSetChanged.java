/*
 * One no-argument callback that is raised after a selection changes.
 */
package com.zalmelin.news.interfaces;

/**
 * 选择发生变化时通知界面更新已选场次的文字。
 */
public interface NotifyTextViewSetChanged {
	void onClickSetChangedText();
}
