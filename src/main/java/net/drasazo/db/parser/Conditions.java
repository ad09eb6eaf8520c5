/*
 * Collects the pieces of a single-table query: an ordered list of Condition entries, the target
 * table and return type, and the select, join and cache settings. Each put method appends one
 * entry to cs in call order, after quoting LIKE patterns or passing other values through
 * ValueProcessor. The IfOk variants first filter out null, non-positive and blank values with
 * isOk. Parentheses and links are added as entries that carry only a link string, so the order of
 * calls decides the grouping. The newConditions methods clear this state so one instance can build
 * another query.
 */
package net.drasazo.db.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drasazo.configs.Config;
import net.drasazo.db.orm.IDomainControl;
import net.drasazo.util.StringUtil;

public class Conditions implements Serializable {

	/**
	 * Holds every condition, ordering, grouping, parenthesis and link entry in the order the
	 * methods were called.
	 */
	List<Condition> cs = new ArrayList<Condition>();
	/**
	 * Set by put(fieldName, compareState) once an ASC or DESC entry is added, and reset only by
	 * clear.
	 */
	boolean haveOrder;
	/**
	 * Set once a GROUP entry is added, and reset only by clear.
	 */
	boolean haveGroup;
	/**
	 * Holds the text of the last expression passed to setExpression, produced by ValueProcessor.
	 */
	String sql;
	Expression expression;
	boolean parenthesesStart;
	boolean parenthesesDoubleStart;
	boolean sqlCache;
	private Class clazz;
	private Class returnClazz;
	private String tableName;
	private String returnClassName;
	private String selectValue;
	private String finalSelectValue;
	private String join;

	/**
	 * Reset to null by clear; no method shown here reads or writes it otherwise.
	 */
	String link = null;

	public static final String UE = "!=";
	public static final String GT = ">";
	public static final String EW = "=";
	public static final String ST = "<";
	public static final String OR = "or";
	/**
	 * The compare state that marks an entry built from an Expression, which has no field name.
	 */
	public static final String EXP = "expresson";
	public static final String BW = "between";
	public static final String DESC = "desc";
	public static final String ASC = "asc";
	public static final String IN = "in";
	public static final String NOTIN = "not in";
	public static final String IS = "is";
	public static final String ISNOT = "is not";
	public static final String LIKE = "like";
	public static final String NOTLIKE = "not like";
	/**
	 * Accepted by put as input only: put rewrites it to LIKE with a trailing wildcard, so no
	 * stored entry keeps this state.
	 */
	public static final String LIKELEFT = "likeleft";
	public static final String LIKERIGHT = "likeright";
	public static final String GROUP = "group";
	public static final String FIND_IN_SET = "find_in_set";
	public static final String FIND_NOT_IN_SET = "find_not_in_set";
	public static final String AND = "and";

	/**
	 * Uses the same class both to find the table and as the return type.
	 */
	public <T> Conditions(Class<T> clazz) {
		this.clazz = clazz;
		this.returnClazz = clazz;
	}

	public <T> Conditions(Class<? extends T> clazz, Class<T> returnClazz) {
		this.clazz = clazz;
		this.returnClazz = returnClazz;
	}

	/**
	 * With a table name and no class, the return name defaults to the table name and clazz stays
	 * null.
	 */
	public <T> Conditions(String tableName) {
		this.tableName = tableName;
		this.returnClassName = tableName;
	}

