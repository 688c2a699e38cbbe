package jet.rptengine;

import java.util.Date;

/**
 * The system variables of a report run: the user, and when the data was fetched and the report
 * last modified.
 */
public class SystemVariable {
    String userName;
    Date fetchDate;
    Date modifiedDate;

    public String getUserName() {
        return userName;
    }

    public Date getFetchDate() {
        return fetchDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }
}
