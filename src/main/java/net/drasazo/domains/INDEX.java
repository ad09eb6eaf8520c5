package net.drasazo.domains;

/**
 * 索引字段字符串常量
 */
public class INDEX {
	
	/**
	 * 普通索引字符串常量
	 */
	public static final String INDEX = "default_index";
	
	/**
	 * 唯一索引字符串 
	 */
	public static final String UNIQUE = "UNIQUE";
	
	/**
	 * 全文索引字符串常量
	 */
	public static final String FULLTEXT = "FULLTEXT";
}
