/*
 * Two shared static logs, tagged "[LIB]" and "[HTTPD]", behind Commons Logging.
 */
package unnamed;

import org.apache.commons.logging.Log;

public final class Loggers {
  public final static Log libraryLog = new CommonsLogAdapter("libraryLog", "[LIB]");
  public final static Log httpdLog = new CommonsLogAdapter("httpd", "[HTTPD]");
}
