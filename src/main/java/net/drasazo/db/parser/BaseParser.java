/*
 * Builds HQL/SQL text from a Conditions object. Each public get*Hql method writes a statement head
 * (from, delete, update set, count, max, sum, distinct, a column, or a constructor select),
 * appends " where " and passes the builder to parse, which walks conditions.cs and writes one
 * clause per Condition according to its compare state. State is shared on the Conditions object:
 * link holds the connector for the next clause, two flags open brackets before it, and the cs list
 * itself is reordered so the order entry comes last. Each entry point resets link to null first,
 * and a preset conditions.sql short-circuits every builder. Dialect-specific statements (inserts,
 * domain updates, paging, batches, group_concat) throw in this class, so a subclass must override
 * them to use them.
 */
package net.drasazo.db.parser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drasazo.bean.Pager;
import net.drasazo.db.parser.batch.BatchSqlHolder;
import net.drasazo.domains.Domain;
import net.drasazo.util.StringLink;

/**
 * 解析条件，构造HQL或者SQL语句
 */
public class BaseParser implements Parser {

	/**
	 * 将condition解析成SQL语句
	 * 
	 * @param sb
	 *            解析后的sql语句
	 */
	protected String parse(Conditions conditions, StringBuilder sb) {
		// Delegates with noOrder false, so asc/desc entries are rendered.
		return parse(conditions, sb, false);
	}

