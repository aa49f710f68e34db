// Stand-in for cocos2d-android's CCMenuItemToggle: switches between its items on each activation, then calls its target.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int index;

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items.clone());
	}

	public void setSelectedIndex(int i) {
		index = i;
		// The engine also adds items[i] as child.
		setContentSize(items[i].getContentSize());
	}

	public int getSelectedIndex() {
		return index;
	}

	@Override
	public void activate() {
		if (isEnabled()) {
			setSelectedIndex((index + 1) % items.length);
			super.activate();
		}
	}
}
