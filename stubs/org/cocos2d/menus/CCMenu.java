// Stand-in for cocos2d-android's CCMenu: holds menu items and takes the touches that land on them.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	private CCMenuItem selected;

	protected CCMenu() {
	}

	public static CCMenu menu(CCMenuItem... items) {
		// The menu stays at (0, 0) here, while the engine centres a new menu on the window.
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** The visible, enabled item under a GL point, if the menu and all its parents are visible and running. */
	private CCMenuItem itemFor(CGPoint p) {
		if (!isRunning())
			return null;
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return null;
		for (CCNode c : getChildren()) {
			if (!(c instanceof CCMenuItem) || !c.getVisible() || !((CCMenuItem) c).isEnabled())
				continue;
			CGPoint local = c.convertToNodeSpace(p);
			float w = c.getContentSize().width, h = c.getContentSize().height;
			if (local.x >= 0 && local.y >= 0 && local.x < w && local.y < h)
				return (CCMenuItem) c;
		}
		return null;
	}

	/** Called by the director on a down: true if the menu takes the touch. */
	public boolean touchBegan(CGPoint p) {
		selected = itemFor(p);
		if (selected != null)
			selected.selected();
		return selected != null;
	}

	public void touchMoved(CGPoint p) {
		CCMenuItem item = itemFor(p);
		if (item != selected) {
			if (selected != null)
				selected.unselected();
			selected = item;
			if (selected != null)
				selected.selected();
		}
	}

	/** up is false for a cancel: the item is not activated. */
	public void touchEnded(CGPoint p, boolean up) {
		CCMenuItem item = selected;
		selected = null;
		if (item == null)
			return;
		item.unselected();
		if (up && itemFor(p) == item)
			item.activate();
	}
}
