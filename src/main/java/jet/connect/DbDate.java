package jet.connect;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * A date value (the date part only, in the local time zone); its text form is yyyy-mm-dd.
 */
public class DbDate extends DbValue {
    private LocalDate value;

    public DbDate(DbColDesc desc) {
        super(desc);
    }

    /** Keeps the local date of the given instant. */
    public void set(long millis) {
        value = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        bNull = false;
    }

    public void setValue(String text) {
        value = LocalDate.parse(text.trim());
        bNull = false;
    }

    public int compareTo(DbValue other) {
        return value.compareTo(((DbDate)other).value);
    }

    public String toString() {
        return bNull ? "" : value.toString();
    }
}
