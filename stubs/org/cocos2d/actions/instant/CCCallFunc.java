// Stand-in for cocos2d-android's CCCallFunc: an instant action calling target's public no-argument method.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCAction {
	private final Object callTarget;
	private final String selector;

	protected CCCallFunc(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	protected void update(float t) {
		CCNode.callSelector(callTarget, selector, new Class<?>[0]);
	}
}
