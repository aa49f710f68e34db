/*
 * Base class for the game's Robolectric tests. Before each test it resets the static sound and
 * call switches, starts DinoMatchandPop, and keeps its controller and activity. Subclasses then
 * act as a player. They send touches in cocos coordinates to the activity's GL view, move the main
 * looper's clock forward, find the running layer, menu items and world points, and read private
 * fields by reflection.
 */
package com.ixvotec.dinomatchandpop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.ixvotec.dinomatchandpop.common.Macros;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

// The host a player meets: DinoMatchandPop started by Robolectric, touches on its view, the clock moving on.
abstract class GameHost {
	ActivityController<DinoMatchandPop> controller;
	DinoMatchandPop activity;

	@Before
	public void startGame() {
		// These static switches outlive a test, so they are reset before each one.
		GameDoc.m_bSoundMute = GameDoc.m_bEffectMute = GameSetting.isCallEnable = false;
		// host configuration: the media player knows every data source (one second long)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(DinoMatchandPop.class).setup();
		activity = controller.get();
	}

	// the device loses its network
	void offline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static CCLayer running() {
		return (CCLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	void touch(int action, float x, float y) {
		// Callers pass cocos y, measured up from the bottom, and Android measures down from the
		// top. With a window height of 960, y 100 becomes 860.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, Macros.m_szWindow.height - y, 0);
		activity.glSurfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(CCNode node) {
		// Taps the centre of the node's content, turned into window coordinates.
		CGPoint p = toWorld(node, node.getContentSize().width / 2, node.getContentSize().height / 2);
		tap(p.x, p.y);
	}

	// the i-th item of the first menu in the node
	static CCNode item(CCNode node, int i) {
		return item(node, 0, i);
	}

	// the i-th item of the node's menu-th menu
	static CCNode item(CCNode node, int menu, int i) {
		// menu counts down only on CCMenu children, so item(node, 1, 2) skips the first menu and
		// returns the third item of the second.
		for (CCNode child : node.getChildren())
			if (child instanceof CCMenu && menu-- == 0)
				return child.getChildren().get(i);
		throw new AssertionError("no such menu in " + node);
	}

	/**
	 * Climbs from the node to the root, at each level scaling the point and adding that node's
	 * bounding-box origin. With scale 2 and origin (10, 20), the point (5, 5) becomes (20, 30).
	 */
	static CGPoint toWorld(CCNode node, float x, float y) {
		for (CCNode n = node; n != null; n = n.getParent()) {
			CGRect box = n.getBoundingBox();
			x = box.origin.x + x * n.getScaleX();
			y = box.origin.y + y * n.getScaleY();
		}
		return CGPoint.ccp(x, y);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		// Searches the declared fields of the class and then each superclass, so fields inherited
		// from a base layer are found too.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		throw new AssertionError("no field " + name);
	}

	static String text(Object owner, String label) {
		return GameHost.<CCLabel>field(owner, label).getString();
	}
}
