package net.drasazo.util.map;

import java.util.HashMap;
import java.util.Map;

public class NumberMap<K, T extends Number> extends HashMap<K,Number> {
	// how many values have been added per key
	private Map<K, Integer> count = new HashMap<K, Integer>();
	private int totalCount;
	private double totalValue;

	@SuppressWarnings("unchecked")
	public void addNumber(K key, T value) {
		totalCount++;
		Number num = get(key);
		totalValue += value.doubleValue();
		if (num == null) {
			put(key, value);
			count.put(key, 1);
		} else {
			// The sum takes the new value's type; short and byte sums widen to int, so they are
			// stored as Integer.
			if (value instanceof Integer)
				num = value.intValue() + num.intValue();
			else if (value instanceof Double) {
				num = value.doubleValue() + num.doubleValue();
			} else if (value instanceof Float) {
				num = value.floatValue() + num.floatValue();
			} else if (value instanceof Long) {
				num = value.longValue() + num.longValue();
			} else if (value instanceof Short) {
				num = value.shortValue() + num.shortValue();
			} else if (value instanceof Byte) {
				num = value.byteValue() + num.byteValue();
			}
			put(key, num);
			count.put(key, count.get(key) + 1);
		}
	}

	@Override
	public T get(Object key) {
		return (T) super.get(key);
	}

	public double getAvg(Object key) {
		T value = (T) super.get(key);
		double num = -1;
		// Unboxing throws NullPointerException for a key never added.
		int n = count.get(key);
		// Integer-typed sums divide as integers, so a sum of 7 over 2 adds gives 3.0, not 3.5.
		if (value instanceof Integer)
			num = value.intValue() / n;
		else if (value instanceof Double) {
			num = value.doubleValue() / n;
		} else if (value instanceof Float) {
			num = value.floatValue() / n;
		} else if (value instanceof Long) {
			num = value.longValue() / n;
		} else if (value instanceof Short) {
			num = value.shortValue() / n;
		} else if (value instanceof Byte) {
			num = value.byteValue() / n;
		}
		return num;
	}

	public double getTotalAvg() {
		// Mean of every value added under any key: 2 and 4 under one key plus 6 under another give
		// 12 / 3 = 4.0.
		return totalValue / totalCount;
	}

	public double getValueSum() {
		return totalValue;
	}

	public double getCountSum() {
		return totalCount;
	}

	public T getValueSum(Object key) {
		return get(key);
	}

	public int getCountSum(Object key) {
		return count.get(key);
	}

	@SuppressWarnings("unchecked")
	public double getValuePercent(Object key) {
		T value = (T) super.get(key);
		// Share of the grand total: a key summing 3 out of 12 gives 0.25.
		if (value instanceof Integer)
			return (double) value.intValue() / (totalValue);
		else if (value instanceof Double) {
			return (double) value.doubleValue() / (totalValue);
		} else if (value instanceof Float) {
			return (double) value.floatValue() / (totalValue);
		} else if (value instanceof Long) {
			return (double) value.longValue() / (totalValue);
		} else if (value instanceof Short) {
			return (double) value.shortValue() / (totalValue);
		} else if (value instanceof Byte) {
			return (double) value.byteValue() / (totalValue);
		} else {
			return (double) ((Double) get(key)) / (totalValue);
		}
	}

	public double getCountPercent(Object key) {
		return 1.0 * count.get(key) / totalCount;
	}
}
