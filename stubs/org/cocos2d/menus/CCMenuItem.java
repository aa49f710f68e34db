// Stand-in for cocos2d-android's CCMenuItem: a button calling target's public method selector(Object sender) when activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	protected Object target;
	protected String selector;
	private boolean enabled = true, isSelected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public void activate() {
		if (enabled && target != null && selector != null)
			callSelector(target, selector, new Class<?>[] { Object.class }, this);
	}
}
