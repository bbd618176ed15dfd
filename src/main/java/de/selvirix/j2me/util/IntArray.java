package de.selvirix.j2me.util;

/********************************************************************
 * A growable array of int values that can also be used as a stack.
 */
public class IntArray
{
	//~ Instance fields --------------------------------------------------------

	private int[] aValues;
	private int   nSize = 0;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates an empty array with a default capacity.
	 */
	public IntArray()
	{
		this(10);
	}

	/***************************************
	 * Creates an empty array with the given initial capacity.
	 *
	 * @param nCapacity The initial capacity
	 */
	public IntArray(int nCapacity)
	{
		aValues = new int[Math.max(nCapacity, 1)];
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Appends a value to the end of this array.
	 *
	 * @param nValue The value to add
	 */
	public void add(int nValue)
	{
		insert(nSize, nValue);
	}

	/***************************************
	 * Removes all values from this array.
	 */
	public void clear()
	{
		nSize = 0;
	}

	/***************************************
	 * Returns the value at a certain position.
	 *
	 * @param  nIndex The position
	 *
	 * @return The value at the position
	 *
	 * @throws ArrayIndexOutOfBoundsException If the index is invalid
	 */
	public int get(int nIndex)
	{
		if (nIndex < 0 || nIndex >= nSize)
		{
			throw new ArrayIndexOutOfBoundsException(nIndex);
		}

		return aValues[nIndex];
	}

	/***************************************
	 * Returns the number of values in this array.
	 *
	 * @return The size
	 */
	public int getSize()
	{
		return nSize;
	}

	/***************************************
	 * Inserts a value into a position of ascending order, searching from a
	 * certain index on.
	 *
	 * @param  nValue     The value to insert
	 * @param  nFromIndex The index to start the search at
	 *
	 * @return The position at which the value has been inserted
	 */
	public int insertAscending(int nValue, int nFromIndex)
	{
		int nIndex = nFromIndex;

		while (nIndex < nSize && aValues[nIndex] <= nValue)
		{
			nIndex++;
		}

		insert(nIndex, nValue);

		return nIndex;
	}

	/***************************************
	 * Returns the last value (the top of the stack).
	 *
	 * @return The last value
	 */
	public int last()
	{
		return get(nSize - 1);
	}

	/***************************************
	 * Removes and returns the last value (the top of the stack).
	 *
	 * @return The removed value
	 */
	public int pop()
	{
		int nValue = last();

		nSize--;

		return nValue;
	}

	/***************************************
	 * Pushes a value on top of the stack.
	 *
	 * @param nValue The value
	 */
	public void push(int nValue)
	{
		add(nValue);
	}

	// inserts a value at a position, growing the array if necessary
	private void insert(int nIndex, int nValue)
	{
		if (nSize == aValues.length)
		{
			int[] aNewValues = new int[nSize * 2];

			System.arraycopy(aValues, 0, aNewValues, 0, nSize);
			aValues = aNewValues;
		}

		System.arraycopy(aValues, nIndex, aValues, nIndex + 1, nSize - nIndex);
		aValues[nIndex] = nValue;
		nSize++;
	}
}
