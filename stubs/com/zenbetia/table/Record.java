// Stand-in for the host GIS platform's table record (the platform cannot be had here).
package com.zenbetia.table;

import com.zenbetia.datatable.DataRow;
import com.zenbetia.exception.EcityException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * One row of a table class: read from it, or new from createRecord and filled with setValue.
 */
public class Record extends DataRow {

	public Record() {
	}

	public Record(ResultSet rs) throws SQLException {
		super(rs);
	}

	public String getStringValue(String col) throws EcityException {
		return getStringNull(col);
	}

	/**
	 * A value set as text, such as the tier "2", reads back as its number.
	 */
	public int getIntValue(String col) throws EcityException {
		try {
			return getInt(col);
		} catch (NumberFormatException e) {
			throw new EcityException(col, e);
		}
	}

	public void setValue(String col, Object value) {
		values.put(col, value);
	}

	/**
	 * The row id, column GID; 0 for a record not yet stored.
	 */
	public long getOID() {
		Object gid = values.get(JdbcTableClass.OID_COLUMN);
		return gid == null ? 0 : ((Number) gid).longValue();
	}

	Map<String, Object> values() {
		return values;
	}
}
