/*
 * Keeps a static registry that maps each mapping name to a domain class and its field attributes,
 * plus an ordered list of the registered domain names. Domains are registered through addDomain,
 * which loadOrm reaches from Spring beans or from class names. Every lookup first passes the name
 * through DomainUtil.getMappingName, so two names with the same mapping collide. getDomainClass
 * and getAttributes throw OrmConfigNotLoadException for a name that is not registered. Both
 * collections are static and shared by every instance.
 */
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
import net.drasazo.exception.OrmConfigNotLoadException;
import net.drasazo.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class OrmContext {
	// DomainUtil injects this class too; Spring Boot 2.6+ refuses the cycle unless one side is lazy.
	@Autowired
	@Lazy
	private DomainUtil domainUtil;
	/**
	 * Keyed by mapping name, not by the domain name the caller passes.
	 */
	private static final HashMap<String, DomainBean> tableMapContext = new HashMap<String, DomainBean>();

	private static HashMap<String, DomainBean> getContext() {
		return tableMapContext;
	}

	/**
	 * Holds names in registration order without duplicates. removeDomain leaves the name here, so
	 * this list can name domains that are no longer in the map.
	 */
	private static final List<String> domainNames = new ArrayList<String>();

	public static List<String> getAllDomainNames() {
		return domainNames;
	}

	/**
	 * Asks DomainUtil.isMultiTable about each registered name and keeps list order.
	 */
	public static List<String> getMultipleTableDomainNames() {
		List<String> mulits = new ArrayList<String>();
		for (String domainName : domainNames) {
			if (DomainUtil.isMultiTable(domainName)) {
				mulits.add(domainName);
			}
		}
		return mulits;
	}

	public static List<String> getSingleTableDomainNames() {
		List<String> singles = new ArrayList<String>();
		for (String domainName : domainNames) {
			if (DomainUtil.isSingleTable(domainName)) {
				Class<?> clazz = getDomainClass(domainName);
				// Keeps only Domain subclasses. getDomainClass throws if the name has been removed
				// from the map.
				if (Domain.class.isAssignableFrom(clazz)) {
					singles.add(domainName);
				}
			}
		}
		return singles;
	}

	public static void addDomainName(String domainName) {
		if (!domainNames.contains(domainName)) {
			domainNames.add(domainName);
		}
	}

	public static Class<?> getDomainClass(String tableName) {
		DomainBean d = getDomain(tableName);
		if (d == null)
			throw new OrmConfigNotLoadException("orm config not load:" + tableName);
		return d.clazz;
	}

	private static DomainBean getDomain(String domainName) {
		return getContext().get(DomainUtil.getMappingName(domainName));
	}

	public static List<Attribute> getAttributes(String tableName) {
		DomainBean d = getDomain(tableName);
		if (d == null)
			throw new OrmConfigNotLoadException("orm config not load:" + tableName);
		return d.attributes;
	}

	public static void addDomain(Class<?> clazz) {
		addDomain(clazz.getSimpleName(), clazz);
	}

	public static void addBean(Class<?> clazz) {
		// Behaves exactly like addDomain(Class) and registers under the simple class name.
		addDomain(clazz.getSimpleName(), clazz);
	}

	public static void addDomain(String domainName, Class<?> clazz) {
		String mappingName = DomainUtil.getMappingName(domainName);
		// The check uses the mapping name, so registering a second name that maps to the same key
		// throws before anything is stored.
		if (existName(mappingName)) {
			throw new RuntimeException(domainName + "‘s mappingName " + mappingName + " conflict error");
		}
		addDomainName(domainName);
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			// Creates one Attribute for each declared field, static fields included, while
			// inherited fields are not seen. @NotCreate fields are still listed, but with dbColumn
			// set to false.
			attributes.add(new Attribute(f.getName(), getSqlType(f), !f.isAnnotationPresent(NotCreate.class)));
		}
		tableMapContext.put(DomainUtil.getMappingName(domainName), new DomainBean(clazz, attributes));
	}

	public static void removeDomain(String domainName) {
		String mappingName = DomainUtil.getMappingName(domainName);
		tableMapContext.remove(mappingName);
	}

	/**
	 * Removes the entry first, so addDomain does not hit its conflict check. The name list already
	 * holds the name and is not changed.
	 */
	public static void reloadDomain(String domainName, Class<?> clazz) {
		removeDomain(domainName);
		addDomain(domainName, clazz);
	}

	public static boolean existName(String mappingName) {
		return tableMapContext.containsKey(mappingName);
	}

	/**
	 * A FieldType annotation takes precedence. TEXT maps to VARCHAR, and FieldType kinds that the
	 * switch does not list fall through to the Java type mapping.
	 */
	private static int getSqlType(Field f) {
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
			}
		}
		// Types are compared by identity, so Integer gives INTEGER. List<String>, BigDecimal or an
		// enum gives Types.NULL, which batchUpdate binds without a type.
		Type type = f.getGenericType();
		if (type == String.class) {
			return Types.VARCHAR;
		} else if (type == int.class || type == Integer.class) {
			return Types.INTEGER;
		} else if (type == double.class || type == Double.class) {
			return Types.DOUBLE;
		} else if (type == java.util.Date.class || type == java.sql.Date.class) {
			return Types.DATE;
		} else if (type == java.sql.Timestamp.class) {
			return Types.TIMESTAMP;
		} else if (type == boolean.class || type == Boolean.class) {
			return Types.BIT;
		} else if (type == long.class || type == Long.class) {
			return Types.BIGINT;
		} else {
			return Types.NULL;
		}
	}

	/**
	 * An instance method, so it runs only through the Spring bean, yet it fills the same static
	 * registry.
	 */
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
	 * Class.forName loads and initializes each class, and classes that are not Domain subclasses
	 * are skipped. A missing class stops the loop, and the classes before it stay registered.
	 */
	public static void loadOrm(List<String> paths) {
		try {
			for (String path : paths) {
				Class<?> clazz = Class.forName(path);
				if (Domain.class.isAssignableFrom(clazz)) {
					addDomain(clazz.getSimpleName(), clazz);
				}
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
