package net.drasazo.configs;

import java.util.List;

import net.drasazo.db.orm.IDomainControl;
import net.drasazo.db.orm.OrmContext;
import net.drasazo.db.pool.IDataSource;
import net.drasazo.ioc.ApplicationContext;

/**
 * 配置类
 *
 */
public abstract class Config {

    /**
     * 获取单例类
     * @return  Config
     */
    public static Config getConfig(){
        // Returns the Config instance held by ApplicationContext.
        return ApplicationContext.get(Config.class);
    }

    /**
     * 请勿随意修改
     * <br/>
     * 配置FilterDispatcher过滤规则
     * @return  String
     */
    public String configFilterMapping(){
        return "/*";
    }

    /**
     * 配置开发模式：true
     * @return  boolean
     */
    public abstract boolean configDevMode();

    /**
     * 配置控制台打印日志：true
     * @return  boolean
     */
    public abstract boolean configServiceLog();

    /**
     * 是否打印启动日志
     * @return
     */
    public boolean configStartLog() {return true;}

    /**
     * 配置Service前缀
     * @return  List<String>
     */
    public abstract List<String> configTxPrefix();

	/**
	 * 其他需要自动事务控制的微服务方法
	 * 
	 * @return
	 */
	public abstract List<String> configAutoTxPrefix();

    /**
     * 配置数据库连接池
     * @return  IDataSource
     */
    public abstract IDataSource configDbPool();

    /**
	 * 配置数据库(主) 
	 * @return
	 */
	public abstract String configDbName();

	/**
	 * 配置数据库类型
	 * @return
	 */
	public abstract String configDbType();

    /**
     * 配置文件上传路径
     * @return
     */
     public abstract String configUploadPath();

     /**
      * 上传文件大小（k）
      * @return
      */
     public abstract int configUploadMaxSize();

     /**
      * 文件上传排除的后缀
      * @return
      */
     public abstract List<String> configUploadExcludeSuffixs();

     /**
      * 配置ORM实体类映射关系
      */
     public abstract void configOrmBean();

	public abstract void configOrmBean(OrmContext ormContext);

     /**
      * 配置域对象接口实现
      * @return
      */
     public IDomainControl configDomainControl(){
    	 // Returns null unless a subclass overrides it, so callers must handle null.
    	 return null;
     }
     
}
