/*
 * Maps a row of outletdb.venue to an outlet with its active and offline-check flags, its owning
 * client and the areas that point back to it.
 */
package com.ro.lib.outlet.entity;

import com.ro.lib.common.entity.client.ClientEntity;
import com.ro.lib.data.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "venue", schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.IdGenerator")
@Data
@EqualsAndHashCode(of = {"id", "name"}, callSuper = false)
@ToString(of = {"id", "name"})
public class OutletEntity extends BaseEntity {

	@Id
	@GeneratedValue(generator = "IdGenerator")
	@Column(name = "venue_id")
	private long id;

	@Column(name = "name")
	private String name;

	@Column(name = "active")
	private boolean active;

	@Column(name = "offline_check_enabled")
	private boolean offlineCheckEnabled;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "client_id")
	private ClientEntity client;

	// The inverse side: the outlet field of AreaEntity holds the foreign key, so adding to this
	// list alone writes nothing.
	@OneToMany(mappedBy = "outlet", fetch = FetchType.LAZY)
	private List<AreaEntity> areas;
}
