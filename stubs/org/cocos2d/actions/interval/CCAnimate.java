// Stand-in for cocos2d-android's CCAnimate: shows a CCAnimation's frames on a sprite over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCTexture2D original;

	protected CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		original = node instanceof CCSprite ? ((CCSprite) node).getTexture() : null;
	}

	@Override
	protected void update(float t) {
		int n = animation.frames().size();
		if (!(target instanceof CCSprite) || n == 0)
			return;
		CCSprite sprite = (CCSprite) target;
		if (t >= 1 && restoreOriginalFrame)
			sprite.setTexture(original);
		else
			sprite.setTexture(animation.frames().get(Math.min(n - 1, (int) (t * n))));
	}
}
