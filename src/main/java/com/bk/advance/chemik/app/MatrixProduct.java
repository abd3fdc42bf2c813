/*
 * Groups the product compounds of one reaction under a numeric id, used when the DAO looks up
 * reaction results.
 */
package com.bk.advance.chemik.app;

import java.util.ArrayList;
import java.util.List;

public class MatrixProduct {

	private int productId;
	private List<ComponentComposite> products;

	public MatrixProduct(int productId) {
		this.productId = productId;
		this.products = new ArrayList<ComponentComposite>();
	}

	public List<ComponentComposite> getProducts() {
		return products;
	}

	public int getProductId() {
		return productId;
	}

	public void setProducts(List<ComponentComposite> products) {
		this.products = products;
	}

}
