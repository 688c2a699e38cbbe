package jet.report.ide;

import java.sql.ResultSetMetaData;
import java.sql.Types;

import jet.connect.DbColDesc;
import jet.controls.JetProperty;
import jet.report.JetRptObject;

/** Designer helpers for report objects. */
public class RptObjectTools {
	/**
	 * The descriptor of the database column that a data item shows, named as the item. Report items
	 * here carry no column binding, so the java.sql.Types code is read from the item's hidden
	 * property "~~dbfielddatatype", the property that styles copy; an item without it gets
	 * Types.NULL.
	 */
	public static DbColDesc makeColDesc(JetRptObject item) {
		JetProperty type = item.nameToProperty("~~dbfielddatatype");
		int sqlType = type == null ? Types.NULL : Integer.parseInt(type.toString().trim());
		return new DbColDesc(item.getInstName(), sqlType, 0, 0, ResultSetMetaData.columnNullableUnknown);
	}
}
