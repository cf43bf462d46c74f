/*
 * Gives every subclass mapped to a table an update_timestamp column, which the JPA lifecycle
 * callbacks set just before each insert and each flushed update.
 */
package com.ro.lib.data;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import lombok.Data;

import org.joda.time.LocalDateTime;

/**
 * Superclass of every entity: holds the time a row was last saved or changed, read by the sync
 * window queries.
 */
@MappedSuperclass
@Data
public abstract class BaseEntity {

	@Column(name = "update_timestamp")
	private LocalDateTime updateTimestamp;

	@PrePersist
	@PreUpdate
	protected void touch() {
		// Local wall-clock time of the JVM's zone, with no zone stored.
		updateTimestamp = new LocalDateTime();
	}
}
