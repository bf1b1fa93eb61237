// Stand-in for the cocos2d-android engine: a menu item that shows one of its items; activating it
// first moves to the next item, then calls the target. Its content size is the selected item's
// content size times that item's scale.
package org.cocos2d.menus;

import java.util.Arrays;
import java.util.List;
import org.cocos2d.types.CGSize;

public class CCMenuItemToggle extends CCMenuItem {
	private final List<CCMenuItem> items;
	private int selectedIndex;

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = Arrays.asList(items.clone());
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) { selectedIndex = index; }

	public int selectedIndex() { return selectedIndex; }

	@Override public CGSize getContentSize() {
		CCMenuItem item = items.get(selectedIndex);
		CGSize s = item.getContentSize();
		return CGSize.make(s.width * item.getScaleX(), s.height * item.getScaleY());
	}

	@Override public void activate() {
		selectedIndex = (selectedIndex + 1) % items.size();
		super.activate();
	}
}
