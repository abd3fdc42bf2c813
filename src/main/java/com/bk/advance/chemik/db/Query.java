/*
 * Declares an empty class visible only within the db package.
 */
package com.bk.advance.chemik.db;

class Query {

}
