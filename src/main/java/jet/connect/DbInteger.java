package jet.connect;

/**
 * A 32-bit integer value.
 */
public class DbInteger extends DbNumber {
    private int value;

    public DbInteger(DbColDesc desc) {
        super(desc);
    }

    public void set(int value) {
        this.value = value;
        bNull = false;
    }

    public void setValue(String text) {
        set(Integer.parseInt(text.trim()));
    }

    public void setValue(DbNumber other) {
        value = other.intValue();
        bNull = other.bNull;
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        return value;
    }

    public String toString() {
        return bNull ? "" : Integer.toString(value);
    }
}
