// Stand-in for the host GIS platform's workspace interface (the platform cannot be had here).
package com.zenbetia.datasource;

import com.zenbetia.exception.EcityException;
import com.zenbetia.feature.IFeatureClass;
import com.zenbetia.table.ITableClass;

/**
 * The host's handle onto the yard database.
 */
public interface IWorkspace {

	ITableClass getTableClass(String name) throws EcityException;

	IFeatureClass getFeatureClass(String name) throws EcityException;

	Database getDb();
}
