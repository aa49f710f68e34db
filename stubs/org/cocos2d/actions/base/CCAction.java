// Stand-in for cocos2d-android's CCAction: an action a node runs over a duration (0 for instant actions).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction implements Cloneable {
	protected final float duration;
	protected float elapsed;
	protected CCNode target;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	/** Called by runAction (and by composite actions) before the first step. */
	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	/** Moves the action on by dt seconds; returns the time left over once it is done, or -1 while it goes on. */
	public float step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed >= duration ? elapsed - duration : -1;
	}

	/** t goes from 0 to 1 over the duration. */
	protected void update(float t) {
	}

	public CCAction copy() {
		try {
			CCAction a = (CCAction) clone();
			a.target = null;
			a.elapsed = 0;
			return a;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
