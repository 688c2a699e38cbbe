/*
 * Holds one column, operator and value condition for a simple table filter, set only through the
 * package-private constructor; toString renders it as [column operator value], for example [AGE >
 * 30].
 */
package jet.universe.psql;

import com.jinfonet.interfaces.query.SimpleTableWhere;

public class SimpleTableWhereImpl implements SimpleTableWhere {
	private String column;
    private String operator;
    private String value;
    

    public String getValue() {
		return value;
	}

	public String toString() {
        return "["+column+" "+operator+" "+value+"]";
    }

    SimpleTableWhereImpl(String column, String operator,String value) {
        super();
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public String getOperator() {
        return operator;
    }

    public String getColumn() {
        return column;
    }
}
