// Stand-in for the host GIS platform's table and feature classes (the platform cannot be had here), over JDBC.
package com.zenbetia.table;

import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.IFeatureClass;
import com.zenbetia.feature.QueryFilter;
import com.zenbetia.geometry.Geometry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One table of a JDBC database; each table keeps its row id in column GID.
 */
public class JdbcTableClass implements ITableClass, IFeatureClass {
	public static final String OID_COLUMN = "GID";
	private final Connection connection;
	private final String name;

	public JdbcTableClass(Connection connection, String name) {
		this.connection = connection;
		this.name = name;
	}

	@Override
	public List<Record> search(QueryFilter filter) throws EcityException {
		String sql = "SELECT * FROM " + name;
		if (filter != null && filter.getWhere() != null)
			sql += " WHERE " + filter.getWhere();
		List<Record> records = new ArrayList<Record>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			ResultSet rs = statement.executeQuery();
			while (rs.next())
				records.add(new Record(rs));
		} catch (SQLException e) {
			throw new EcityException(sql, e);
		}
		return records;
	}

	@Override
	public Record createRecord() {
		return new Record();
	}

	@Override
	public long append(Record record) throws EcityException {
		Map<String, Object> values = record.values();
		String sql = "INSERT INTO " + name + " (" + String.join(", ", values.keySet()) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
		try (PreparedStatement statement = connection.prepareStatement(sql, new String[] { OID_COLUMN })) {
			int i = 1;
			for (Object value : values.values())
				statement.setObject(i++, value);
			statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			keys.next();
			return keys.getLong(1);
		} catch (SQLException e) {
			throw new EcityException(sql, e);
		}
	}

	@Override
	public void delete(long oid) throws EcityException {
		String sql = "DELETE FROM " + name + " WHERE " + OID_COLUMN + " = ?";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setLong(1, oid);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new EcityException(sql, e);
		}
	}

	@Override
	public Geometry getGeometryBySqlGeometry(Object value) {
		return new Geometry((org.locationtech.jts.geom.Geometry) value);
	}
}
