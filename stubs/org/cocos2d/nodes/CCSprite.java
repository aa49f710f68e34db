// Stand-in for cocos2d-android's CCSprite: a node showing a texture, sized as the texture's image; anchor at its centre.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSprite extends CCNode {
	private CCTexture2D texture;

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(String file) {
		this(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public CCSprite(CCTexture2D tex) {
		this();
		texture = tex;
		setContentSize(tex.getContentSize());
	}

	public static CCSprite sprite(String file) {
		return new CCSprite(file);
	}

	public static CCSprite sprite(CCTexture2D tex) {
		return new CCSprite(tex);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	/** Shows another texture; the content size stays. */
	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}
}
