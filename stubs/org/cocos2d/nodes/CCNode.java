// Stand-in for cocos2d-android's CCNode: the scene-graph node (children, transform, actions, schedules); draws nothing.
package org.cocos2d.nodes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final LinkedHashSet<String> schedules = new LinkedHashSet<String>();
	private static long actionCount;
	/** When this node's running actions began: the director moves them on in that order, as the engine's action manager does. */
	long actionsSince;
	private CCNode parent;
	private int zOrder, tag = kCCNodeTagInvalid;
	private float x, y, anchorX, anchorY, width, height, scaleX = 1, scaleY = 1;
	private boolean visible = true, running;
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	/** Layers, scenes and menus: the anchor point is ignored, the origin is the position. */
	protected boolean ignoreAnchorPoint;

	// children

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		// The engine asserts that the child has no parent yet; here the child is taken from its
		// old parent first.
		if (child.parent != null)
			child.parent.removeChild(child, false);
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		if (running)
			child.onEnter();
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		children.remove(child);
		child.parent = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	/** The children in drawing order (z order, then order of addition). */
	public List<CCNode> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public CCNode getParent() {
		return parent;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getZOrder() {
		return zOrder;
	}

	// geometry

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorX, anchorY);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setContentSize(CGSize size) {
		width = size.width;
		height = size.height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	/** The node's rectangle in its parent's space. */
	public CGRect getBoundingBox() {
		float ax = ignoreAnchorPoint ? 0 : anchorX, ay = ignoreAnchorPoint ? 0 : anchorY;
		return CGRect.make(x - ax * width * scaleX, y - ay * height * scaleY, width * scaleX, height * scaleY);
	}

	/** A GL (world) point, brought through the parents into this node's space (origin at its bottom left corner). */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent == null ? world : parent.convertToNodeSpace(world);
		float ax = ignoreAnchorPoint ? 0 : anchorX, ay = ignoreAnchorPoint ? 0 : anchorY;
		return CGPoint.ccp((p.x - x) / scaleX + ax * width, (p.y - y) / scaleY + ay * height);
	}

	// look

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = ccColor3B.ccc3(c.r, c.g, c.b);
	}

	public ccColor3B getColor() {
		return ccColor3B.ccc3(color.r, color.g, color.b);
	}

	// life cycle

	public boolean isRunning() {
		return running;
	}

	public void onEnter() {
		running = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (!c.running)
				c.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.running)
				c.onExit();
	}

	/** Stops the actions and schedules of this node and its children. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	// actions and schedules: they move on only while the node runs

	public CCAction runAction(CCAction action) {
		if (actions.isEmpty())
			actionsSince = ++actionCount;
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	public int numberOfRunningActions() {
		return actions.size();
	}

	/** Calls this node's public method selector(float dt) every frame. */
	public void schedule(String selector) {
		schedules.add(selector);
	}

	public void unschedule(String selector) {
		schedules.remove(selector);
	}

	public void unscheduleAllSelectors() {
		schedules.clear();
	}

	void tickSchedules(float dt) {
		for (String s : new ArrayList<String>(schedules))
			if (running && schedules.contains(s))
				callSelector(this, s, new Class<?>[] { float.class }, dt);
	}

	void tickActions(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions))
			if (running && actions.contains(a) && a.step(dt) >= 0)
				actions.remove(a);
	}

	/** Calls target.selector(args) as the engine does: what the method throws is logged, not passed on. */
	public static void callSelector(Object target, String selector, Class<?>[] types, Object... args) {
		Method m = null;
		for (Class<?> c = target.getClass(); c != null && m == null; c = c.getSuperclass())
			try {
				// The engine finds selectors with getMethod, so only public ones.
				// getDeclaredMethod with setAccessible here also reaches non-public methods.
				m = c.getDeclaredMethod(selector, types);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		try {
			if (m == null)
				throw new NoSuchMethodException(target.getClass().getName() + "." + selector);
			m.setAccessible(true);
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			Log.e("cocos2d", "selector " + selector + " threw", e.getCause());
		} catch (Exception e) {
			Log.e("cocos2d", "cannot call selector " + selector, e);
		}
	}
}
