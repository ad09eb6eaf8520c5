/*
 * Test controller at /wp whose handlers take arguments of many kinds (scalars, positional URL
 * parts, arrays, nested objects, a bound domain subclass) and echo them back as pipe-joined text,
 * so a test can read the whole binding result from one response. Most handlers get their values as
 * method arguments; names and helpers read the request directly instead.
 */
package net.drasazo.testapp.controller;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import net.drasazo.action.UrlParamIndex;
import net.drasazo.annotation.ControllerUrl;
import net.drasazo.controllers.Controller;
import net.drasazo.render.Render;
import net.drasazo.testapp.domain.OrmItem;

/** Handler arguments of every kind, echoed back as text. */
@ControllerUrl("/wp")
public class WebParamController extends Controller {

	public enum Color { RED, GREEN }

	public static class Point {
		public int x;
		public String label;

		public String toString() {
			return label + "@" + x;
		}
	}

	/**
	 * Adds nothing to OrmItem, so binding is exercised on a subclass of a domain rather than on
	 * the domain itself.
	 */
	public static class SubItem extends OrmItem {
	}

	public Render scalars(String s, int i, Integer boxed, long l, double d, float f, boolean b, Date date, Time time, Color color) {
		// Only the calendar day is printed, so the time of day and the zone never reach the
		// output; a null Date prints as "null".
		String day = date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
		// String concatenation turns any unbound reference argument into the text "null", so a
		// missing value still takes its slot between the pipes.
		return renderText(s + "|" + i + "|" + boxed + "|" + l + "|" + d + "|" + f + "|" + b + "|" + day + "|" + time + "|" + color);
	}

	public Render byIndex(@UrlParamIndex(0) int id, @UrlParamIndex(1) String name, @UrlParamIndex(2) Color color) {
		return renderText(id + "|" + name + "|" + color);
	}

	public Render arrays(String[] tags, Integer[] nums) {
		return renderText(Arrays.toString(tags) + "|" + Arrays.toString(nums));
	}

	/**
	 * Point.toString gives label@x, so a list prints as, for example, [a@1, b@2].
	 */
	public Render objects(Point p, List<Point> pts) {
		return renderText(p + "|" + pts);
	}

	public Render bound(SubItem item) {
		return renderText(item.name + "|" + item.qty + "|" + item.isNeedUpdate("name"));
	}

	public Render names() {
		// Copying into a TreeMap sorts the parameter names, so the output order does not depend on
		// the order of the request's own map.
		return renderText(new TreeMap<String, String[]>(getRequest().getParameterMap()).keySet().toString());
	}

	/**
	 * Every parameter helper's result is joined in this fixed order, so one response shows what
	 * each one returned.
	 */
	public Render helpers() {
		return renderText(getParamString("s", "none") + "|" + getParamInteger("i", 7) + "|" + getParamDouble("d", 0.5) + "|"
				+ getParamLong("l") + "|" + getParamBoolean("b", true) + "|" + getParamArrayString("tags", "+") + "|"
				+ Arrays.toString(getParamIntArray("nums")) + "|" + getParamObject("p", Point.class) + "|" + getParamList("pts", Point.class));
	}
}
