/*
 * Entity for table Note, holding an Integer id and a String title through plain getters and
 * setters.
 */
package exampleboot;

import org.springframework.stereotype.Component;

import net.drasazo.domains.Domain;

/**
 * 示例实体: 表 Note (访问 /gen 建表)
 */
@Component
public class Note extends Domain {
	private Integer id;
	private String title;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
