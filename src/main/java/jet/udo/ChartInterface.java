package jet.udo;

import java.util.Vector;

/**
 * A user-defined chart: the group and value columns it shows, and the vectors of group names,
 * colour indexes and values the engine fills for it.
 */
public interface ChartInterface {
    Vector getGroupNames();

    Vector getGroupColors();

    Vector getGroupValues();

    String getFirstGroupName();

    String getSecondGroupName();

    String getValueName();
}
