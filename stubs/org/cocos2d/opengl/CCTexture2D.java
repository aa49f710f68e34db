// Stand-in for cocos2d-android's CCTexture2D: an image's size (no GL texture behind it).
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final String name;
	private final int width, height;

	public CCTexture2D(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	@Override
	public String toString() {
		return "CCTexture2D(" + name + ", " + width + "x" + height + ")";
	}
}
