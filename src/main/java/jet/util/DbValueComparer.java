package jet.util;

import jet.connect.DbValue;

/**
 * A comparison of a column with a value, such as a sub-report link: the column's name, the
 * operator and the value.
 */
public class DbValueComparer {
    public DbValue value;
    private String columnName;
    private String operator;

    public DbValueComparer(String columnName, String operator, DbValue value) {
        this.columnName = columnName;
        this.operator = operator;
        this.value = value;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOperString() {
        return operator;
    }

    /** The value as text ("" when it is null). */
    public String getValueString() {
        return value.toString();
    }

    public Object getValue() {
        return value;
    }
}
