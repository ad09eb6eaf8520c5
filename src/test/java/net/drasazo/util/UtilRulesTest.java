/*
 * Checks GsonUtil field filtering, EnumUtil lookups, PriorityUtil ordering and XssFilterUtil
 * stripping. Small nested fixture classes supply a nested object, an enum with labels, and
 * annotated and plain classes.
 */
package net.drasazo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drasazo.annotation.Priority;

import org.junit.jupiter.api.Test;

/**
 * GsonUtil, EnumUtil, PriorityUtil and XssFilterUtil
 */
public class UtilRulesTest {

	static class Owner {
		String name = "Tom";
		String password = "secret";
		Pet pet = new Pet();
	}

	static class Pet {
		String name = "Rex";
		int age = 3;
	}

	enum Color {
		RED("红"), GREEN("绿");

		private final String label;

		Color(String label) {
			this.label = label;
		}
	}

	@Priority(2)
	static class Second {
	}

	@Priority(1)
	static class First {
	}

	static class Plain {
	}

	@Test
	public void gsonWritesWholeObjectsOnlyNamedFieldsOrAllButNamedFields() {
		Owner owner = new Owner();
		assertEquals("{\"name\":\"Tom\",\"password\":\"secret\",\"pet\":{\"name\":\"Rex\",\"age\":3}}", GsonUtil.toJson(owner));
		// The named fields are kept at every level: pet stays, and inside it name stays because
		// "name" is listed, while age is dropped.
		assertEquals("{\"name\":\"Tom\",\"pet\":{\"name\":\"Rex\"}}", GsonUtil.toJsonWith(owner, "name", "pet"));
		// Only password is dropped; the nested pet keeps all its fields.
		assertEquals("{\"name\":\"Tom\",\"pet\":{\"name\":\"Rex\",\"age\":3}}", GsonUtil.toJsonWithOut(owner, "password"));
	}

	@Test
	public void enumsAsOptionsAndByName() {
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("RED", "红");
		expected.put("GREEN", "绿");
		// Maps each constant's name to the value of its label field.
		assertEquals(expected, EnumUtil.listAsOptions(Color.class, "label"));
		assertSame(Color.GREEN, EnumUtil.getValueByName(Color.class, "GREEN"));
		assertNull(EnumUtil.getValueByName(Color.class, "BLUE"));
		// An unknown name gives null, but a class that is not an enum throws.
		assertThrows(RuntimeException.class, () -> EnumUtil.getValueByName(String.class, "x"));
	}

	@Test
	public void prioritySortPutsAnnotatedFirstInAscendingOrder() {
		Plain plain = new Plain();
		Second second = new Second();
		First first = new First();
		Second second2 = new Second();
		List sorted = PriorityUtil.sort(Arrays.asList(plain, second, first, second2));
		// First (priority 1) comes before both Seconds, the two Seconds keep their given order,
		// and the unannotated Plain goes last.
		assertEquals(Arrays.asList(first, second, second2, plain), sorted);
	}

	@Test
	public void stripXssDefusesScriptsAndHandlersOnly() {
		// Only the opening "<" of the tag is replaced, by a fullwidth "＜"; the rest of the text,
		// closing tag included, stays as it is.
		assertEquals("＜script>alert(1)</script>", XssFilterUtil.stripXss("<script>alert(1)</script>"));
		assertEquals("＜img src=x onerror=alert(1)>", XssFilterUtil.stripXss("<img src=x onerror=alert(1)>"));
		assertEquals("＜p onmouseout=alert(1)>x</p>", XssFilterUtil.stripXss("<p onmouseout=alert(1)>x</p>"));
		assertEquals("＜input oninput=alert(1)>", XssFilterUtil.stripXss("<input oninput=alert(1)>"));
		assertEquals("＜a href=\"javascript:go()\">x</a>", XssFilterUtil.stripXss("<a href=\"javascript:go()\">x</a>"));
		// A tag with no script, event handler or javascript: part passes through unchanged, null
		// gives null, and whitespace is kept.
		assertEquals("<b>bold</b>", XssFilterUtil.stripXss("<b>bold</b>"));
		assertNull(XssFilterUtil.stripXss(null));
		assertTrue(XssFilterUtil.stripXss(" ").equals(" "));
	}
}
