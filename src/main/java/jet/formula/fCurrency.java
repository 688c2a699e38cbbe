/*
 * Exact decimal number for currency values. value holds the BigDecimal and bNull must stay in step
 * with it, as set keeps it; the conversions and the text form all read value.
 */
package jet.formula;

import java.math.BigDecimal;

import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbNumber;

/**
 * A currency (exact decimal) value held as a BigDecimal; it keeps the scale of its value.
 */
public class fCurrency extends DbNumber {
    public BigDecimal value;

    public fCurrency(DbColDesc desc) {
        super(desc);
    }

    public void set(BigDecimal value) {
        this.value = value;
        bNull = value == null;
    }

    public int getScale() {
        return value.scale();
    }

    public boolean isCurrency() {
        return true;
    }

    public void setValue(String text) {
        set(new BigDecimal(text.trim()));
    }

    /**
     * Doubles go through BigDecimal.valueOf, so 0.1 stays 0.1 rather than its binary expansion; a
     * currency source shares its BigDecimal.
     */
    public void setValue(DbNumber other) {
        if (other.isCurrency()) {
            value = ((fCurrency)other).value;
        } else if (other instanceof DbDouble) {
            value = BigDecimal.valueOf(other.doubleValue());
        } else {
            value = BigDecimal.valueOf(other.longValue());
        }
        bNull = other.bNull;
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public long longValue() {
        return value.longValue();
    }

    /**
     * toPlainString never uses exponent notation, so a value of 1E+3 prints as 1000.
     */
    public String toString() {
        return bNull ? "" : value.toPlainString();
    }
}
