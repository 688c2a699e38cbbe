package jet.connect;

import java.sql.Types;

import jet.formula.fCurrency;

/**
 * A typed database value that may be SQL NULL. A new value starts as null; its column descriptor
 * says which column it belongs to.
 */
public abstract class DbValue implements Cloneable {
    /** Shared descriptors; clone them before changing them. */
    public static final DbColDesc CHAR_DESC = new DbColDesc("", Types.VARCHAR, 255, 0, 2);
    public static final DbColDesc DATE_DESC = new DbColDesc("", Types.DATE, 10, 0, 2);
    public static final DbColDesc TIME_DESC = new DbColDesc("", Types.TIME, 8, 0, 2);
    public static final DbColDesc INTEGER_DESC = new DbColDesc("", Types.INTEGER, 10, 0, 2);

    public DbColDesc desc;
    public boolean bNull = true;

    protected DbValue(DbColDesc desc) {
        this.desc = desc;
    }

    public DbColDesc getColDesc() {
        return desc;
    }

    public void setColDesc(DbColDesc desc) {
        this.desc = desc;
    }

    public boolean isNull() {
        return bNull;
    }

    public boolean isCurrency() {
        return false;
    }

    /** Parses text into this value and makes it non-null. */
    public abstract void setValue(String text);

    /** Orders two non-null values of the same kind. */
    public abstract int compareTo(DbValue other);

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /** A new null value of the class that holds the descriptor's SQL type. */
    public static DbValue makeDbValue(DbColDesc desc) {
        switch (desc.getSqlType()) {
        case Types.BIGINT:
            return new DbBigInt(desc);
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            return new DbInteger(desc);
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.REAL:
            return new DbDouble(desc);
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new fCurrency(desc);
        case Types.DATE:
            return new DbDate(desc);
        case Types.TIME:
            return new DbTime(desc);
        default:
            return new DbChar(desc);
        }
    }
}
