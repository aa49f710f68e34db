// Stand-in for cocos2d-android's CCFadeOut: opacity from 255 to 0 over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCFadeOut extends CCAction {
	protected CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * (1 - t)));
	}
}
