/*
 * Parses a string with MacAddress.parse, returns its long value, and reports type 2.
 */
package unnamed;

final class MacAddressParser extends NumberFormats {
	
	@Override
	public final Object valueFor(String str) {
		MacAddress mac=MacAddress.parse(str);
		return mac.toLong();
	}
	
	@Override
	public final int getType() {
		return 2;
	}
}
