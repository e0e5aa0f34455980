// Stand-in for the host GIS platform's feature class interface (the platform cannot be had here).
package com.zenbetia.feature;

import com.zenbetia.geometry.Geometry;

/**
 * A table whose rows carry a shape.
 */
public interface IFeatureClass {

	/**
	 * The shape of a value read from the table's geometry column.
	 */
	Geometry getGeometryBySqlGeometry(Object value);
}
