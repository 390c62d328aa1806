/*
 * Converts its fixed table through IoUtil.substituteBytes on the first request, then returns that
 * cached array.
 */
package unnamed;

public final class DecodedKeyA
{
  private static byte[] decoded = null;
  private static byte[] encoded = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

  public static byte[] getDecoded()
  {
    if (decoded == null)
    {
      decoded = IoUtil.substituteBytes(encoded);
    }

    return decoded;
  }
}
