// Stand-in for cocos2d-android's CCMoveBy: moves the node by a delta over the duration (step by step, so other moves add up).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCAction {
	private final float dx, dy;
	private float done;

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration);
		dx = delta.x;
		dy = delta.y;
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		done = 0;
	}

	@Override
	protected void update(float t) {
		CGPoint p = target.getPosition();
		target.setPosition(p.x + dx * (t - done), p.y + dy * (t - done));
		done = t;
	}
}
