/*
 * Sums numbers per key while counting how many values each key received, and keeps running totals
 * across all keys. Each addNumber call updates three pieces of state together: the map's entries
 * (per-key sums), the count map, and totalCount/totalValue. Every getter reads only from these,
 * dividing sums by counts or by the grand total to give averages and shares.
 */
package net.drasazo.util.map;

import java.util.HashMap;
import java.util.Map;

public class NumberMap<K,T extends Number> extends HashMap<K,Number>{
    // how many values have been added per key, used for the average
    private Map<K,Integer> count = new HashMap<>();
    /**
     * Grand totals over every key; updated before the per-key branch, so they include each
     * addNumber call.
     */
    private int totalCount;
    private double totalValue;


    public void addNumber(K key,T value){
        totalCount++;
        totalValue += value.doubleValue();
        Number num = this.get(key);
        // The first value for a key is stored as given and its count starts at 1.
        if(num == null) {
            put(key, value);
            count.put(key, 1);
        }
        else{
            // The new value's type picks the arithmetic for the sum, e.g. a stored 3 plus Integer
            // 4 stores 7.
            if(value instanceof Integer){
                num = get(key).intValue() + value.intValue();
            }
            else if(value instanceof Double) {
                num = get(key).doubleValue() + value.doubleValue();
            }
            else if(value instanceof Float) {
                num = get(key).floatValue() + value.floatValue();
            }
            else if(value instanceof Long) {
                num = get(key).longValue() + value.longValue();
            }
            else if(value instanceof Short) {
                num = get(key).intValue() + value.shortValue();
            }
            else if(value instanceof Byte) {
                num = get(key).intValue() + value.byteValue();
            }
            put(key, num);
            count.put(key, count.get(key)+1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(Object key) {
        return (T) super.get(key);
    }

    @SuppressWarnings("unchecked")
    public double getAvg(Object key){
        T value = (T) super.get(key);
        // Stays -1 when the stored value matches none of the listed types.
        double num = -1;
        // Unboxing the count throws NullPointerException for a key that was never added.
        int n = count.get(key);
        if(value instanceof Integer){
            num = (double) get(key).intValue() / n;
        }
        else if(value instanceof Double) {
            num = get(key).doubleValue() / n;
        }
        else if(value instanceof Float) {
            num = get(key).floatValue() / n;
        }
        else if(value instanceof Long) {
            num = (double) get(key).longValue() / n;
        }
        else if(value instanceof Short) {
            num = (double) get(key).shortValue() / n;
        }
        else if(value instanceof Byte) {
            num = (double) get(key).byteValue() / n;
        }
        return num;
    }

	public double getTotalAvg() {
		// Values 2 and 4 give 6.0 / 2 = 3.0; with nothing added this is 0.0 / 0, which is NaN.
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
		if (value instanceof Integer)
			return (double) value.intValue() / (totalValue);
		else if (value instanceof Double) {
			return value.doubleValue() / (totalValue);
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
		// Multiplying by 1.0 forces floating-point division, so 1 of 4 values gives 0.25 rather
		// than 0.
		return 1.0 * count.get(key) / totalCount;
	}
}
