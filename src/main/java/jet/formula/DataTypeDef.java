package jet.formula;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbValue;

/**
 * Makes new null values of the formula data types: 2 is a number (DbDouble), 3 a currency.
 */
public class DataTypeDef {
    public static DbValue makeData(int type) {
        switch (type) {
        case 2:
            return new DbDouble(new DbColDesc("", Types.DOUBLE, 15, 0, 2));
        case 3:
            return new fCurrency(new DbColDesc("", Types.DECIMAL, 15, 2, 2));
        default:
            throw new IllegalArgumentException("unknown data type: " + type);
        }
    }
}
