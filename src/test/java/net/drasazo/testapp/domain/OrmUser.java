/*
 * Domain for the OrmUser table, with a column comment on name. The three-argument constructor
 * fills name, age and score and leaves id, birthday and remark null.
 */
package net.drasazo.testapp.domain;

import java.util.Date;

import net.drasazo.db.annotation.Comment;
import net.drasazo.domains.Domain;

/** Table OrmUser: records and Conditions queries. */
public class OrmUser extends Domain {
	public Integer id;
	@Comment("user name")
	public String name;
	public Integer age;
	public Double score;
	public Date birthday;
	public String remark;

	public OrmUser() {
	}

	public OrmUser(String name, Integer age, Double score) {
		this.name = name;
		this.age = age;
		this.score = score;
	}
}
