/*
 * Serves an HTTP API for URIs containing "/api/". handle authenticates from query parameters,
 * splits the path after "/api/" into URL-decoded segments and dispatches on the first segment. The
 * routes cover server status, group names, one group's devices, stats for listed MACs and a reboot
 * task described by a JSON body. Replies go out through an ApiResponse, either as Pair trees
 * rendered by toJson or as TableBuilder tables. Errors go out as a bare 404 status line through
 * writeResponse.
 */
package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class ApiRequestHandler implements RequestHandler {

  /**
   * Also cast to ServerApp in resolveDevices, so the manager passed in must be one.
   */
  private DeviceManager context;
  private ServerSettings settings;

  public ApiRequestHandler(DeviceManager context2) {
    context = context2;
    settings = context2.getSettings();
  }

  /**
   * Splits on '&' and keeps only tokens that contain '='. The key is kept raw and only the value
   * is URL-decoded, so "a%20b=c%20d" maps "a%20b" to "c d". A token without '=', such as "flag",
   * is dropped, and a repeated key keeps its last value.
   */
  private static Map parseQuery(String query) {
    StringTokenizer tok = new StringTokenizer(query, "&");
    Map out = new HashMap();

    while (tok.hasMoreTokens()) {
      String k;
      String v;
      String str = tok.nextToken();
      int eqPos = str.indexOf('=');

      if (eqPos != -1) {
        k = str.substring(0, eqPos);
        try {
          v = URLDecoder.decode(str.substring(eqPos + 1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
          continue;
        }
        out.put(k, v);
      }
    }

    return out;
  }
  
  /**
   * Sends the text as the whole reply and closes the connection. An IOException is ignored and
   * true is returned in every case.
   */
  private static boolean writeResponse(SocketConnection connection, String out) {
    try {
      byte bodyTemp[] = out.getBytes();
      connection.write(bodyTemp, 0, bodyTemp.length);
      connection.close2();
    } catch (IOException e) {}

    return true;
  }

  /**
   * Decodes in place and returns the same array. Because handle splits on '/' first, an encoded
   * "%2F" stays inside its segment.
   */
  private static String[] urlDecodeAll(String[] in) {
    for (int i = 0; i != in.length; i++) {
      try {
        in[i] = URLDecoder.decode(in[i], "UTF-8");
      } catch (UnsupportedEncodingException e) {
        continue;
      }
    }

    return in;
  }

  /**
   * Renders a Pair tree recursively: an Object[] becomes a JSON object of its comma-joined
   * elements, a Pair with children becomes "key":{...}, and a leaf Pair becomes "key":"value". So
   * {Pair("status","200"), Pair("data", {Pair("a","1")})} gives {"status":"200","data":{"a":"1"}}.
   * Any other element, null included, throws.
   */
  private String toJson(Object o) {
    if (o instanceof Object[]) {
      StringBuilder b = new StringBuilder("{");
      Object c[] = (Object[]) o;

      for (int i = 0; i != c.length; i++) {
        if (i != 0) {
          b.append(",");
        }

        b.append(toJson(c[i]));
      }

      b.append("}");

      return b.toString();
    } else if (o instanceof Pair) {
      Pair f = (Pair) o;

      if (f.children != null) {
        StringBuilder b = new StringBuilder();

        b.append('"');
        b.append(f.key);
        b.append("\":");
        b.append(toJson(f.children));

        return b.toString();
      } else {
        return "\"" + f.key + "\":\"" + f.value + "\"";
      }
    }

    throw new RuntimeException("Object[] or Pair expected");
  }

  /**
   * Accepts either the JSONArray from a task body or the List of MACs from the path, then
   * normalizes each MAC and looks it up. At the first MAC that is unknown or marked deleted, it
   * sends a 406 JSON reply and returns null, so callers must write nothing more. Otherwise the
   * devices come back in input order.
   */
  private List resolveDevices(ApiResponse response, Object o) {
    @SuppressWarnings("unchecked")
    Iterator<String> iterator;
    @SuppressWarnings("unchecked")
    List<String> list;

    if (o instanceof JSONArray) {
      list     = new ArrayList<String>();
      iterator = ((JSONArray) o).iterator();

      while (iterator.hasNext()) {
        String foo = (String) iterator.next();

        list.add(foo);
      }
    } else {
      list = (List)o;
    }

    List devicesList = new ArrayList();

    @SuppressWarnings("unchecked")
    Iterator<String> iter = list.iterator();

    while (iter.hasNext()) {
      String mac    = (String) iter.next();
      Device device = ((ServerApp) context).findDeviceByMac(NetUtils.normalizeMac(mac));

      if ((device == null) || device.isDeleted()) {
        String unknownDeviceMessage = "Unknown device MAC '" + mac + "'";
        String statusCode = "406";
        String json = "{" + "\"status\":\"" + statusCode + "\"," + "\"statusMessage\":\""
            + unknownDeviceMessage + "\"}";

        // Forces the JSON content type even when the query asked for TSV.
        response.json = true;
        response.sendResponse(json);

        return null;
      }

      devicesList.add(device);
    }

    return devicesList;
  }

  /**
   * Claims a request whose URI contains "/api/" anywhere, not only as a prefix. Declines every
   * request while compression is enabled in the settings.
   */
  @Override
  public final boolean accepts(HttpRequest request) {
    if ((request == null) || (request.uri == null)
        ||  !request.uri.contains("/api/")) {
      return false;
    }

    if (settings.isCompressionEnabled()) {
      return false;
    }

    return true;
  }

  /**
   * A request such as "/api/devices/aa:bb/currentStats?auth.user=u&auth.password=h" gives the base
   * "devices/aa:bb/currentStats" and the query after '?'. A missing '?', a missing or unknown user
   * and a failed credential check all get the same 404.
   */
  @Override
  public final boolean handle(HttpRequest request, SocketConnection client) {
    int slash = request.uri.indexOf("/api/");
    String args = request.uri.substring(slash + 5);
    int  question = args.indexOf('?');

    if (question == -1) {
      return writeResponse(client, "HTTP/1.0 404 Not Found\r\n");
    }

    String   argpart = args.substring(question + 1);
    String   baseUrl = args.substring(0, question);
    Map                 queryParams  = parseQuery(argpart);
    String              userName     = (String) queryParams.get("auth.user");
    String              passwordHash   = (String) queryParams.get("auth.password");
    User node = (userName != null) && (passwordHash != null)
                                ? context.findUser(userName) : null;

    if ((node == null) || !context.checkCredentials(userName, passwordHash)) {
      return writeResponse(client, "HTTP/1.0 404 Not Found\r\n");
    }

    String              strings[] = urlDecodeAll(baseUrl.split("/"));

    // String.split drops trailing empty strings. So an empty base still yields one empty segment,
    // and only a base made of slashes, such as "//", yields none.
    if (strings.length == 0) {
      return writeResponse(client, "HTTP/1.0 404 Not Found\r\n");
    }

    ApiResponse response = new ApiResponse(queryParams);

    response.connection = client;

    if (strings[0].equals("system") && (strings.length > 1)) {
      if (strings[1].equals("status")) {
        Object statusObject[]     = new Object[2];

        statusObject[0] = new Pair("status", "200");
        statusObject[1] = new Pair("data", new Object[] { new Pair("versionMajor", "2"),
            new Pair("versionMinor", "0"), new Pair("version", AirServerLauncher.serverVersion) });

        return response.sendResponse(toJson(statusObject));
      } else if (strings[1].equals("devicegroups")) {
        log("showing all devices groups");

        TableBuilder builder = new TableBuilder((byte) 0);

        builder.addColumn("name", "Name");
        for (Iterator it = context.getTree().findAll(DevicesGroup.class).iterator(); it.hasNext();) {
          builder.addList(new String[] { ((DevicesGroup) it.next()).name });
        }

        return response.sendResponse(builder.toJson("200"));
      }

      return true;
    } else if (strings[0].equals("devicegroup") && (strings.length > 1)) {
      String deviceGroupName = strings[1];

      log("showing device group " + deviceGroupName);

      DevicesGroup group = null;
      // The loop does not stop at a match, so with duplicate names the last group in findAll order
      // is used.
      for (Iterator it = context.getTree().findAll(DevicesGroup.class).iterator(); it.hasNext();) {
        DevicesGroup candidate = (DevicesGroup) it.next();
        if (candidate.name.equals(deviceGroupName)) {
          group = candidate;
        }
      }
      if (group == null) {
        return writeResponse(client, "HTTP/1.0 404 Not Found\r\n");
      }

      // its devices as DevicesGroup.rebuild() finds them, among all the server's (no user's access limits them, as in DeviceGroupFilter)
      List devices = group.sourceType == 1 ? new ArrayList(context.getDeviceList()) : new ArrayList();
      // Source type 1 starts from every device. Type 0 refreshes the group's filter against
      // context and keeps the devices it matches. Type 2 resolves each id in excludedIds to a node
      // and keeps the Devices. Any other type, or type 2 with excludedIds null, yields an empty
      // table.
      if (group.sourceType == 0) {
        group.filter.update(context);
        for (Iterator it = context.getDeviceList().iterator(); it.hasNext();) {
          Device device = (Device) it.next();
          if (group.filter.matches(device)) {
            devices.add(device);
          }
        }
      } else if (group.sourceType == 2 && group.excludedIds != null) {
        for (Iterator it = group.excludedIds.iterator(); it.hasNext();) {
          Node2 device = context.getNode(((Integer) it.next()).intValue());
          if (device instanceof Device) {
            devices.add(device);
          }
        }
      }
      writeDeviceTable(devices, response);

      return true;
    } else if (strings[0].equals("devices") && (strings.length > 2)) {
      // The second segment holds comma-separated MACs and the third holds the action. Only
      // "currentStats" is served; other actions get a 404, and extra segments are ignored.
      String macs    = strings[1];
      String macList[] = macs.split(",");

      List deviceList = Arrays.asList(macList);
      String action = strings[2];

      log("showing " + action + " for " + deviceList.size() + " devices ...");

      List devices = resolveDevices(response, deviceList);

      // Null means resolveDevices has already answered with a 406.
      if (devices != null) {
        if (action.equals("currentStats")) {
          writeDeviceTable(devices, response);
        } else {
          writeResponse(response.connection, "HTTP/1.0 404 Not Found\r\n");
        }
      }

      return true;
    } else if (strings[0].equals("task")) {
      // The body must be a JSON object with a string "actionType" and an array "deviceMacList". It
      // replaces the query map held by the response.
      response.params = (Map) JSONValue.parse(new String(request.body));

      String taskType = (String) response.params.get("actionType");

      log("executing task " + taskType);

      List       devices       = (JSONArray) response.params.get("deviceMacList");

      devices = resolveDevices(response, devices);
      if (devices != null) {
        if (taskType.equals("reboot")) {
          RebootTask task = new RebootTask();

          // Prepared for the resolved devices, with the authenticated user recorded as its
          // starter. It is placed under the tasks folder and stored through writeData before the
          // 201 status line goes out.
          task.prepare(devices, context, false);
          task.setParallelism(0);
          task.setStartedByUser(node.name);
          task.setParent(context.getTasksFolder());
          context.writeData(task);
          writeResponse(response.connection, "HTTP/1.0 201 Created\r\n");
        } else {
          writeResponse(response.connection, "HTTP/1.0 404 Not Found\r\n");
        }
      }

      return true;
    }

    return writeResponse(client, "HTTP/1.0 404 Not Found\r\n");
  }

  /**
   * Values must stay in column order because TableBuilder pairs them by index; mcStatus is always
   * the constant "1".
   */
  private static void writeDeviceTable(List allDevices, ApiResponse response) {
    TableBuilder builder = new TableBuilder((byte) 0);

    builder.addColumn("mcStatus", "Status");
    builder.addColumn("hostname", "Host Name");
    builder.addColumn("ipaddr", "IP Address");
    builder.addColumn("hwaddr", "MAC");
    builder.addColumn("product", "Product");
    builder.addColumn("shortVersion", "Version");

    Iterator it0 = allDevices.iterator();

    while (it0.hasNext()) {
      Device   device = (Device)it0.next();
      String[] values = {"1", device.getHost(), device.getIp(), device.getMac(), device.getPriority(), device.getFirmware()};

      builder.addList(values);
    }

    response.sendResponse(builder.toJson("200"));
  }

  private static void log(String message) {
    Loggers2.serverLog.debug(message);
  }

  public ApiRequestHandler() {}
}
