/*
 * Append-only store of int key/value pairs, interleaved in one array that doubles when full. A key
 * equal to the previous one is dropped, and the key's high bit marks a flagged entry.
 */
package unnamed;

public final class IntPairBuffer
{

	int data[];
	private int size;
	int readPos;
	private int lastKey;

	public IntPairBuffer()
	{
		data = new int[1000];
	}

	public final void addEntry(int key, int value)
	{
		if(key == lastKey)
			return;
		if(size + 2 > data.length)
		{
			int newData[] = new int[data.length << 1];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		data[size++] = key;
		data[size++] = value;
		lastKey = key;
	}

	public final void addEntryFlagged(int key, int value)
	{
		if(key == lastKey)
			return;
		if(size + 2 > data.length)
		{
			int newData[] = new int[data.length << 1];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		// the high bit of the key marks a flagged entry
		data[size++] = key | 0x80000000;
		data[size++] = value;
		lastKey = key;
	}

	public final boolean advance()
	{
		// readPos starts at 0, so the first pair is read before any advance. Advancing fails when
		// no full pair follows the current one.
		if(readPos + 2 >= size)
			return false;
		readPos += 2;
		return true;
	}

	public final int currentKey()
	{
		// Masking drops the flag bit, so keys above 0x7fffffff lose their top bit.
		return data[readPos] & 0x7fffffff;
	}

	public final int currentValue()
	{
		return data[readPos + 1];
	}

	public final boolean currentFlagged()
	{
		return (data[readPos] & 0x80000000) != 0;
	}
}
