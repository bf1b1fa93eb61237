// Stand-in for the Play in-app billing helper's purchase: the product it is for.
package com.jalrovia.bottleshooter.inappbilling.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
