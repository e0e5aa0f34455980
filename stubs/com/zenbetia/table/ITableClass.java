// Stand-in for the host GIS platform's table interface (the platform cannot be had here).
package com.zenbetia.table;

import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.QueryFilter;

import java.util.List;

/**
 * One table of the workspace.
 */
public interface ITableClass {

	/**
	 * A null filter reads every row; otherwise the filter's where text is run as given.
	 */
	List<Record> search(QueryFilter filter) throws EcityException;

	Record createRecord();

	/**
	 * Stores the record and gives the new row's id.
	 */
	long append(Record record) throws EcityException;

	void delete(long oid) throws EcityException;
}
