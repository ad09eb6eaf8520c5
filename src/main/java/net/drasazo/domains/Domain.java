/*
 * Base class for persisted records that tracks which fields an update should write, and that can
 * also bootstrap the framework to create database tables for domain classes. Each generate method
 * binds a fresh ActionContext to the thread with a transaction requested. It then registers
 * InterceptorKeeper, Service and ConfigScanner in ApplicationContext and scans configuration.
 * Finally it hands table names and mapped classes to DbMaker, destroying the context in a finally
 * block. Update tracking is a set of field names, filled by addUpdateField, setNull or checkChange
 * and read by isNeedUpdate.
 */
package net.drasazo.domains;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.configs.DbConfig;
import net.drasazo.configs.scan.ConfigScanner;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.ioc.ActionContext;
import net.drasazo.ioc.ApplicationContext;
import net.drasazo.services.IService;
import net.drasazo.services.Service;
import net.drasazo.util.BeanUtil;

public class Domain implements Serializable {

	/**
	 * Names of fields an update should write; isNeedUpdate answers from this set.
	 */
	@JsonIgnore(true)
	private Set<String> updateFieldSet = new HashSet<String>();

	/**
	 * When true, checkChange leaves updateFieldSet untouched; the flag is kept out of both
	 * fastjson and Jackson output.
	 */
	@JSONField(serialize = false)
	@JsonIgnore(true)
	private boolean updateNotNeedCheck;

	public void generateTable() {
		ActionContext.init(null, null, null, null);
		// A context with no request is enough here; needTx is set so the connection getConnection
		// later opens is transactional.
		ActionContext.getContext().setNeedTx(true);

		//需要的框架初始化数据
		ApplicationContext.load(new InterceptorKeeper());
		// InterceptorKeeper is registered before Service because loading a Service consults it to
		// decide whether to wrap the bean in a ServiceProxy.
		ApplicationContext.load(new Service());
		ApplicationContext.load(new ConfigScanner());

		IService service = ApplicationContext.get(Service.class);
		// The result is discarded; the call only makes sure a DbConfig bean exists and is injected
		// before the static database name is read.
		ApplicationContext.get(DbConfig.class);
		ConfigScanner scanner = ApplicationContext.get(ConfigScanner.class);
		scanner.scan();

		DbMaker dm = new DbMaker(DbConfig.getDatabaseName());

		// Index 0 is getStackTrace and 1 is this method, so 2 is the caller: a call from a.b.Order
		// names the table Order, whatever this object's runtime class is.
		String className = Thread.currentThread().getStackTrace()[2].getClassName();
		String simpleName = className.substring(className.lastIndexOf(".") + 1);
		try {
			dm.makeTable(simpleName, OrmContext.getDomainClass(simpleName), service);
		} finally {
			ActionContext.destory();
		}
	}

	public void generateAllSingleTable() {
		ActionContext.init(null, null, null, null);
		ActionContext.getContext().setNeedTx(true);

		//需要的框架初始化数据
		ApplicationContext.load(new InterceptorKeeper());
		ApplicationContext.load(new Service());
		ApplicationContext.load(new ConfigScanner());

		IService service = ApplicationContext.get(Service.class);
		ApplicationContext.get(DbConfig.class);
		ConfigScanner scanner = ApplicationContext.get(ConfigScanner.class);
		scanner.scan();

		DbMaker dm = new DbMaker(DbConfig.getDatabaseName());
		List<String> domainNames = OrmContext.getSingleTableDomainNames();
		try {
			for (String domainName : domainNames) {
				dm.makeTable(domainName, OrmContext.getDomainClass(domainName), service);
			}
		} finally {
			ActionContext.destory();
		}
	}

	public void generateAllMultiTable(int id) {
		ActionContext.init(null, null, null, null);
		ActionContext.getContext().setNeedTx(true);

		//需要的框架初始化数据
		ApplicationContext.load(new InterceptorKeeper());
		ApplicationContext.load(new Service());
		ApplicationContext.load(new ConfigScanner());

		IService service = ApplicationContext.get(Service.class);
		ApplicationContext.get(DbConfig.class);
		ConfigScanner scanner = ApplicationContext.get(ConfigScanner.class);
		scanner.scan();

		DbMaker dm = new DbMaker(DbConfig.getDatabaseName());
		List<String> domainNames = OrmContext.getMultipleTableDomainNames();
		try {
			for (String domainName : domainNames) {
				// Each multi-table domain gets its own suffixed table, e.g. Order with id 7
				// becomes Order_7.
				dm.makeTable(DomainUtil.getMultiTableName(domainName, id), OrmContext.getDomainClass(domainName), service);
			}
		} finally {
			ActionContext.destory();
		}
	}

	public void addUpdateField(String filedName) {
		updateFieldSet.add(filedName);
	}

	/**
	 * The field now refers to the passed set itself, so later addUpdateField calls add to the
	 * caller's set; passing null makes those calls throw.
	 */
	public void setUpdateField(Set<String> set) {
		this.updateFieldSet = set;
	}

	public boolean isNeedUpdate(String filedName) {
		return updateFieldSet.contains(filedName);
	}

	/**
	 * Clears the field by reflection and records it, so isNeedUpdate reports it even though its
	 * value is now null.
	 */
	public void setNull(String filedName) {
		BeanUtil.setFieldValue(this, filedName, null);
		addUpdateField(filedName);
	}

	/**
	 * A null argument throws NullPointerException when unboxed.
	 */
	public void setUpdateNotNeedCheck(Boolean updateNotNeedCheck) {
		this.updateNotNeedCheck = updateNotNeedCheck;
	}

	public boolean getUpdateNotNeedCheck() {
		return this.updateNotNeedCheck;
	}

	/**
	 * Records every field that is non-null and declared directly on the runtime class; inherited
	 * fields are not examined. Names already in the set stay, and null fields are not removed.
	 */
	public void checkChange() {
		if (updateNotNeedCheck == true) {
			return;
		}
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				// Access checks are lifted only for fields that are not public or whose class is
				// not public.
				if (!(Modifier.isPublic(field.getModifiers()) && Modifier.isPublic(field.getDeclaringClass().getModifiers()))) {
					field.setAccessible(true);
				}
				if (field.get(this) != null) {
					addUpdateField(field.getName());
				}
			} catch (IllegalArgumentException e) {
				// A field that cannot be read is reported and skipped; the loop continues with the
				// rest.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

}
