/*
 * Wraps a list of MerchantShopping rows, with no paging fields.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantShoppingListValue implements Serializable {
	private List<MerchantShopping> list;

	public List<MerchantShopping> getList() {
		return list;
	}
}
