/*
 * Carries one reading, an id, a Timestamp and a float value, set only in the constructor; with no
 * equals override, Models compare by identity.
 */
package com.velvivio.pi;

import java.sql.Timestamp;

public class Model {

	private Long id;

	private Timestamp time;

	private float value;

	public Model(Long id, Timestamp time, float value) {
		this.id = id;
		this.time = time;
		this.value = value;
	}

	public Long getId() {
		return id;
	}

	public Timestamp getTime() {
		return time;
	}

	public float getValue() {
		return value;
	}

	public String toString() {
		return "Model [id=" + id + ", time=" + time + ", value=" + value + "]";
	}

}
