// Stand-in for cocos2d-android's CCMoveTo: moves the node from where it is at the start to a position over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private final float endX, endY;
	private float startX, startY;

	protected CCMoveTo(float duration, CGPoint pos) {
		super(duration);
		endX = pos.x;
		endY = pos.y;
	}

	public static CCMoveTo action(float duration, CGPoint pos) {
		return new CCMoveTo(duration, pos);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		startX = node.getPosition().x;
		startY = node.getPosition().y;
	}

	@Override
	protected void update(float t) {
		target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
	}
}
