/*
 * Maps a row of the outletdb area table: a named floor area of an outlet, with its size,
 * background, cover and reservation limits, active flag, and lazily loaded resources, templates
 * and layouts. The Crud annotations drive generated list and edit forms, with deletion disabled.
 * The helper methods supply display text for those forms and cope with a missing outlet or an
 * empty resource list.
 */
package com.ro.lib.outlet.entity;

import com.ro.lib.data.BaseEntity;
import com.ro.lib.data.crud.Crud;
import com.ro.lib.data.crud.CrudField;
import com.ro.lib.data.crud.CrudFieldValidation;

import java.util.List;

import javax.persistence.Cacheable;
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

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "area", schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.NextIdGenerator")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ro_single_cache_store")
@Crud(name = "area", delete = false)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(of = {"id", "name"})
public class AreaEntity extends BaseEntity {

	@Id
	@GeneratedValue(generator = "IdGenerator")
	@CrudField(value = "Id", edit = false, list = false)
	@Column(name = "area_id")
	private long id;

	@Column(name = "name")
	@CrudField("Name")
	@CrudFieldValidation(isRequired = true, regex = "^[A-Za-z0-9 ]{0,200}$")
	private String name;

	@Column(name = "width")
	@CrudField(value = "Width", type = CrudField.FieldsType.INT, defaultValue = "9000")
	@CrudFieldValidation(isRequired = true)
	private int width;

	@Column(name = "depth")
	@CrudField(value = "Depth", type = CrudField.FieldsType.INT, defaultValue = "7000")
	@CrudFieldValidation(isRequired = true)
	private int depth;

	@Column(name = "background")
	@CrudField(value = "Background", type = CrudField.FieldsType.XML_EDITOR)
	@CrudFieldValidation(isRequired = true)
	private String background;

	@Column(name = "max_covers")
	@CrudField(value = "Max Covers", type = CrudField.FieldsType.INT)
	private int maxCovers;
	
	@Column(name = "max_reservations")
	@CrudField(value = "Max Reservations", type = CrudField.FieldsType.INT)
	private int maxReservations;
	
	@Column(name = "active")
	@CrudField(value = "Active", defaultValue = "true")
	private boolean active;
	
	// Loaded lazily, so outletDisplay and outletId may trigger a fetch on first access. In forms
	// it appears as the read-only parent.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "venue_id")
	@CrudField(value = "Outlet", type = CrudField.FieldsType.DEFAULT_PARENT, list = false, isReadOnly = true)
	private OutletEntity outlet;

	// Inverse side of the relation: the area field on ResourceEntity owns the join, so changing
	// this list alone writes nothing.
	@OneToMany(mappedBy = "area", fetch = FetchType.LAZY)
	@CrudField(value = "Resourses", edit = false)
	private List<ResourceEntity> resources;

	@OneToMany(mappedBy = "area", fetch = FetchType.LAZY)
	private List<TemplateEntity> templates;
	
	@OneToMany(mappedBy = "area", fetch = FetchType.LAZY)
	private List<LayoutEntity> layouts;

	public String getEntityTitle() {
		return name;
	}

	public String outletDisplay() {
		if (outlet != null) {
			return outlet.getName();
		} else {
			return "";
		}
	}
	
	// Returns 0 when no outlet is set.
	public long outletId() {
		if (outlet != null) {
			return outlet.getId();
		} else {
			return 0;
		}
	}

	// Joins resource names with comma and space, so names A, B and C give "A, B, C". A null or
	// empty list gives an empty string.
	public String resourcesDisplay() {
		if (CollectionUtils.isNotEmpty(resources)) {
			StringBuilder sb = new StringBuilder("");
			for (ResourceEntity res : resources) {
				// The separator is written before every name except the first, because the builder
				// is still empty at the first one.
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(res.getName());
			}
			return sb.toString();
		} else {
			return "";
		}
	}
}
