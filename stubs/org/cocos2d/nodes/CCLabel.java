// Stand-in for cocos2d-android's CCLabel: a text sprite; no font is drawn, the content size is an estimate.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private final float fontSize;
	private String text;

	protected CCLabel(String text, String fontName, float fontSize) {
		this.fontSize = fontSize;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontName, fontSize);
	}

	public void setString(String text) {
		this.text = text;
		setContentSize(CGSize.make(text.length() * fontSize * 0.6f, fontSize));
	}

	public String getString() {
		return text;
	}
}
