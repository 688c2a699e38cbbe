/*
 * Holds a double together with the inherited null flag; toString gives empty text while the value
 * is null.
 */
package jet.connect;

/**
 * A floating-point value.
 */
public class DbDouble extends DbNumber {
    public double value;

    public DbDouble(DbColDesc desc) {
        super(desc);
    }

    public void setValue(String text) {
        value = Double.parseDouble(text.trim());
        bNull = false;
    }

    /**
     * Copies the null flag along with the number.
     */
    public void setValue(DbNumber other) {
        value = other.doubleValue();
        bNull = other.bNull;
    }

    public double doubleValue() {
        return value;
    }

    /**
     * The cast truncates toward zero, so -2.7 gives -2.
     */
    public long longValue() {
        return (long)value;
    }

    public String toString() {
        return bNull ? "" : Double.toString(value);
    }
}
