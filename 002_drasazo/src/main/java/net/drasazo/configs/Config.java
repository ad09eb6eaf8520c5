package net.drasazo.configs;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.orm.OrmContext;

public abstract class Config {
	/**
	 * 是否需要打印所有微服务访问日志
	 * 
	 * @return
	 */
	public abstract boolean configServiceLog();

	/**
	 * 方法名以这些词开头的 微服务方法需要进行事务控制
	 * 
	 * @return
	 */
	public List<String> configTxPrefix() {
		// The default prefixes are always present. Entries from configAutoTxPrefix are added after
		// them and never replace them. A null return adds nothing.
		List<String> needTxPrefixs = new ArrayList<String>();
		needTxPrefixs.add("add");
		needTxPrefixs.add("del");
		needTxPrefixs.add("modify");
		needTxPrefixs.add("save");
		needTxPrefixs.add("update");
		needTxPrefixs.add("do");
		needTxPrefixs.add("execute");
		List list = configAutoTxPrefix();
		if (list != null) {
			needTxPrefixs.addAll(list);
		}
		return needTxPrefixs;
	}

	/**
	 * 其他需要自动事务控制的微服务方法
	 * 
	 * @return
	 */
	public abstract List<String> configAutoTxPrefix();

	/**
	 * 配置数据库名称
	 * @return
	 */
	public abstract String configDbName();
	
	/**
	 * 配置数据库类型
	 * @return
	 */
	public abstract String configDbType();

	public abstract void configOrmBean(OrmContext ormContext);

	/**
	 * Returning null leaves DbConfig without a domain controller.
	 */
	public IDomainControl configDomainControl() {
		return null;
	}
}
