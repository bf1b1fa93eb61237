// Stand-in for the Play in-app billing helper's inventory: the purchases owned, by product.
package com.jalrovia.bottleshooter.inappbilling.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Nothing is ever added here, so this is always null; the real inventory holds the purchases
	 * the store reports.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
