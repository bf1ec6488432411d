/*
 * Plain holder for one paper type's numeric id and display name, used to fill the setup screen's
 * type spinner.
 */
package com.callalio.xueyiwork.student.famouspaper;

public class PaperTypeItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
