// Stand-in for the host GIS platform's workspace (the platform cannot be had here), over JDBC.
package com.zenbetia.datasource;

import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.IFeatureClass;
import com.zenbetia.table.ITableClass;
import com.zenbetia.table.JdbcTableClass;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Workspace on one JDBC connection, e.g. {@code jdbc:h2:mem:yard;MODE=Oracle}.
 */
public class JdbcWorkspace implements IWorkspace {
	private final Connection connection;

	public JdbcWorkspace(String url) throws EcityException {
		try {
			connection = DriverManager.getConnection(url);
		} catch (SQLException e) {
			throw new EcityException(url, e);
		}
		// the library's Oracle SQL calls TO_NUMBER, which H2 lacks
		getDb().executeSql("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'java.lang.Integer.parseInt'");
	}

	@Override
	public ITableClass getTableClass(String name) {
		return new JdbcTableClass(connection, name);
	}

	@Override
	public IFeatureClass getFeatureClass(String name) {
		return new JdbcTableClass(connection, name);
	}

	@Override
	public Database getDb() {
		return new Database(connection);
	}
}
