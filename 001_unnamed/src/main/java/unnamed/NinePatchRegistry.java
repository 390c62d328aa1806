/*
 * Loads nine-patch definitions from artwork/ninepatches.properties, trying the classpath first and
 * then the working directory. Patches are kept by name in a map and in load order in a list. A
 * single shared instance is created lazily by getInstance or getPatch, after which lookups are
 * plain map reads. Any read or parse error is printed and rethrown as a RuntimeException, so
 * construction either loads the whole file or fails.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NinePatchRegistry
{
  private static NinePatchRegistry instance;

  private Map patches = new HashMap();
  private List patchList = new ArrayList();

  public NinePatchRegistry()
  {
    try
    {
      InputStream input = NinePatchRegistry.class.getResourceAsStream( "/artwork/ninepatches.properties" );

      if ( input == null )
      {
        File inputFile = new File( "artwork/ninepatches.properties" );
        if ( !inputFile.exists() )
        {
          throw new RuntimeException( "artwork/ninepatches.properties does not exist!" );
        }
        input = new FileInputStream( inputFile );
      }

      // The whole file must fit in 14 KiB; if bytes remain after the buffer fills, available is
      // nonzero and loading fails.
      final byte rawBytes[] = new byte[14 * 1024];
      int pos = 0, fieldValue, fieldCount, strEnd, bytesRead = 0, n;
      while ( bytesRead < rawBytes.length && ( n = input.read( rawBytes, bytesRead, rawBytes.length - bytesRead ) ) > 0 )
      {
        bytesRead += n;
      }

      if ( input.available() != 0 )
      {
        throw new RuntimeException( "failed reading artwork/ninepatches.properties" );
      }

      final int nFields = 11;
      final int[] fields = new int[nFields]; // size, source rect, 4 margins, fill flag
      String patchName;

      // Each line has the form name=v1,...,v11. Example: btn=10,20,0,0,10,20,2,3,4,5,1 gives size
      // 10x20, source rect 0,0,10,20, padding 2,3,4,5 and a filled centre.
      while ( pos < bytesRead )
      {
        // split line
        int lineStart = pos;

        while ( pos < bytesRead && rawBytes[pos] != '\n' )
        {
          pos++;
        }
        strEnd = pos;
        // A trailing carriage return is dropped so CRLF line endings parse the same as LF.
        if ( rawBytes[strEnd - 1] == '\r' )
        {
          strEnd--; //rstrip
        }
        // first key name
        {
          int keyPos = lineStart;
          while ( keyPos < bytesRead && rawBytes[keyPos] != '=' )
          {
            keyPos++; //skip name
          }
          patchName = new String( rawBytes, lineStart, keyPos - lineStart );
          lineStart = keyPos + 1;
        }

        // parse fields
        fieldCount = 0;
        while ( lineStart < strEnd )
        {
          int posStart = lineStart;

          while ( lineStart < strEnd && rawBytes[lineStart] != ',' )
          {
            lineStart++;
          }
          // Each field must be an integer; anything else throws NumberFormatException and ends
          // loading.
          fieldValue = Integer.valueOf( new String( rawBytes, posStart, lineStart - posStart ) ).intValue();
          fields[fieldCount++] = fieldValue;

          if ( lineStart != strEnd )
          {
            lineStart++;
          }
        }

        // save it
        if ( fieldCount == 0 )
        {
          // A line that yields no fields is skipped.
          if ( pos < bytesRead )
          {
            pos++; // skip \n
          }
          continue;
        }
        // Exactly 11 values are needed: fewer raises this error, and more overrun the fields
        // array, which also aborts loading.
        if ( fieldCount != nFields )
        {
          throw new RuntimeException( nFields + " nine-patch params expected, but only " + fieldCount + " found" );
        }

        NinePatchSpec patchSpec = new NinePatchSpec();

        patchSpec.size = new Size( fields[0], fields[1] );
        patchSpec.sourceRect = new Bounds( fields[2], fields[3], fields[4], fields[5] );
        patchSpec.padding = new BorderInsets( fields[6], fields[7], fields[8], fields[9] );
        patchSpec.centerFilled = fields[10] == 1;
        patchSpec.name = patchName;
        // A repeated name replaces the earlier map entry, while the list keeps both.
        patches.put( patchSpec.name, patchSpec );

        patchList.add( patchSpec );

        if ( pos < bytesRead )
        {
          pos++; // skip \n
        }
      }

      input.close();
    }
    catch ( Throwable throwable )
    {
      throwable.printStackTrace();
      throw new RuntimeException( throwable );
    }
  }

  /**
   * The name must be registered, because findPatch returns null for unknown names.
   */
  public final Bounds getStretchedRect( String name, Bounds hint )
  {
    return findPatch( name ).shrink( hint );
  }

  public final NinePatchSpec findPatch( String name )
  {
    return ( NinePatchSpec ) patches.get( name );
  }

  /**
   * Creates the shared instance lazily like getInstance, but without synchronization.
   */
  public static NinePatchSpec getPatch( String name )
  {
    if ( instance == null ) instance = new NinePatchRegistry();

    return ( NinePatchSpec ) instance.patches.get( name );
  }

  public static synchronized NinePatchRegistry getInstance()
  {
    if ( instance == null ) instance = new NinePatchRegistry();
    return instance;
  }

}
