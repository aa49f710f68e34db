// Stand-in for cocos2d-android's CCAnimation: a named list of frames (textures) for CCAnimate.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	private final ArrayList<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	public static CCAnimation animation(String name) {
		return new CCAnimation();
	}

	public void addFrame(String file) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public List<CCTexture2D> frames() {
		return frames;
	}

	/** The engine drops the animation from its cache; there is no such cache here. */
	public void removeItself() {
	}
}
