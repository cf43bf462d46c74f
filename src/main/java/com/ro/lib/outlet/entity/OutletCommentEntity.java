/*
 * Maps a row of outletdb.venue_comment to a text comment tied to one outlet through venue_id; the
 * inherited update time is what the window lookups of comments filter on.
 */
package com.ro.lib.outlet.entity;

import com.ro.lib.data.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "venue_comment", schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.IdGenerator")
@Data
@EqualsAndHashCode(of = {"id", "comment"}, callSuper = false)
@ToString(of = {"id", "comment"})
public class OutletCommentEntity extends BaseEntity {

	@Id
	@GeneratedValue(generator = "IdGenerator")
	@Column(name = "comment_id")
	private long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "venue_id")
	private OutletEntity outlet;

	@Column(name = "comment")
	private String comment;
}