	/**
	 * Walks conditions.cs once, appending to sb and returning its text, but hands a
	 * group-plus-order combination to groupParse. With noOrder true, asc/desc entries are skipped,
	 * as count queries need. The method returns at the first asc/desc entry it renders, so
	 * anything after it is dropped; the reorder done first keeps that entry last.
	 */
	protected String parse(Conditions conditions, StringBuilder sb,
			boolean noOrder) {
		// Group and order together: put the group entry before the order entry, then use the
		// group-aware loop.
		if (conditions.haveOrder && conditions.haveGroup) {
			processGroupOrder(conditions);
			return groupParse(conditions, sb);
		} else if (conditions.haveOrder) {
			// Moves the order entry to the end so the early return at asc/desc does not cut off
			// later predicates.
			processOrder(conditions);
		}
		for (Condition conditon : conditions.cs) {
			//防止or生成 where or这样的SQL
			if (conditions.link == null) {
				// Every entry point clears link, so the first clause gets an empty connector:
				// [a=1, b=2] on "from T J where " gives "from T J where   a = 1 and b = 2".
				conditions.link = "";
			}
			// Link entries carry no predicate and only set state for the next clause, so the loop
			// continues without resetting link to "and". "(" and "((" are deferred to
			// processSqlLink so the bracket lands after the connector, ")" is written at once, and
			// any other text becomes the next connector.
			if (conditon.getLink() != null && !conditon.getLink().equals("")) {
				if (conditon.getLink().equals("(")) {
					conditions.parenthesesStart = true;
				} else if (conditon.getLink().equals("((")) {
					conditions.parenthesesDoubleStart = true;
				} else if (conditon.getLink().equals(")")) {
					sb.append(")");
				} else {
					conditions.link = conditon.getLink();
				}
				
				continue;
			}

			// Renders as "field op value1"; value1 is appended as given, without processValue.
			if (conditon.getCompareState().equals("=")
					|| conditon.getCompareState().equals(">")
					|| conditon.getCompareState().equals("<")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("between")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
				sb.append(" and ");
				sb.append(conditon.getValue2());
			} else if (conditon.getCompareState().equals("or")) {
				processSqlLink(conditions, sb);
				sb.append("(");
				sb.append(conditon.getFieldName());
				sb.append("=");
				sb.append(conditon.getValue1());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getFieldName());
				sb.append("=");
				sb.append(conditon.getValue2());
				sb.append(")");
			} else if (conditon.getCompareState().equals("in")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" in(");
				int i = 0;
				if (conditon.getValue1().getClass().isArray()) {
					Object[] arrays = (Object[]) conditon.getValue1();
					for (Object a : arrays) {
						// Only the last element gets no trailing comma, so {1,2,3} yields
						// "in(1,2,3)" after processValue.
						if (i == arrays.length - 1) {
							sb.append(processValue((Serializable) a));
						} else {
							sb.append(processValue((Serializable) a));
							sb.append(",");
						}
						i++;
					}
				} else {
					// Subquery case: value1 names the column selected from the inner Conditions in
					// value2; getColumnHql resets that inner object's link, not this one's.
					sb.append(getColumnHql((Conditions) conditon.getValue2(),
							(String) conditon.getValue1()));
				}
				sb.append(")");
			} else if (conditon.getCompareState().equals("not in")) {
				// Same two forms as in, written as "not in(".
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" not in(");
				int i = 0;
				if (conditon.getValue1().getClass().isArray()) {
					Object[] arrays = (Object[]) conditon.getValue1();
					for (Object a : arrays) {
						if (i == arrays.length - 1) {
							sb.append(processValue((Serializable) a));
						} else {
							sb.append(processValue((Serializable) a));
							sb.append(",");
						}
						i++;
					}
				} else {
					sb.append(getColumnHql((Conditions) conditon.getValue2(),
							(String) conditon.getValue1()));
				}
				sb.append(")");
			} else if (conditon.getCompareState().equals("like")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" like ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("not like")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" not like ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("expresson")) {
				// "expresson" writes value1 verbatim as the whole predicate, with no field name.
				processSqlLink(conditions, sb);
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("group")) {
				// When group is the only entry, the trailing " where " (seven characters) is cut
				// so the text ends "... group by field".
				if (conditions.cs.size() == 1) {
					if (sb.length() > 0) {
						sb.delete(sb.length() - " where ".length(), sb
								.length());
					}
					return sb.append(" group by ")
							.append(conditon.getFieldName()).toString();
				}else{
					// With other entries present, group by is appended and the loop goes on; link
					// is then set to "and" like any clause.
					sb.append(" group by ");
					sb.append(conditon.getFieldName());
				}
			} else if (conditon.getCompareState().equals("asc")) {
				// noOrder skips the entry without touching link.
				if (noOrder) {
					continue;
				}

				// A lone order entry also cuts the dangling " where " before "order by".
				if (conditions.cs.size() == 1) {
					if (sb.length() > 0) {
						sb.delete(sb.length() - " where ".length(), sb
								.length());
					}
					return sb.append(" order by ")
							.append(conditon.getFieldName()).append(" ").append(
									"asc").toString();
				}else{
					// Returns right after the order clause; any entry still in cs is ignored.
					sb.append(" order by ");
					sb.append(conditon.getFieldName());
					sb.append(" ");
					sb.append("asc");
					return sb.toString();
				}
			} else if (conditon.getCompareState().equals("desc")) {
				if (noOrder) {
					continue;
				}
		
				if (conditions.cs.size() == 1) {
					if (sb.length() > 0) {
						sb.delete(sb.length() - " where ".length(), sb
								.length());
					}
					return  sb.append(" order by ")
							.append(conditon.getFieldName()).append(" ").append(
									"desc").toString();
				}else{
					sb.append(" order by ");
					sb.append(conditon.getFieldName());
					sb.append(" ");
					sb.append("desc");
					return sb.toString();
				}
			} else if (conditon.getCompareState().equals("find_in_set")) {
				// find_in_set gives the position of value1 in the field's comma-separated list, so
				// a result above zero means it is present.
				processSqlLink(conditions, sb);
				sb.append(" find_in_set(");
				sb.append(conditon.getFieldName()).append(",").append(
						conditon.getValue1());
				sb.append(") > 0");
			} else if (conditon.getCompareState().equals("find_not_in_set")) {
				// The negated form also accepts a null result, which find_in_set returns when an
				// argument is null.
				processSqlLink(conditions, sb);
				sb.append(" (find_in_set(");
				sb.append(conditon.getFieldName()).append(",").append(
						conditon.getValue1());
				sb.append(") = 0 or find_in_set(");
				sb.append(conditon.getFieldName()).append(",").append(
						conditon.getValue1());
				sb.append(") is null)");
			} else {
				// Any other compare state goes between field and value1, e.g. ">=" gives "field >=
				// v".
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
			}

			// The next clause joins with "and" unless a link entry changes it first.
			conditions.link = "and";
		}

		return sb.toString();
	}
		

	/**
	 * Writes " link " and then, if a preceding link entry requested a bracket, opens it once and
	 * clears the flag: link "and" with "(" pending gives " and (".
	 */
	private void processSqlLink(Conditions conditions, StringBuilder sb) {
		sb.append(" ");
		sb.append(conditions.link);
		sb.append(" ");
		if (conditions.parenthesesStart) {
			sb.append("(");
			conditions.parenthesesStart = false;
		} else if(conditions.parenthesesDoubleStart){
			sb.append("((");
			conditions.parenthesesDoubleStart = false;
		}
	}

	/**
	 * Variant loop used only when group and order are both present. not in, expresson and
	 * find_in_set fall to the generic branch here, and order entries are never skipped.
	 * processGroupOrder leaves the order entry last, so the loop normally returns when it reaches
	 * it.
	 */
	private String groupParse(Conditions conditions, StringBuilder sb) {
		for (Condition conditon : conditions.cs) {
			//防止or生成 where or这样的SQL
			if (conditions.link == null) {
				conditions.link = "";
			}
			
			if (conditon.getLink() != null && !conditon.getLink().equals("")) {
				if (conditon.getLink().equals("(")) {
					conditions.parenthesesStart = true;
				} else if (conditon.getLink().equals("((")) {
					conditions.parenthesesDoubleStart = true;
				} else if (conditon.getLink().equals(")")) {
					sb.append(")");
				} else {
					conditions.link = conditon.getLink();
				}
				
				continue;
			}
			
			if (conditon.getCompareState().equals("=")
					|| conditon.getCompareState().equals(">")
					|| conditon.getCompareState().equals("<")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("between")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
				sb.append(" and ");
				sb.append(conditon.getValue2());
			} else if (conditon.getCompareState().equals("or")) {
				processSqlLink(conditions, sb);
				sb.append("(");
				sb.append(conditon.getFieldName());
				sb.append("=");
				sb.append(conditon.getValue1());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getFieldName());
				sb.append("=");
				sb.append(conditon.getValue2());
				sb.append(")");
			} else if (conditon.getCompareState().equals("like")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" like ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("not like")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" not like ");
				sb.append(conditon.getValue1());
			} else if (conditon.getCompareState().equals("in")) {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" in(");
				int i = 0;
				if (conditon.getValue1().getClass().isArray()) {
					Object[] arrays = (Object[]) conditon.getValue1();
					for (Object a : arrays) {
						if (i == arrays.length - 1) {
							sb.append(processValue((Serializable) a));
						} else {
							sb.append(processValue((Serializable) a));
							sb.append(",");
						}
						i++;
					}
				} else {
					sb.append(getColumnHql((Conditions) conditon.getValue2(),
							(String) conditon.getValue1()));
				}
				sb.append(")");
			} else if (conditon.getCompareState().equals("group")) {
				// Two entries means only group and order, so the " where " tail is dropped: length
				// minus 6 removes "where " and keeps the space before it. Reassigning sb only
				// changes the local reference, which the order branch and the return then use.
				if (conditions.cs.size() == 2) {
					sb = new StringBuilder(sb.substring(0, sb.length() - 6));
					sb.append(" group by ");
					sb.append(conditon.getFieldName());
				} else {
					sb.append(" group by ");
					sb.append(conditon.getFieldName());
				}
			} else if (conditon.getCompareState().equals("asc")) {
				if (conditions.cs.size() == 1) {
					// A lone order entry returns a fresh "from table join order by field asc",
					// discarding the head already in sb.
					return new StringLink("from ", conditions.getTableName(),
							conditions.getJoin(), " order by ", conditon
									.getFieldName(), " ", "asc").toString();
				}
				sb.append(" order by ");
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append("asc");
				return sb.toString();
			} else if (conditon.getCompareState().equals("desc")) {
				if (conditions.cs.size() == 1) {
					return new StringLink("from ", conditions.getTableName(),
							conditions.getJoin(), " order by ", conditon
									.getFieldName(), " ", "desc").toString();
				}
				sb.append(" order by ");
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append("desc");
				return sb.toString();
			} else {
				processSqlLink(conditions, sb);
				sb.append(conditon.getFieldName());
				sb.append(" ");
				sb.append(conditon.getCompareState());
				sb.append(" ");
				sb.append(conditon.getValue1());
			}

			conditions.link = "and";
		}

		String str = sb.toString();
		// Reached only if no order entry returned early; it drops the last five characters, the
		// length of " and ".
		str = str.substring(0, str.length() - " and ".length());
		return str;
	}

	/*
	 * 处理比较复杂的排序条件
	 */
	private void processGroupOrder(Conditions conditions) {
		// If the list already ends with group then order, nothing moves, e.g. [a=1, group y, asc
		// z].
		Condition condition = conditions.cs.get(conditions.cs.size() - 1);
		if (condition.getCompareState().equals("desc")
				|| condition.getCompareState().equals("asc")) {
			condition = conditions.cs.get(conditions.cs.size() - 2);
			if (condition.getCompareState().equals("group")) {
				return;
			}
		}

		// Otherwise the first order entry and the first group entry are removed and re-added as
		// group then order: [a=1, desc x, group y, b=2] becomes [a=1, b=2, group y, desc x].
		Condition o = null, g = null;
		for (int i = 0; i < conditions.cs.size(); i++) {
			if (conditions.cs.get(i).getCompareState().equals("desc")
					|| conditions.cs.get(i).getCompareState().equals("asc")) {
				o = conditions.cs.remove(i);
				break;
			}
		}

		for (int i = 0; i < conditions.cs.size(); i++) {
			if (conditions.cs.get(i).getCompareState().equals("group")) {
				g = conditions.cs.remove(i);
				break;
			}
		}

		conditions.cs.add(g);
		conditions.cs.add(o);
	}

	private void processOrder(Conditions conditions) {
		// If the list already ends with asc/desc, nothing moves; otherwise the first one goes to
		// the end, so [desc x, a=1] becomes [a=1, desc x]. The caller's list stays reordered.
		Condition condition = conditions.cs.get(conditions.cs.size() - 1);
		if (condition.getCompareState().equals("desc")
				|| condition.getCompareState().equals("asc")) {
			return;
		}

		Condition c = null;
		for (int i = 0; i < conditions.cs.size(); i++) {
			if (conditions.cs.get(i).getCompareState().equals("desc")
					|| conditions.cs.get(i).getCompareState().equals("asc")) {
				c = conditions.cs.remove(i);
				break;
			}
		}

		conditions.cs.add(c);
	}

	@Override
	public String getSelectHql(Conditions conditions) {
		// A preset sql string overrides every condition.
		if (conditions.sql != null) {
			return conditions.sql;
		}
		// Clearing link gives the first clause an empty connector, because parse turns null into
		// "".
		conditions.link = null;

		if (conditions.cs.size() == 0) {
			// With no conditions there is no where; table and join are concatenated without the
			// space used in the longer form.
			return "from " + conditions.getTableName() + conditions.getJoin();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");
		
		return parse(conditions, sb);
	}

	@Override
	public String getDelHql(Conditions conditions) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;

		if (conditions.cs.size() == 0) {
			// The empty form leaves out the join, while the conditioned form includes it.
			return "delete from " + conditions.getTableName();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("delete from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");
		
		return parse(conditions, sb);
	}

	/**
	 * Counts distinct values of attribute. It has the same shape as getCountHql, but order entries
	 * are still rendered.
	 */
	public String getDistinctCountHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return conditions.getSelect().concat(
					"count(distinct " + attribute + ") from ").concat(
					conditions.getTableName()).concat(conditions.getJoin());
		}

		String str;
		StringBuilder sb;
		// Counting the rows of the grouped subquery, aliased temp, gives the number of groups
		// rather than one count per group.
		if (conditions.haveGroup) {
			// 如果有GROUP BY的话，求个数就用子查询的方法处理
			sb = new StringBuilder();
			sb.append("select count(1) as total from (");
			sb.append(conditions.getSelect());
			sb.append("count(distinct ");
			sb.append(attribute);
			sb.append(" ) from ");
			sb.append(conditions.getTableName());
			sb.append(" ");
			sb.append(conditions.getJoin());
			sb.append(" where ");

			str = parse(conditions, sb);
			str = str + ") as temp";
		} else {
			sb = new StringBuilder();
			sb.append(conditions.getSelect());
			sb.append("count(distinct ");
			sb.append(attribute);
			sb.append(" ) from ");
			sb.append(conditions.getTableName());
			sb.append(" ");
			sb.append(conditions.getJoin());
			sb.append(" where ");

			str = parse(conditions, sb);
		}

		return str;
	}

	@Override
	public String getCountHql(Conditions conditions) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return conditions.getSelect().concat("count(*) from ").concat(
					conditions.getTableName()).concat(conditions.getJoin());
		}

		String str;
		StringBuilder sb;
		if (conditions.haveGroup) {
			// 如果有GROUP BY的话，求个数就用子查询的方法处理
			sb = new StringBuilder();
			sb.append("select count(1) as total from (");
			sb.append(conditions.getSelect());
			sb.append("count(*) from ");
			sb.append(conditions.getTableName());
			sb.append(" ");
			sb.append(conditions.getJoin());
			sb.append(" where ");
			// noOrder leaves out asc/desc, which a count does not need; if every entry was
			// skipped, the text ends in " where " and "1=1" keeps it valid.
			str = parse(conditions, sb, true);
			if (str.endsWith(" where ")) {
				str += "1=1";
			}
			str = str + ") as temp";
		} else {
			sb = new StringBuilder();
			sb.append(conditions.getSelect());
			sb.append("count(*) from ");
			sb.append(conditions.getTableName());
			sb.append(" ");
			sb.append(conditions.getJoin());
			sb.append(" where ");

			str = parse(conditions, sb, true);
			if (str.endsWith(" where ")) {
				str += "1=1";
			}
		}

		return str;
	}

	@Override
	public String getMaxHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return new StringLink(conditions.getSelect(), "max(", attribute,
					") from ", conditions.getTableName(), conditions.getJoin())
					.toString();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		sb.append("max(");
		sb.append(attribute);
		sb.append(") from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getMaxDomainHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return new StringLink("from ", conditions.getTableName(),
					conditions.getJoin(), " order by ", attribute, " ", "desc")
					.toString();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		// Adds a descending order on attribute to the caller's Conditions before parsing, so the
		// result is sorted highest first.
		conditions.put(attribute, "desc");
		return parse(conditions, sb);
	}

	@Override
	public String getSumHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return new StringLink(conditions.getSelect(), "sum(", attribute,
					") from ", conditions.getTableName(), conditions.getJoin())
					.toString();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		sb.append("sum(");
		sb.append(attribute);
		sb.append(") from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getDistinctHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return new StringLink(conditions.getSelect(), "distinct ",
					attribute, " from ", conditions.getTableName(), conditions
							.getJoin()).toString();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		sb.append("distinct ");
		sb.append(attribute);
		sb.append(" from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getColumnHql(Conditions conditions, String attribute) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		if (conditions.cs.size() == 0) {
			return new StringLink(conditions.getSelect(), attribute, " from ",
					conditions.getTableName(), conditions.getJoin()).toString();
		}

		StringBuilder sb = new StringBuilder();
		sb.append(conditions.getSelect());
		sb.append(attribute);
		sb.append(" from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getMulColumnHql(Conditions conditions, String[] columns) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		// With no columns, falls back to selecting whole rows.
		if (columns == null || columns.length == 0) {
			return getSelectHql(conditions);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			sb.append(columns[i]);
			if (i != columns.length - 1) {
				sb.append(",");
			}
		}
		String cols = sb.toString();

		if (conditions.cs.size() == 0) {
			return new StringLink(conditions.getSelect(), "new ", conditions
					.getTableName(), "(", sb.toString(), ") from ", conditions
					.getTableName(), conditions.getJoin()).toString();
		}

		// Reuses sb after its column list has been saved in cols.
		sb.setLength(0);
		sb.append(conditions.getSelect());
		sb.append("new ");
		sb.append(conditions.getTableName());
		sb.append("(");
		sb.append(cols);
		sb.append(") from ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getModifyColumnHql(Conditions conditions,
			Serializable[] keyValues) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		StringBuilder sb = new StringBuilder();

		// keyValues alternates column and value: {"name","x","age",3} gives "name=…,age=…", with
		// each value passed through processValue.
		for (int i = 0; i < keyValues.length; i++) {
			if (i % 2 == 0) {
				sb.append(keyValues[i]);
				sb.append("=");
			} else {
				Serializable ser = processValue(keyValues[i]);
				sb.append(ser);
				sb.append(",");
			}
		}

		// Drops the comma left after the last value.
		if (sb.lastIndexOf(",") == sb.length() - 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		String cols = sb.toString();

		// With no conditions, no where is added, so the update applies to every row.
		if (conditions.cs.size() == 0) {
			return new StringLink("update ", conditions.getTableName(),
					conditions.getJoin(), " set ", cols, "").toString();
		}

		sb.setLength(0);
		sb.append("update ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" set ");
		sb.append(cols);
		sb.append(" where ");

		return parse(conditions, sb);
	}

	@Override
	public String getModifyColumnHql(Conditions conditions,
			Map<String, Serializable> columns) {
		if (conditions.sql != null) {
			return conditions.sql;
		}
		conditions.link = null;
		StringBuilder sb = new StringBuilder();
		// Commas go only between pairs, decided by hasNext; pair order follows the map's iteration
		// order.
		Iterator<String> iter = columns.keySet().iterator();
		while (iter.hasNext()) {
			String s = iter.next();
			sb.append(s);
			sb.append("=");
			Serializable ser = processValue(columns.get(s));
			sb.append(ser);
			if (iter.hasNext()) {
				sb.append(",");
			}

		}

		String cols = sb.toString();

		if (conditions.cs.size() == 0) {
			return new StringLink("update ", conditions.getTableName(),
					conditions.getJoin(), " set ", cols, "").toString();
		}

		sb.setLength(0);
		sb.append("update ");
		sb.append(conditions.getTableName());
		sb.append(" ");
		sb.append(conditions.getJoin());
		sb.append(" set ");
		sb.append(cols);
		sb.append(" where ");

		return parse(conditions, sb);
	}

	/**
	 * 处理值的特殊字符
	 */
	protected Serializable processValue(Serializable value) {
		// Only in-list array elements and update values pass through here; other condition values
		// are appended unchanged.
		return ValueProcessor.processValue(value);
	}

	@Override
	public String getAddSql(Domain domain) {
		// Passes a null table name; in this class the two-argument form throws.
		return getAddSql(null, domain);
	}

	@Override
	public String getAddSql(String tableName, Domain domain) {
		// Dialect-specific builders throw a RuntimeException here, so each must be overridden
		// before use.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}

	@Override
	public String getUpdateSql(String tableName, Domain domain) {
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	@Override
	public String getSelectPagerSql(Conditions conditions, Pager pager) {
		// Paged selects are also left to overriding classes.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	@Override
	public BatchSqlHolder getBatchAddSql(String tableName, List<? extends Domain> dataList) {
		// Batch inserts return a BatchSqlHolder only from an overriding class.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	
	@Override
	public String getMulColumnPagerSql(Conditions conditions, String[] columns,
			Pager pager) {
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}

	@Override
	public String getColumnPagerSql(Conditions conditions, String attribute,
			Pager pager) {
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	@Override
	public BatchSqlHolder getBatchUpdateSql(String tableName,
			List<? extends Domain> dataList) {
		
		// Batch updates of whole domains throw in this class.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	@Override
	public BatchSqlHolder getBatchUpdateSql(String tableName, String[] cols,
			List<? extends Domain> datas) {
		// The column-limited batch update also throws here.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}
	
	
	@Override
	public String getGroupConcatSql(Conditions conditions, String attribute,
			String separator) {
		// group_concat is not built in this class.
		throw new RuntimeException("不能调用此方法，需要调用相应的实现类");
	}

}
