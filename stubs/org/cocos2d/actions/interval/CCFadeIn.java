// Stand-in for cocos2d-android's CCFadeIn: opacity from 0 to 255 over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCFadeIn extends CCAction {
	protected CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * t));
	}
}