	public <T> Conditions(String tableName, String returnClassName) {
		this.tableName = tableName;
		this.returnClassName = returnClassName;
	}

	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}
	

	
	/**
	 * Appends an entry whose only content is the link "("; it must be matched later by
	 * parenthesesEnd.
	 */
	public Conditions parenthesesStart() {
		Condition condition = new Condition();
		condition.setLink("(");
		cs.add(condition);
		return this;
	}
	
	/**
	 * Appends a single entry with link "((", which needs two parenthesesEnd calls to close.
	 */
	public Conditions parenthesesDoubleStart() {
		Condition condition = new Condition();
		condition.setLink("((");
		cs.add(condition);
		return this;
	}

	public Conditions parenthesesEnd() {
		Condition condition = new Condition();
		condition.setLink(")");
		cs.add(condition);
		return this;
	}

	public Conditions putEW(Serializable fieldName, Serializable value) {
		return put(fieldName, value, EW);

	}
	
	/**
	 * Adds the equality only when isOk accepts the value, so optional filters can be chained
	 * without null checks.
	 */
	public Conditions putEWIfOk(Serializable fieldName, Serializable value) {

		return isOk(value)?putEW(fieldName, value):this;
	}


	/**
	 * Rejects null and any numeric wrapper that is not greater than zero, so 0 and -5 are both
	 * skipped while 3 passes. Strings must pass StringUtil.isNotBlank, Boolean is accepted whether
	 * true or false, and any other type is accepted.
	 */
	public boolean isOk(Serializable value) {
		if (value==null) return false;
		Class clazz=value.getClass();
		if(clazz.equals(Boolean.class)||clazz.equals(boolean.class)) return true;
		if(clazz.equals(Integer.class)||clazz.equals(int.class)) return (((Integer) value).intValue()> 0);
		if(clazz.equals(String.class))return StringUtil.isNotBlank(value.toString());
		if(clazz.equals(Double.class)||clazz.equals(double.class)) return (((Double) value).doubleValue()> 0);
		if(clazz.equals(Long.class)||clazz.equals(long.class)) return (((Long) value).longValue()> 0);
		if(clazz.equals(Short.class)||clazz.equals(short.class)) return (((Short) value).shortValue()> 0);
		if(clazz.equals(Byte.class)||clazz.equals(byte.class)) return (((Byte) value).byteValue()> 0);
		if(clazz.equals(Float.class)||clazz.equals(float.class)) return (((Float) value).floatValue()> 0);
	
		return true;
	}
	
	public Conditions putUE(Serializable fieldName, Serializable value) {
		return put(fieldName, value, UE);

	}

	public Conditions putGT(Serializable fieldName, Serializable value) {
		return put(fieldName, value, GT);

	}

	public Conditions putGTIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)?putGT(fieldName, value):this;
	}
	
	public Conditions putST(Serializable fieldName, Serializable value) {
		return put(fieldName, value, ST);

	}
	public Conditions putSTIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)?putST(fieldName, value):this;
	}

	public Conditions putGE(Serializable fieldName, Serializable value) {
		return put(fieldName, value, ">=");

	}
	public Conditions putGEIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)?putGE(fieldName, value):this;
	}

	public Conditions putSE(Serializable fieldName, Serializable value) {
		return put(fieldName, value, "<=");

	}
	public Conditions putSEIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)?putSE(fieldName, value):this;
	}

	/**
	 * Both values go through processValue and are stored together in one entry with the OR state.
	 */
	public Conditions putOR(Serializable fieldName, Serializable value1,
			Serializable value2) {
		return put(fieldName, value1, value2, OR);

	}

	public Conditions putBW(Serializable fieldName, Serializable value1,
			Serializable value2) {

		return put(fieldName, value1, value2, BW);

	}

	public Conditions putASC(Serializable fieldName) {
		return put(fieldName, ASC);
	}

	public Conditions putDESC(Serializable fieldName) {
		return put(fieldName, DESC);
	}

	public Conditions putIS(Serializable fieldName, Serializable value) {
		return put(fieldName, value, IS);
	}

	public Conditions putISNOT(Serializable fieldName, Serializable value) {
		return put(fieldName, value, ISNOT);
	}

	/**
	 * The first argument goes into the field-name slot and the second into the value slot, so the
	 * pair is stored under FIND_IN_SET.
	 */
	public Conditions putFINDINSET(Serializable value, Serializable set) {
		return put(value, set, FIND_IN_SET);
	}

	public Conditions putFINDNOTINSET(Serializable value, Serializable set) {
		return put(value, set, FIND_NOT_IN_SET);
	}

	/**
	 * The array is stored without processing; its elements are handled one by one later.
	 */
	public Conditions putIN(Serializable fieldName, Object[] value) {
		return put(fieldName, value, IN);

	}

	/**
	 * Stores the key field and the nested Conditions unprocessed, as a subquery that fieldName
	 * must match.
	 */
	public Conditions putIN(Serializable fieldName, Serializable keyField,
			Conditions cs) {
		return put(fieldName, keyField, cs, IN);
	}

	public Conditions putNOTIN(Serializable fieldName, Object[] value) {
		return put(fieldName, value, NOTIN);
	}

	public Conditions putNOTIN(Serializable fieldName, Serializable keyField,
			Conditions cs) {
		return put(fieldName, keyField, cs, NOTIN);
	}


	public Conditions putLIKE(Serializable fieldName, Serializable value) {
		return put(fieldName, value, LIKE);
	}
	public Conditions putLIKEIfOK(Serializable fieldName, Serializable value) {
		return isOk(value)? put(fieldName, value, LIKE):this;
	}

	public Conditions putNOTLIKE(Serializable fieldName, Serializable value) {
		return put(fieldName, value, NOTLIKE);
	}

	public Conditions putLIKELEFT(Serializable fieldName, Serializable value) {
		return put(fieldName, value, LIKELEFT);
	}
	public Conditions putLIKELEFTIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)? put(fieldName, value, LIKELEFT):this;
	}

	public Conditions putLIKERIGHT(Serializable fieldName, Serializable value) {
		return put(fieldName, value, LIKERIGHT);
	}
	
	public Conditions putLIKERIGHTIfOk(Serializable fieldName, Serializable value) {
		return isOk(value)? put(fieldName, value, LIKERIGHT):this;
	}

	public Conditions putGROUP(Serializable fieldName) {
		return put(fieldName, GROUP);
	}


	/**
	 * Stores the expression with a null field name, so it is not tied to any column.
	 */
	public Conditions putEXP(Expression exp) {
		return put(null, exp, EXP);
	}

	public Conditions putEXP(String sql, Serializable... params) {
		Expression expression = new Expression(sql, params);
		return putEXP(expression);
	}

	/**
	 * Null is allowed only for IS and ISNOT; every other state throws a RuntimeException naming
	 * the field. The LIKE family builds a quoted pattern here instead of calling processValue. For
	 * example, "abc" becomes '%abc%' for LIKE and NOTLIKE, 'abc%' for LIKELEFT and '%abc' for
	 * LIKERIGHT. StringUtil.replace is applied to single quotes inside the value before wrapping,
	 * and the left and right variants are stored as plain LIKE.
	 */
	public Conditions put(Serializable fieldName, Serializable value,
			String compareState) {
		if (value==null&&!compareState.equals(IS)&&!compareState.equals(ISNOT))throw new RuntimeException(fieldName + " value can not be null");

		if (compareState.equals(IN) || compareState.equals(NOTIN)) {
			// in / not in values are processed one by one by the parser
		} else if (compareState.equals(LIKE)) {
			value = "'%"
					+ StringUtil.replace(value.toString(), "'", "''") + "%'";

		} else if (compareState.equals(LIKELEFT)) {
			value = "'"
					+ StringUtil.replace(value.toString(), "'", "''") + "%'";
			compareState = LIKE;

		} else if (compareState.equals(LIKERIGHT)) {
			value = "'%"
					+ StringUtil.replace(value.toString(), "'", "''") + "'";
			compareState = LIKE;

		} else if (compareState.equals(NOTLIKE)) {
			value = "'%"
					+ StringUtil.replace(value.toString(), "'", "''") + "%'";
			compareState = NOTLIKE;

		} else {
			// A null IS or ISNOT value is stored as null instead of being passed to processValue.
			if (compareState.equals(IS) || compareState.equals(ISNOT)) {
				if (value != null) {
					value = processValue(value);
				}
			} else {
				value = processValue(value);
			}

		}
		cs.add(new Condition(fieldName, value, compareState));
		return this;
	}

	/**
	 * Meant for ASC, DESC and GROUP entries, which have no value. Any other state only prints a
	 * stack trace from an exception that is never thrown, and the entry is still appended.
	 */
	public Conditions put(Serializable fieldName, String compareState) {
		if (!compareState.equals(DESC) && !compareState.equals(ASC)) {
			if (compareState.equals(GROUP)) {
				haveGroup = true;
			} else {
				new Exception("Conditions中" + fieldName
						+ "字段搜索条件错误，此处只能使用ASC、DESC、GROUP").printStackTrace();
			}
		} else {
			haveOrder = true;
		}
		cs.add(new Condition(fieldName, null, compareState));

		return this;
	}

	/**
	 * Both values must be non-null or a RuntimeException is thrown. OR and BW values go through
	 * processValue, while IN and NOTIN store the key field and subquery unchanged. Any other state
	 * appends nothing and returns this unchanged.
	 */
	public Conditions put(Serializable fieldName, Serializable value1,
			Serializable value2, String compareState) {
		if (value1==null||value2==null) {
			throw new RuntimeException(fieldName + " value can not be null");
		}
		if (compareState.equals(OR) || compareState.equals(BW)) {
			value1 = processValue(value1);
			value2 = processValue(value2);
			cs.add(new Condition(fieldName, value1, value2, compareState));
		} else if (compareState.equals(IN) || compareState.equals(NOTIN)) {
			cs.add(new Condition(fieldName, value1, value2, compareState));
		}
		return this;
	}

	private Serializable processValue(Serializable value) {
		return ValueProcessor.processValue(value);
	}

	public Conditions setClazz(Class clazz) {
		this.clazz =clazz;
		this.returnClazz=clazz;
		return this;
	}
	public Class getConditonClass(){
		return this.clazz;
	}
	public Class getReturnClass(){
		return this.returnClazz;
	}
	/**
	 * Reuses this instance: the earlier state is cleared and the table and return names are reset
	 * to the classes' simple names.
	 */
	public Conditions newConditions(Class clazz){
		return newConditions(clazz,clazz);
	}

	public Conditions newConditions(Class clazz,Class returnClass){
		this.clear();		
		this.clazz = clazz;
		this.returnClazz=returnClass;
		this.tableName=clazz.getSimpleName();
		this.returnClassName=returnClazz.getSimpleName();
		return this;
	}
	public Conditions newConditions(String tableName){
		return newConditions(tableName,tableName);
	}

	/**
	 * Only the names are set here; clazz and returnClazz keep whatever values they held before.
	 */
	public Conditions newConditions(String tableName,String returnTableName){
		this.clear();		
		this.tableName = tableName;
		this.returnClassName=returnTableName;
		return this;
	}

	/**
	 * Resets the conditions, the flags, the expression, the select and join settings, and the
	 * link; sqlCache is left as it was.
	 */
	private void clear() {
		cs.clear();

		haveGroup = false;
		haveOrder = false;
		link = null;
		parenthesesStart=false;
		parenthesesDoubleStart=false;
		sql = null;
		expression = null;
		selectValue = null;
		finalSelectValue = null;
		join = null;
	}

	/**
	 * Appends an entry that carries only a link word, such as "or", placed between the conditions
	 * around it.
	 */
	public Conditions setLink(String link) {
		Condition condition=new Condition();
		condition.setLink(link);
		cs.add(condition);
		return this;
	}

	public Conditions or(){
		return setLink(OR);
	}

	/**
	 * Keys entries by field name, so a later entry with the same field replaces an earlier one in
	 * the map.
	 */
	public Map<Serializable, Condition> getConditions() {
		Map<Serializable, Condition> maps = new HashMap<>();
		for (Condition con:cs){
			maps.put(con.getFieldName(),con);
		}
		return maps;
	}

	/**
	 * Lazily fills a blank return name from returnClazz, which must then be non-null, and caches
	 * the result.
	 */
	public String getReturnClassName() {
		if (StringUtil.isBlank(this.returnClassName)){
			this.returnClassName=this.returnClazz.getSimpleName();
		}
		return returnClassName;
	}

	public void setReturnClassName(String returnClassName) {
		this.returnClassName = returnClassName;
	}

	public void setReturnClass(Class returnClazz) {
		this.returnClazz = returnClazz;
		this.returnClassName=returnClazz.getSimpleName();
	}
	/**
	 * When the name is blank, it is derived once from clazz, using the configured IDomainControl
	 * if there is one and the class's simple name otherwise, and then cached. The name must be set
	 * or clazz must be non-null.
	 */
	public String getTableName() {
		if (StringUtil.isBlank(this.tableName)){
			IDomainControl domainControl = Config.getConfig().configDomainControl();
			if (domainControl != null) {
				tableName=domainControl.getDomainName(clazz);
			}else {
				tableName=this.clazz.getSimpleName();
			}
		}
		return tableName;
	}
	/**
	 * Also overwrites the return name, so call setReturnClassName afterwards if the two should
	 * differ.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
		this.returnClassName=tableName;
	}
	
	/**
	 * Keeps the Expression and also caches its processed text in sql.
	 */
	public void setExpression(Expression expression ) {
		this.expression=expression;
		 this.sql=processValue(expression).toString();
	}
	
	public void setExpression(String sql,Serializable ... params) {
		Expression expression = new Expression(sql, params);
		this.setExpression( expression);
	}

	public Expression getExpression() {
		return expression;
	}

	/**
	 * Produces the select prefix plus columns, for example "select * " when no value is set, or
	 * "select sql_cache id,name " with sqlCache on and selectValue "id,name".
	 */
	public String getSelectValue() {
		if(selectValue==null){
			return getSelect().concat("* ");
		}else {
			return getSelect().concat(selectValue).concat(" ");
		}
	}

	public String getSelect() {
		if(sqlCache){
			return "select sql_cache ";
		}else {
			return "select ";
		}
	}
	public boolean getSqlCache() {
		return sqlCache;
	}

	public void setSqlCache(boolean sqlCache) {
		this.sqlCache = sqlCache;
	}

	public String getFinalSelectValue() {

		return finalSelectValue;
	}

	public void setFinalSelectValue(String finalSelectValue) {
		this.finalSelectValue = finalSelectValue;
	}

	/**
	 * Returns an empty string instead of null, so callers can concatenate the result directly.
	 */
	public String getJoin() {
		return join==null?"":join;
	}

	public void setJoin(String join) {
		this.join = join;
	}
}
