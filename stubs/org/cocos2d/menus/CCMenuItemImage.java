// Stand-in for cocos2d-android's CCMenuItemImage: a menu item shown by normal / selected / disabled images, sized as the normal one.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCTextureCache;

public class CCMenuItemImage extends CCMenuItem {
	protected CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
		super(target, selector);
		CCTextureCache cache = CCTextureCache.sharedTextureCache();
		// Images only go into the texture cache; unlike the real item, no image sprites are added
		// as children.
		setContentSize(cache.addImage(normal).getContentSize());
		cache.addImage(selected);
		if (disabled != null)
			cache.addImage(disabled);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, disabled, target, selector);
	}
}
