// Stand-in for cocos2d-android's ccColor3B: an RGB colour, 0-255 a channel.
package org.cocos2d.types;

/**
 * Equal colours have the same channels; the hash packs them into one int.
 */
public class ccColor3B {
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
	public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);

	public int r, g, b;

	public ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static ccColor3B ccc3(int r, int g, int b) {
		return new ccColor3B(r, g, b);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ccColor3B && ((ccColor3B) o).r == r && ((ccColor3B) o).g == g && ((ccColor3B) o).b == b;
	}

	@Override
	public int hashCode() {
		return (r << 16) | (g << 8) | b;
	}

	@Override
	public String toString() {
		return "rgb(" + r + ", " + g + ", " + b + ")";
	}
}
