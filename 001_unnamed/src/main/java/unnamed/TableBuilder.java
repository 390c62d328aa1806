/*
 * Collects columns and string rows and renders them as JSON with "status", "columns" and "data".
 * Rows stay positional lists until toJson turns each into an object keyed by column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class TableBuilder {

  private List rows;
  private List columnNames = new ArrayList();
  private List columnIds   = new ArrayList();

  private TableBuilder() {
    rows = new ArrayList();
  }

  TableBuilder(byte b) {
    this();
  }

  /**
   * columnName is emitted as the column's "id" and used as each row's key; columnId is emitted as
   * "name".
   */
  public final void addColumn(String columnName, String columnId) {
    columnNames.add(columnName);
    columnIds.add(columnId);
  }

  final void addList(String values[]) {
    @SuppressWarnings("unchecked")
    List row = new ArrayList();

    for (int i = 0; i < values.length; i++) {
      row.add(values[i]);
    }
    rows.add(row);
  }

  public final String toJson(String someStatus) {
    StringBuilder json         = new StringBuilder();
    JSONObject top         = new JSONObject();
    String             statusCode = someStatus;

    top.put("status", statusCode);

    JSONArray columnArray = new JSONArray();

    for (int i = 0; i != columnNames.size(); i++) {
      JSONObject  columnObject = new JSONObject();

      columnObject.put("id", columnNames.get(i));
      columnObject.put("name", columnIds.get(i));
      columnArray.add(columnObject);
    }
    top.put("columns", columnArray);

    JSONArray list          = new JSONArray();
    Iterator     iterator3  = rows.iterator();

    while (iterator3.hasNext()) {
      List row    = (List) iterator3.next();
      JSONObject   rowObject = new JSONObject();

      // Values pair with columns by index: columns (hostname, product) and row {"h1","x"} give
      // {"hostname":"h1","product":"x"}. A row longer than the column list throws
      // IndexOutOfBoundsException.
      for (int i = 0; i != row.size(); i++) {
        rowObject.put((String) columnNames.get(i), (String) row.get(i));
      }
      list.add(rowObject);
    }
    top.put("data", list);

    // JSONObject is a HashMap, so key order in the output is not fixed.
    return top.toJSONString();
  }

}
