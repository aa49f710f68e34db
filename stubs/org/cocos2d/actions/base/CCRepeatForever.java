// Stand-in for cocos2d-android's CCRepeatForever: runs an action again and again, never done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private CCAction inner;

	protected CCRepeatForever(CCAction action) {
		super(action.getDuration());
		inner = action;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public float step(float dt) {
		float left = inner.step(dt);
		for (int n = 0; left >= 0 && inner.getDuration() > 0 && n < 1000; n++) {
			inner.start(target);
			left = inner.step(left);
		}
		return -1;
	}

	@Override
	public CCAction copy() {
		CCRepeatForever a = (CCRepeatForever) super.copy();
		a.inner = inner.copy();
		return a;
	}
}
