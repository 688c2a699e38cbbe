package jet.connect;

/**
 * A 32-bit integer value (held like a DbBigInt).
 */
public class DbInteger extends DbBigInt {
    public DbInteger(DbColDesc desc) {
        super(desc);
    }

    public void set(int value) {
        set((long)value);
    }
}
