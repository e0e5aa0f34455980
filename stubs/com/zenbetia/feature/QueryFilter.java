// Stand-in for the host GIS platform's query filter (the platform cannot be had here).
package com.zenbetia.feature;

/**
 * The where text of a search.
 */
public class QueryFilter {
	private String where;

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}
}
