/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bk.advance.chemik.db;

public class ProductsDbAdapter {
}
