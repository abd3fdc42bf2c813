/*
 * Holds an int id and a flag saying whether that id names a compound; both are set in the
 * constructor and only read afterwards.
 */
package com.bk.advance.chemik.db.transport;

public class Product {

	private boolean compound;
	private int id;

	public Product(boolean compound, int id) {
		super();
		this.compound = compound;
		this.id = id;
	}

	/**
	 * @return the compound
	 */
	public boolean isCompound() {
		return compound;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Product [compound=" + compound + ", id=" + id + "]";
	}

}
