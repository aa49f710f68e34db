// Stand-in for cocos2d-android's CCScrollView: a view onto a container (its first child) that a vertical drag moves.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
	public CGSize viewSize;
	public boolean bounces;
	public int direction;
	private final CCClipNode container = new CCClipNode();
	private boolean dragging;
	private float lastY;

	protected CCScrollView(CGSize size) {
		viewSize = size;
		isTouchEnabled_ = true;
		super.addChild(container, 0, kCCNodeTagInvalid);
	}

	public static CCScrollView view(CGSize size) {
		return new CCScrollView(size);
	}

	/** Children go into the container. */
	@Override
	public CCNode addChild(CCNode child, int z, int tag) {
		container.addChild(child, z, tag);
		return this;
	}

	@Override
	public void setContentSize(CGSize size) {
		if (container == null)
			super.setContentSize(size);
		else
			container.setContentSize(size);
	}

	@Override
	public CGSize getContentSize() {
		return container.getContentSize();
	}

	/**
	 * The animated flag is ignored here; the real CCScrollView animates the move when it is true.
	 */
	public void setContentOffset(CGPoint offset, boolean animated) {
		container.setPosition(offset);
	}

	private CGPoint local(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint p = local(event);
		dragging = p.x >= 0 && p.y >= 0 && p.x <= viewSize.width && p.y <= viewSize.height;
		lastY = p.y;
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (dragging) {
			float y = local(event).y;
			float low = Math.min(0, viewSize.height - getContentSize().height);
			// Only vertical drags move the container, clamped to its bounds; direction and bounces
			// are never read, unlike the real view.
			float newY = Math.max(low, Math.min(0, container.getPosition().y + y - lastY));
			container.setPosition(container.getPosition().x, newY);
			lastY = y;
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		dragging = false;
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		dragging = false;
		return false;
	}
}
