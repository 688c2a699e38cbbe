package jet.connect;

/**
 * A text value.
 */
public class DbChar extends DbValue {
    private String value;

    public DbChar(DbColDesc desc) {
        super(desc);
    }

    /** Sets the text; null makes the value null. */
    public void set(String value) {
        this.value = value;
        bNull = value == null;
    }

    public void setValue(String text) {
        set(text);
    }

    public int compareTo(DbValue other) {
        return value.compareTo(((DbChar)other).value);
    }

    public String toString() {
        return bNull ? "" : value;
    }
}
