/*
 * Enumerates seven HTTP verbs, from GET through TRACE, as plain constants.
 */
package net.drasazo.db.enums;

/**
 * Http请求方式
 */
public enum Method {
	GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
}
