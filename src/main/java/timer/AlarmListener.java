package timer;

/**
 * Told when an Alarm goes off.
 */
public interface AlarmListener {

    void alarm(Alarm al);
}
