// Stand-in for the host GIS platform's result row (the platform cannot be had here).
package com.zenbetia.datatable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Column values by name; names match whatever their case.
 */
public class DataRow {
	protected final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	public DataRow() {
	}

	/**
	 * Copies the current row of the result set.
	 */
	public DataRow(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++)
			values.put(meta.getColumnLabel(i), rs.getObject(i));
	}

	public Object getObject(String col) {
		return values.get(col);
	}

	public String getStringNull(String col) {
		Object value = values.get(col);
		return value == null ? null : value.toString();
	}

	/**
	 * As getStringNull, with "" for null.
	 */
	public String getString(String col) {
		Object value = values.get(col);
		return value == null ? "" : value.toString();
	}

	/**
	 * Numbers, and text that holds one, such as "03".
	 */
	public int getInt(String col) {
		Object value = values.get(col);
		if (value instanceof Number)
			return ((Number) value).intValue();
		return Integer.parseInt(String.valueOf(value).trim());
	}
}
