package jet.report;

/**
 * A field showing a system value of the report run (user name, dates, group name and number, SQL
 * statement, task id, record counts): iNFieldType says which, sNFormat how it is shown.
 */
public class JetRptSystemField extends JetRptField {
	public int iNFieldType;
	public String sNFormat = "";
}
