package unnamed;

/**
 * A number in 16.16 fixed point: value is the number times 65536.
 */
public final class FixedPointNumber
{
//vars:
	private long value;

//methods:
	public FixedPointNumber(int number)
	{
		value = (long) number << 16;
	}

	// Takes a value already in fixed point, as multiply returns it.
	public FixedPointNumber(long value)
	{
		this.value = value;
	}

	// Truncates; a zero divisor throws.
	public final FixedPointNumber divide(FixedPointNumber divisor)
	{
		return new FixedPointNumber((value << 16) / divisor.value);
	}

	public final long multiply(long factor)
	{
		return value * factor;
	}

	// The nearest whole number, so a quotient truncated just below a whole number (100 / 30 *
	// 600) still gives it (2000).
	public final String format()
	{
		return String.valueOf((value + 0x8000) >> 16);
	}
}
