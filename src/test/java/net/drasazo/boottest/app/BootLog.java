package net.drasazo.boottest.app;

import org.springframework.stereotype.Component;

import net.drasazo.domains.Domain;

/** A multi-table domain bean (BootConfig names it BootLog_0): tables BootLog_<id>. */
@Component
public class BootLog extends Domain {
	private Integer id;
	private String msg;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
