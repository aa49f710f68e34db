// Stand-in for cocos2d-android's CCTextureCache: loads images from the app's assets once, keeping their sizes.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Sizes come from the image header when it gives them, or else from a full decode; removing a
 * texture only drops it from the path map.
 */
public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** The texture of an asset image; a missing or unreadable image throws a RuntimeException. */
	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			decode(path, o);
			int w = o.outWidth, h = o.outHeight;
			if (w <= 0 || h <= 0) {
				Bitmap b = decode(path, null);
				if (b == null)
					throw new RuntimeException("cannot decode image " + path);
				w = b.getWidth();
				h = b.getHeight();
			}
			tex = new CCTexture2D(path, w, h);
			textures.put(path, tex);
		}
		return tex;
	}

	private static Bitmap decode(String path, BitmapFactory.Options o) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new RuntimeException("cannot load image " + path, e);
		}
	}

	public void removeTexture(CCTexture2D tex) {
		textures.values().remove(tex);
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
