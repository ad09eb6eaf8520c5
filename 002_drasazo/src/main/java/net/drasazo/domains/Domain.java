package net.drasazo.domains;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import net.drasazo.util.BeanUtil;

/**
 * Tracks which fields an update writes; the set is transient and hidden from JSON, and after Java
 * deserialization it is null since a Serializable class's initializers do not run.
 */
public class Domain implements Serializable {
	@JsonIgnore(true)
	private transient Set<String> updateFieldSet = new HashSet<String>();
	@JsonIgnore(true)
	private transient boolean updateNotNeedCheck;
	
	public void addUpdateField(String filedName) {
		this.updateFieldSet.add(filedName);
	}

	public void setUpdateField(Set<String> set) {
		this.updateFieldSet = set;
	}

	public boolean isNeedUpdate(String filedName) {
		return this.updateFieldSet.contains(filedName);
	}

	/**
	 * checkChange marks only non-null fields, so clearing a column needs this explicit mark.
	 */
	public void setNull(String filedName) {
		BeanUtil.setFieldValue(this, filedName, null);
		addUpdateField(filedName);
	}

	public void setUpdateNotNeedCheck(Boolean updateNotNeedCheck) {
		this.updateNotNeedCheck = updateNotNeedCheck;
	}

	public boolean getUpdateNotNeedCheck() {
		return this.updateNotNeedCheck;
	}

	public void checkChange() {
		if(updateNotNeedCheck) {
			return;
		}
		// Sees only fields declared on the runtime class, not inherited ones; a field that fails
		// is printed and skipped.
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				if (!Modifier.isPublic(field.getModifiers())
						|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
					field.setAccessible(true);
				}
				if (field.get(this) != null) {
					this.addUpdateField(field.getName());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
