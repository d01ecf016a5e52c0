// Stand-in for the JDBC-ODBC bridge, gone since Java 8: jdbc:odbc:NAME opens the URL in property odbc.NAME.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String target = System.getProperty("odbc." + url.substring(10));
		if (target == null) {
			throw new SQLException("Data source not set: " + url);
		}
		return DriverManager.getConnection(target, info);
	}

	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:odbc:");
	}

	/**
	 * Returns null here, where the Driver interface expects an array, possibly empty, describing
	 * the connection properties.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return null;
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return null;
	}

}
