// Stand-in for cocos2d-android's CCDirector: the scene stack, the frame loop on the main looper and the touch routing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** Milliseconds between two frames. */
	public static final int FRAME_MS = 16;
	private static final CCDirector shared = new CCDirector();

	private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
	private View view;
	private Handler handler;
	private boolean paused, posted;
	private long lastFrame;
	private CCMenu touchMenu;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			posted = false;
			if (paused || getRunningScene() == null)
				return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			collect(getRunningScene(), nodes);
			for (CCNode n : nodes)
				if (n.isRunning())
					n.tickSchedules(dt);
			Collections.sort(nodes, (a, b) -> Long.compare(a.actionsSince, b.actionsSince));
			for (CCNode n : nodes)
				if (n.isRunning())
					n.tickActions(dt);
			loop();
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Starts afresh on the view: no scenes, a new frame loop on the main looper. */
	public void attachInView(View v) {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		view = v;
		scenes.clear();
		touchMenu = null;
		paused = posted = false;
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		Context c = view.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return (Activity) c;
	}

	/** The view's display size in pixels. */
	public CGSize winSize() {
		if (view == null)
			return CGSize.zero();
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** A view point (y down) to a GL point (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	/**
	 * Ignored here; the engine draws a frame-rate counter while this is on.
	 */
	public void setDisplayFPS(boolean show) {
	}

	// scenes: switched at once; the scene that starts running enters, the one covered or removed exits

	public CCScene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	/**
	 * The engine switches scenes at the start of the next frame, not at once.
	 */
	public void pushScene(CCScene scene) {
		CCScene old = getRunningScene();
		scenes.add(scene);
		if (old != null && old.isRunning())
			old.onExit();
		enter(scene);
	}

	/**
	 * Popping the last scene leaves none running here; the engine ends the director instead.
	 */
	public void popScene() {
		if (scenes.isEmpty())
			return;
		exit(scenes.remove(scenes.size() - 1));
		if (!scenes.isEmpty())
			enter(getRunningScene());
	}

	public void replaceScene(CCScene scene) {
		if (scenes.isEmpty()) {
			pushScene(scene);
			return;
		}
		exit(scenes.set(scenes.size() - 1, scene));
		enter(scene);
	}

	private void enter(CCScene scene) {
		if (!scene.isRunning())
			scene.onEnter();
		start();
	}

	private void exit(CCScene scene) {
		if (scene.isRunning())
			scene.onExit();
		scene.cleanup();
	}

	public void pause() {
		paused = true;
		if (handler != null)
			handler.removeCallbacks(frame);
		posted = false;
	}

	public void resume() {
		paused = false;
		start();
	}

	// the frame loop: a frame every FRAME_MS while a scene runs and the director is not paused

	private void start() {
		if (!posted)
			lastFrame = SystemClock.uptimeMillis();
		loop();
	}

	private void loop() {
		if (!posted && !paused && handler != null && getRunningScene() != null) {
			posted = true;
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	/** The node and all below it, parents first. */
	private static void collect(CCNode node, List<CCNode> out) {
		out.add(node);
		for (CCNode c : node.getChildren())
			collect(c, out);
	}

	/** The node and all below it in reverse drawing order: the front-most first. */
	private static void collectFrontToBack(CCNode node, List<CCNode> out) {
		List<CCNode> children = node.getChildren();
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).getZOrder() >= 0)
				collectFrontToBack(children.get(i), out);
		out.add(node);
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).getZOrder() < 0)
				collectFrontToBack(children.get(i), out);
	}

	// touches: a menu takes a touch that starts on one of its items, from down to up; else touch-enabled layers get it

	public boolean onTouchEvent(MotionEvent event) {
		CCScene scene = getRunningScene();
		if (scene == null)
			return true;
		int action = event.getActionMasked();
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		collectFrontToBack(scene, nodes);
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCNode n : nodes)
				if (n instanceof CCMenu && ((CCMenu) n).touchBegan(p)) {
					touchMenu = (CCMenu) n;
					return true;
				}
		} else if (touchMenu != null) {
			if (action == MotionEvent.ACTION_MOVE)
				touchMenu.touchMoved(p);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenu menu = touchMenu;
				touchMenu = null;
				menu.touchEnded(p, action == MotionEvent.ACTION_UP);
			}
			return true;
		}
		for (CCNode n : nodes) {
			if (!(n instanceof CCLayer) || !n.isRunning() || !((CCLayer) n).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) n;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				layer.ccTouchesEnded(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesCancelled(event);
				break;
			default:
				break;
			}
		}
		return true;
	}
}
