// Stand-in for the host GIS platform's result table (the platform cannot be had here).
package com.zenbetia.datatable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one query result.
 */
public class DataTable {
	private final List<DataRow> rows = new ArrayList<DataRow>();

	public List<DataRow> getRows() {
		return rows;
	}
}
