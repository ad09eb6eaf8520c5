package net.drasazo.db.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.drasazo.db.annotation.FieldType;
import net.drasazo.db.annotation.NotCreate;
import net.drasazo.domains.Domain;
import net.drasazo.domains.DomainUtil;
import net.drasazo.exceptions.OrmConfigNotLoadException;
import net.drasazo.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrmContext {
	@Autowired
	private DomainUtil domainUtil;
	/**
	 * Keyed by domainUtil mapping name, not by the name callers pass in.
	 */
	private HashMap<String, DomainBean> tableMapContext = new HashMap<String, DomainBean>();
	private List<String> domainNames = new ArrayList<String>();

	private HashMap<String, DomainBean> getContext() {
		return tableMapContext;
	}

	/**
	 * Returns the live list, so changes by callers affect this context.
	 */
	public List<String> getAllDomainNames() {
		return domainNames;
	}

	/**
	 * Builds a new list each call; a name that domainUtil counts as neither multi nor single table
	 * appears in neither list.
	 */
	public List<String> getMultipleTableDomainNames() {
		List<String> mulits = new ArrayList<String>();
		for (String domainName : domainNames) {
			if (domainUtil.isMultiTable(domainName)) {
				mulits.add(domainName);
			}
		}
		return mulits;
	}

	public List<String> getSingleTableDomainNames() {
		List<String> singles = new ArrayList<String>();
		for (String domainName : domainNames) {
			if (domainUtil.isSingleTable(domainName)) {
				singles.add(domainName);
			}
		}
		return singles;
	}

	public void addDomainName(String domainName) {
		domainNames.add(domainName);
	}

	/**
	 * Throws rather than returning null when the name has no registered mapping.
	 */
	public Class<?> getDomainClass(String tableName) {
		DomainBean d = getDomain(tableName);
		if (d == null) {
			throw new OrmConfigNotLoadException("orm config not load:"
					+ tableName);
		}
		return d.clazz;
	}

	/**
	 * Callers pass the domain name; it is converted to the mapping name before lookup.
	 */
	private DomainBean getDomain(String domainName) {
		return getContext().get(domainUtil.getMappingName(domainName));
	}

	public List<Attribute> getAttributes(String tableName) {
		DomainBean d = getDomain(tableName);
		if (d == null) {
			throw new OrmConfigNotLoadException("orm config not load:"
					+ tableName);
		}
		return d.attributes;
	}

	public void addDomain(Class<?> clazz) {
		addDomain(clazz.getSimpleName(), clazz);
	}

	public void addBean(Class<?> clazz) {
		addDomain(clazz.getSimpleName(), clazz);
	}

	public void addDomain(String domainName, Class<?> clazz) {
		String mappingName = domainUtil.getMappingName(domainName);
		// The check comes before any change, so a conflicting add leaves both collections
		// untouched.
		if (existName(mappingName)) {
			throw new RuntimeException(domainName + "‘s mappingName "
					+ mappingName + " conflict error");
		}
		// Records the class simple name, not domainName, so with loadOrm(Map) the two can differ.
		addDomainName(clazz.getSimpleName());
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		// Only fields declared on this class, static ones included; inherited fields are not
		// listed.
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			attributes.add(new Attribute(f.getName(), getSqlType(f),
					!f.isAnnotationPresent(NotCreate.class)));
		}
		tableMapContext.put(domainUtil.getMappingName(domainName),
				new DomainBean(clazz, attributes));
	}

	/**
	 * Only the mapping entry is removed; domainNames is left as is, so reloadDomain adds the
	 * simple name again.
	 */
	public void removeDomain(String domainName) {
		String mappingName = domainUtil.getMappingName(domainName);
		tableMapContext.remove(mappingName);
	}

	public void reloadDomain(String domainName, Class<?> clazz) {
		removeDomain(domainName);
		addDomain(domainName, clazz);
	}

	public boolean existName(String mappingName) {
		return tableMapContext.containsKey(mappingName);
	}

	private int getSqlType(Field f) {
		// The annotation overrides the Java type; TEXT maps to VARCHAR, other values fall through
		// to the type checks.
		if (f.isAnnotationPresent(FieldType.class)) {
			FieldType type = f.getAnnotation(FieldType.class);
			switch (type.type()) {
			case VARCHAR:
				return Types.VARCHAR;
			case TEXT:
				return Types.VARCHAR;
			case DATE:
				return Types.DATE;
			case DATETIME:
				return Types.TIMESTAMP;
			case TIME:
				return Types.TIME;
			default:
				break;
			}

		}
		// Exact class comparison: subclasses and parameterized types such as List<String> match
		// nothing and give Types.NULL.
		Type type = f.getGenericType();
		if (type == String.class) {
			return Types.VARCHAR;
		} else if (type == int.class || type == Integer.class) {
			return Types.INTEGER;
		} else if (type == double.class || type == Double.class) {
			return Types.DOUBLE;
		} else if ((type == Date.class) || (type == java.sql.Date.class)) {
			return Types.DATE;
		} else if ((type == Timestamp.class)) {
			return Types.TIMESTAMP;
		} else if (type == boolean.class || type == Boolean.class) {
			return Types.BIT;
		} else if (type == long.class || type == Long.class) {
			return Types.LONGNVARCHAR;
		}
		return Types.NULL;
	}

	public void loadOrm(Map<String, Domain> domains) {
		Set<Entry<String, Domain>> set = domains.entrySet();
		for (Entry<String, Domain> domainEntry : set) {
			// The bean key gets its first letter uppercased, e.g. "userInfo" becomes "UserInfo".
			addDomain(
					StringUtil.toUpperCaseFirstWord(domainEntry.getKey()),
					domainEntry.getValue().getClass());
		}
	}

	/**
	 * A missing class stops the remaining paths; a mapping conflict is not caught and propagates
	 * to the caller.
	 */
	public void loadOrm(List<String> paths) {
		try {
			for (String path : paths) {
				Class<?> clazz = Class.forName(path);
				if (Domain.class.isAssignableFrom(clazz)) {
					addDomain(clazz.getSimpleName(), clazz);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
