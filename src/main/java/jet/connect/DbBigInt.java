/*
 * Holds a long together with the inherited null flag; toString gives empty text while the value is
 * null.
 */
package jet.connect;

/**
 * A 64-bit integer value; it holds 0 until set.
 */
public class DbBigInt extends DbNumber {
    private long value;

    public DbBigInt(DbColDesc desc) {
        super(desc);
    }

    public void set(long value) {
        this.value = value;
        bNull = false;
    }

    /**
     * Trims the text first, so " 42 " gives 42; text that is no long throws NumberFormatException.
     */
    public void setValue(String text) {
        set(Long.parseLong(text.trim()));
    }

    /**
     * Copies the other number's long form and its null flag, so a DbDouble of 2.9 becomes 2.
     */
    public void setValue(DbNumber other) {
        value = other.longValue();
        bNull = other.bNull;
    }

    public double doubleValue() {
        return value;
    }

    public long longValue() {
        return value;
    }

    public String toString() {
        return bNull ? "" : Long.toString(value);
    }
}
