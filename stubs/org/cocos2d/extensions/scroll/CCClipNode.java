// Stand-in for cocos2d-android's CCClipNode: would clip its children's drawing; here the scroll view's container.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

public class CCClipNode extends CCNode {
}
