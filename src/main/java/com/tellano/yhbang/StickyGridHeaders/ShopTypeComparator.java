/*
 * Orders ShoppingType items by their parent type, using that value's own compareTo.
 */
package com.tellano.yhbang.StickyGridHeaders;

import java.util.Comparator;

public class ShopTypeComparator implements Comparator<ShoppingType> {

	@Override
	public int compare(ShoppingType lhs, ShoppingType rhs) {
        return lhs.getParentType().compareTo(rhs.getParentType());
	}

}
