package jet.report.ide;

import java.sql.ResultSetMetaData;
import java.sql.Types;

import jet.connect.DbColDesc;
import jet.controls.JetProperty;
import jet.report.JetRptObject;

/** Designer helpers for report objects. */
public class RptObjectTools {
	/**
	 * The descriptor of the database column that a data item shows, named as the item. The column's
	 * java.sql.Types code is what the item keeps in its hidden property "~~dbfielddatatype" (styles
	 * made from the item carry a copy of it); an item that shows no column gets Types.NULL.
	 */
	public static DbColDesc makeColDesc(JetRptObject item) {
		JetProperty type = item.nameToProperty("~~dbfielddatatype");
		int sqlType = type == null ? Types.NULL : Integer.parseInt(type.toString().trim());
		return new DbColDesc(item.getInstName(), sqlType, 0, 0, ResultSetMetaData.columnNullableUnknown);
	}
}
