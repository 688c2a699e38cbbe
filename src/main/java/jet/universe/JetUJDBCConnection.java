package jet.universe;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;

/**
 * A connection reached with JDBC: its settings, and the java.sql.Connection while it is open.
 */
public class JetUJDBCConnection extends JetUConnection {
	public JetString drv = new JetString(this, "Driver");
	public JetString url = new JetString(this, "URL");
	public JetString user = new JetString(this, "User");
	public JetString password = new JetString(this, "Password");
	public JetString dateFormat = new JetString(this, "DateFormat");
	public JetString timeFormat = new JetString(this, "TimeFormat");
	public JetString timestampFormat = new JetString(this, "TimestampFormat");
	public JetNumber transactionIsolation = new JetNumber(this, "TransactionIsolation");
	public JetNumber readOnly = new JetNumber(this, "ReadOnly");
	public JetNumber qualifiedNamePattern = new JetNumber(this, "QualifiedNamePattern");
	public JetNumber extraNamePattern = new JetNumber(this, "ExtraNamePattern");
	public JetNumber encodingPattern = new JetNumber(this, "EncodingPattern");

	private transient Connection connection;

	public JetUJDBCConnection() {
	}

	public JetUJDBCConnection(String name, String description) {
		super(name, description);
	}

	/** The SQLMapInfo PATTERN_* value names of tables are written in. */
	public int getQualifiedNamePattern() {
		return qualifiedNamePattern.get();
	}

	/** The catalog the connection is in, or null. */
	public JetUUniverse getUniverse() {
		JetObject root = getRoot(this);
		return root instanceof JetUUniverse ? (JetUUniverse) root : null;
	}

	/** Loads the driver class and opens the connection to url as user. */
	public void connect() throws Exception {
		Class.forName(drv.get());
		connection = DriverManager.getConnection(url.get(), user.get(), password.get());
	}

	public void disconnect() throws Exception {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	/** Same driver, URL and user. */
	public boolean cnntToSameDB(JetUConnection cnn) {
		if (!(cnn instanceof JetUJDBCConnection))
			return false;
		JetUJDBCConnection c = (JetUJDBCConnection) cnn;
		return drv.equal(c.drv) && url.equal(c.url) && user.equal(c.user);
	}

	/** A connection with the same name and settings, not open and without children. */
	public JetUConnection createNew() {
		JetUJDBCConnection c = new JetUJDBCConnection();
		for (Object name : getProperties().keySet()) {
			JetProperty p = c.nameToProperty((String) name);
			if (p instanceof JetString)
				((JetString) p).set(((JetString) nameToProperty((String) name)).get());
			else if (p != null)
				p.setString(nameToProperty((String) name).toString());
		}
		return c;
	}

	/**
	 * The columns of the table as the database's metadata gives them, in order, each a
	 * DbColDesc; null while the connection is not open. The metadata reads owner and name as
	 * LIKE patterns, so only the rows of the table named are kept.
	 */
	public Vector getFieldsOfTable(String qualifier, String owner, String name)
			throws SQLException, ClassNotFoundException {
		if (connection == null)
			return null;
		Vector cols = new Vector();
		try (ResultSet rs = connection.getMetaData().getColumns(qualifier, owner, name, "%")) {
			while (rs.next())
				if (name.equals(rs.getString("TABLE_NAME")) && (owner == null || owner.equals(rs.getString("TABLE_SCHEM"))))
					cols.addElement(new DbColDesc(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"),
							rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"), rs.getInt("NULLABLE")));
		}
		return cols;
	}
}
