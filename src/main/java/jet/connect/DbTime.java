package jet.connect;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * A time-of-day value (the time part only, in the local time zone); its text form is hh:mm:ss.
 */
public class DbTime extends DbValue {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    private LocalTime value;

    public DbTime(DbColDesc desc) {
        super(desc);
    }

    /** Keeps the local time of day of the given instant. */
    public void set(long millis) {
        value = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalTime();
        bNull = false;
    }

    public void setValue(String text) {
        value = LocalTime.parse(text.trim());
        bNull = false;
    }

    public int compareTo(DbValue other) {
        return value.compareTo(((DbTime)other).value);
    }

    public String toString() {
        return bNull ? "" : value.format(FORMAT);
    }
}
