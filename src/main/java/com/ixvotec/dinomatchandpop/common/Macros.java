/*
 * Maps a 320x480 logical layout onto the real window. INIT_SIZE_SCALE reads the director's window
 * size and stores per-axis scale factors and the centre. Every other placement helper reads those
 * fields, so it must run first. Nodes are scaled by those factors and placed at logical, centre or
 * window-ratio positions, and can be added to a parent in the same call. The rest of the helpers
 * build labels and push, pop or replace scenes that each wrap a single layer.
 */
package com.ixvotec.dinomatchandpop.common;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

// Layout helpers: the game is laid out on a 320x480 logical screen, scaled to the window.
public class Macros {

	public static CGSize m_szLogical = CGSize.make(320, 480);
	public static CGSize m_szWindow;
	public static CGSize m_szScale;
	public static CGPoint m_ptCenter;

	/**
	 * For a 640x960 window the scale is 2 by 2 and the centre is (320, 480). For 480x800 the axes
	 * differ, 1.5 by about 1.667, so CORRECT_SCALE stretches nodes unevenly.
	 */
	public static void INIT_SIZE_SCALE() {
		m_szWindow = CCDirector.sharedDirector().winSize();
		m_szScale = CGSize.make(m_szWindow.width / m_szLogical.width, m_szWindow.height / m_szLogical.height);
		m_ptCenter = CGPoint.ccp(m_szWindow.width / 2, m_szWindow.height / 2);
	}

	public static float LOGICAL_TO_REAL_X(float x) {
		return x * m_szScale.width;
	}

	public static float LOGICAL_TO_REAL_Y(float y) {
		return y * m_szScale.height;
	}

	public static void CORRECT_SCALE(CCNode node) {
		node.setScaleX(m_szScale.width);
		node.setScaleY(m_szScale.height);
	}

	public static void POSITION_NODE(CCNode node, float x, float y) {
		node.setPosition(LOGICAL_TO_REAL_X(x), LOGICAL_TO_REAL_Y(y));
	}

	public static void LOCATE_NODE(CCNode node, float x, float y) {
		CORRECT_SCALE(node);
		POSITION_NODE(node, x, y);
	}

	public static void LOCATE_NODE(CCNode parent, CCNode node, float x, float y) {
		LOCATE_NODE(node, x, y);
		parent.addChild(node);
	}

	public static void LOCATE_NODE_CENTER(CCNode node) {
		CORRECT_SCALE(node);
		node.setPosition(m_ptCenter);
	}

	public static void LOCATE_NODE_CENTER(CCNode parent, CCNode node) {
		LOCATE_NODE_CENTER(node);
		parent.addChild(node);
	}

	/**
	 * The ratios are fractions of the real window, not logical units: rx 0.5 and ry 0.25 on a
	 * 640x960 window put the node at (320, 240).
	 */
	public static void LOCATE_NODE_RATIO(CCNode node, float rx, float ry) {
		CORRECT_SCALE(node);
		node.setPosition(m_szWindow.width * rx, m_szWindow.height * ry);
	}

	public static CCLabel MAKE_LABEL(String text, String font, float size) {
		return CCLabel.makeLabel(text, font, size);
	}

	public static CCLabel MAKE_LABEL(String text, String font, float size, ccColor3B color) {
		CCLabel label = MAKE_LABEL(text, font, size);
		label.setColor(color);
		return label;
	}

	public static void PUSH_LAYER(CCLayer layer) {
		CCDirector.sharedDirector().pushScene(sceneWith(layer));
	}

	public static void POP_LAYER() {
		CCDirector.sharedDirector().popScene();
	}

	public static void REPLACE_LAYER_WITH_FADE(CCLayer current, CCLayer layer, float duration, ccColor3B color) {
		CCDirector.sharedDirector().replaceScene(sceneWith(layer));
	}

	private static CCScene sceneWith(CCLayer layer) {
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		return scene;
	}
}
