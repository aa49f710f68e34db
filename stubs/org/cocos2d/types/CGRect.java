// Stand-in for cocos2d-android's CGRect: an origin and a size; contains min edges, not max edges.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float w, float h) {
		origin = new CGPoint(x, y);
		size = new CGSize(w, h);
	}

	public static CGRect make(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	public boolean contains(float x, float y) {
		return x >= origin.x && y >= origin.y && x < origin.x + size.width && y < origin.y + size.height;
	}

	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return rect.contains(point.x, point.y);
	}
}
