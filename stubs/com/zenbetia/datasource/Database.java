// Stand-in for the host GIS platform's database handle (the platform cannot be had here).
package com.zenbetia.datasource;

import com.zenbetia.datatable.DataRow;
import com.zenbetia.datatable.DataTable;
import com.zenbetia.exception.EcityException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs SQL as given on the workspace's JDBC connection.
 */
public class Database {
	private final Connection connection;

	public Database(Connection connection) {
		this.connection = connection;
	}

	/**
	 * A query gives its rows; any other statement gives an empty table.
	 */
	public DataTable executeSql(String sql) throws EcityException {
		DataTable table = new DataTable();
		try (Statement statement = connection.createStatement()) {
			if (statement.execute(sql)) {
				ResultSet rs = statement.getResultSet();
				while (rs.next())
					table.getRows().add(new DataRow(rs));
			}
		} catch (SQLException e) {
			throw new EcityException(sql, e);
		}
		return table;
	}
}
