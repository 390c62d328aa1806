/*
 * Frames a body as an HTTP/1.1 200 reply, writes the headers and then the body to the connection
 * in blocking mode, and closes it.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

final class ApiResponse {

  public SocketConnection connection;
  public Map                       params;
  public boolean json;

  /**
   * Content type is JSON unless the query has a "type" other than "json", e.g. type=tsv. The map
   * is not kept, so params starts null.
   */
  public ApiResponse(Map params2) {
    json = true;
    if (params2.containsKey("type")) {
      json = ((String) params2.get("type")).equals("json");
    }
  }

  /**
   * Content-Length counts the default-charset bytes, not characters. Write errors are ignored and
   * true is always returned.
   */
  public final boolean sendResponse(String body) {
    byte bodyTemp[]      = body.getBytes();
    String               contentType = json ? "application/json" : "application/tsv";
    StringBuilder        b           = new StringBuilder();

    b.append("HTTP/1.1 200 OK\r\n");
    b.append("Content-Type: " + contentType + ";\r\n");
    b.append("Content-Length: " + bodyTemp.length + "\r\n");
    b.append("Cache-Control: no-cache\r\n");
    b.append("Connection: close\r\n");
    b.append("\r\n");

    byte buf[] = b.toString().getBytes();
    
    try {
      if (connection.channel != null) {
        connection.channel.configureBlocking(true);
      }

      connection.write(buf, 0, buf.length);
      connection.write(bodyTemp, 0, bodyTemp.length);
      connection.close2();
    } catch (IOException e) {}

    return true;
  }
}
