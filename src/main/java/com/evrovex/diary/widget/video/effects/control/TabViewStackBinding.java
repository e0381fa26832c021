/*
 * Keeps a ViewStack in step with a TabGroup: each checked tab id becomes the stack's active index.
 */
package com.evrovex.diary.widget.video.effects.control;

public class TabViewStackBinding
		implements
			TabGroup.OnCheckedChangeListener {
	private ViewStack _ViewStack;
	public void setViewStack(ViewStack e) {
		_ViewStack = e;
	}

	public ViewStack getViewStack() {
		return _ViewStack;
	}

	@Override
	public void onCheckedChanged(TabGroup tabWidget, int tabId) {
		// setViewStack must be called first, and the tab id is used directly as the index.
		_ViewStack.setActiveIndex(tabId);
	}

}
