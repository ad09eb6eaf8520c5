/*
 * Checks NumberMap, which keeps a running sum and a count of added numbers per key and derives
 * averages and shares from them. With 3 and 4 added under a and 5 under b, a sums to 7 over 2
 * adds, an average of 3.5. All values total 12 over 3 adds, an average of 4.0, so a's value share
 * is 7/12 and b's count share is 1/3.
 */
package net.drasazo.util.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class NumberMapTest {

	@Test
	public void sumsCountsAveragesTotalsAndPercentages() {
		NumberMap<String, Integer> map = new NumberMap<String, Integer>();
		map.addNumber("a", 3);
		map.addNumber("a", 4);
		map.addNumber("b", 5);
		assertEquals(Integer.valueOf(7), map.get("a"));
		assertEquals(Integer.valueOf(7), map.getValueSum("a"));
		assertEquals(2, map.getCountSum("a"));
		assertEquals(3.5, map.getAvg("a"));
		assertEquals(12.0, map.getValueSum());
		assertEquals(3.0, map.getCountSum());
		assertEquals(4.0, map.getTotalAvg());
		assertEquals(7 / 12.0, map.getValuePercent("a"));
		assertEquals(1 / 3.0, map.getCountPercent("b"));
	}

	@Test
	public void sumTakesTheTypeOfTheAddedValue() {
		NumberMap<String, Number> map = new NumberMap<String, Number>();
		map.addNumber("k", 1.5);
		map.addNumber("k", 2.25);
		assertEquals(3.75, map.get("k"));
		assertEquals(1.875, map.getAvg("k"));
		// Adding the Integer 1 to the Double 3.75 gives 4.75, which comes back as the Integer 4.
		map.addNumber("k", 1);
		assertEquals(Integer.valueOf(4), map.get("k"));
		// a byte sum goes on past the byte range
		map.addNumber("b", (byte) 100);
		map.addNumber("b", (byte) 100);
		map.addNumber("b", (byte) 100);
		assertEquals(Integer.valueOf(300), map.get("b"));
	}
}
