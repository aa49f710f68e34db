// Stand-in for cocos2d-android's CCSequence: runs its actions one after another; instant ones fire as soon as reached.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private CCAction[] actions;
	private int index;

	protected CCSequence(CCAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCAction[] actions) {
		float d = 0;
		for (CCAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions.clone());
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		index = 0;
		if (actions.length > 0)
			actions[0].start(node);
	}

	/** Goes on through the step's instant actions even if one of them removes the target. */
	@Override
	public float step(float dt) {
		float left = dt;
		while (index < actions.length) {
			left = actions[index].step(left);
			if (left < 0)
				return -1;
			if (++index < actions.length)
				actions[index].start(target);
		}
		return left;
	}

	@Override
	public CCAction copy() {
		CCSequence s = (CCSequence) super.copy();
		s.actions = new CCAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			s.actions[i] = actions[i].copy();
		return s;
	}
}
