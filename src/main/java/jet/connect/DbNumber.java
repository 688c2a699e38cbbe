package jet.connect;

/**
 * A numeric database value.
 */
public abstract class DbNumber extends DbValue {
    protected DbNumber(DbColDesc desc) {
        super(desc);
    }

    /** Copies the number and its null flag, keeping this value's class and descriptor. */
    public abstract void setValue(DbNumber other);

    public abstract double doubleValue();

    public abstract long longValue();

    public float floatValue() {
        return (float)doubleValue();
    }

    public int intValue() {
        return (int)longValue();
    }

    public int compareTo(DbValue other) {
        return Double.compare(doubleValue(), ((DbNumber)other).doubleValue());
    }
}
