/*
 * Holds a query's connection settings as a fixed value: the package-private constructor, callable
 * only within toolkit.db.api, stores every value once, no method changes them, and the getters
 * return them as stored.
 */
package toolkit.db.api;

/**
 * The connection of a query, kept as the twelve values QueryInfo.setConnection was given.
 */
public class ConnectionInfo
{
   private String mappingName;
   private String jdbcDriver;
   private String jdbcUrl;
   private String userName;
   private String password;
   private String network;
   private String serverName;
   private int serverPort;
   private int queryTimeout;
   private int preparedStatementCacheSize;
   private int numberOfRetries;
   private int sqlLogLevel;

   /**
    * Lists the values, separated by bars, after Object's identity text; the password is the one
    * value left out, so it never appears in this text.
    */
   public String toString()
   {
      return super.toString() + "[ " + mappingName + " | " + jdbcDriver + " | " + jdbcUrl + " | " + userName + " | "
         + network + " | " + serverName + " | " + serverPort + " | " + queryTimeout + " | "
         + preparedStatementCacheSize + " | " + numberOfRetries + " | " + sqlLogLevel + " ]";
   }

   /**
    * Arguments must follow the field order; seven leading Strings and five trailing ints share
    * their types, so a swapped pair compiles without error and lands in the wrong field.
    */
   ConnectionInfo(String mappingName, String jdbcDriver, String jdbcUrl, String userName, String password,
                  String network, String serverName, int serverPort, int queryTimeout,
                  int preparedStatementCacheSize, int numberOfRetries, int sqlLogLevel)
   {
      this.mappingName = mappingName;
      this.jdbcDriver = jdbcDriver;
      this.jdbcUrl = jdbcUrl;
      this.userName = userName;
      this.password = password;
      this.network = network;
      this.serverName = serverName;
      this.serverPort = serverPort;
      this.queryTimeout = queryTimeout;
      this.preparedStatementCacheSize = preparedStatementCacheSize;
      this.numberOfRetries = numberOfRetries;
      this.sqlLogLevel = sqlLogLevel;
   }

   public String getMappingName() { return mappingName; }
   public String getJdbcDriver() { return jdbcDriver; }
   public String getJdbcUrl() { return jdbcUrl; }
   public String getUserName() { return userName; }
   public String getPassword() { return password; }
   public String getNetwork() { return network; }
   public String getServerName() { return serverName; }
   /**
    * This and the other int settings hold whatever numbers the caller passed; nothing here checks
    * their range.
    */
   public int getServerPort() { return serverPort; }
   public int getQueryTimeout() { return queryTimeout; }
   public int getPreparedStatementCacheSize() { return preparedStatementCacheSize; }
   public int getNumberOfRetries() { return numberOfRetries; }
   public int getSqlLogLevel() { return sqlLogLevel; }
}
