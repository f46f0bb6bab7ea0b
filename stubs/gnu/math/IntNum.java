// Stand-in for Kawa's gnu.math.IntNum: an exact integer.
package gnu.math;

public class IntNum extends Number {
	/**
	 * A single long here, so values wider than 64 bits wrap, while Kawa's IntNum has arbitrary
	 * precision.
	 */
	private final long value;

	private IntNum(long value) {
		this.value = value;
	}

	/** Reads two's-complement words, least significant first. */
	public static IntNum make(int[] words) {
		long value = words[words.length - 1];
		for (int i = words.length - 2; i >= 0; i--) {
			value = value << 32 | words[i] & 0xFFFFFFFFL;
		}
		return new IntNum(value);
	}

	@Override
	public int intValue() {
		return (int) this.value;
	}

	@Override
	public long longValue() {
		return this.value;
	}

	@Override
	public float floatValue() {
		return this.value;
	}

	@Override
	public double doubleValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return Long.toString(this.value);
	}
}
