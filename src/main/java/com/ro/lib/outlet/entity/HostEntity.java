/*
 * Maps a row of the outletdb.host table to a host with a name, optional initial, access code,
 * active flag, the outlet it belongs to and its roles, linked through the host_role join table.
 * Lombok generates the accessors, and toString prints only id and hostName, so printing a host
 * never reads the lazy outlet or roles. The helper methods give a display title and the outlet's
 * name and id, with fallbacks when no outlet is set.
 */
package com.ro.lib.outlet.entity;

import com.ro.lib.data.BaseEntity;
import com.ro.lib.data.crud.Crud;
import com.ro.lib.data.crud.CrudField;
import com.ro.lib.data.crud.CrudFieldValidation;

import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "host", schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.IdGenerator")
@Crud(name = "host")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ro_single_cache_store")
@Data
@ToString(of = {"id", "hostName"})
public class HostEntity extends BaseEntity {

  @Id
  @Column(name = "host_id")
  @GeneratedValue(generator = "IdGenerator")
  private long id;

  // Loaded lazily on first access through the venue_id column. Only REFRESH cascades, so saving or
  // deleting a host never persists or removes its outlet.
  @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.REFRESH)
  @JoinColumn(name = "venue_id")
  @CrudField(value = "Outlet", type = CrudField.FieldsType.DEFAULT_PARENT, list = false, isReadOnly = true)
  @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ro_single_cache_store")
  private OutletEntity outlet;

  // Must be 1 to 50 characters, checked by bean validation and also flagged as required for the
  // CRUD form.
  @NotEmpty
  @Length(min = 1, max = 50)
  @Column(name = "host_name")
  @CrudField(value = "Host Name")
  @CrudFieldValidation(isRequired = true)
  private String hostName;

  // Minimum 0 lets an empty initial through, and a null value passes the length check.
  @Length(min = 0, max = 10)
  @Column(name = "host_initial")
  @CrudField(value = "Host Initial")
  private String hostInitial;

  // Must not be null, but unlike hostName it may be an empty string.
  @NotNull
  @Column(name = "access_code")
  @CrudField(value = "Access Code")
  private String accessCode;

  // Primitive, so a host that was never set active defaults to false.
  @Column(name = "active")
  @CrudField(value = "Active")
  private boolean active;

  // No cascade, so assigned roles must already exist in the role table.
  @ManyToMany(fetch = FetchType.LAZY)
  @JoinTable(schema = "outletdb", name = "host_role", joinColumns = @JoinColumn(name = "host_id"),
             inverseJoinColumns = @JoinColumn(name = "role_id"))
  private List<HostRoleEntity> roles;

  public String getEntityTitle() {
    return hostName;
  }

  // Returns an empty string when no outlet is set; otherwise reading the name may load the lazy
  // outlet.
  public String outletDisplay() {
    if (outlet != null) {
      return outlet.getName();
    }
    return "";
  }

  // Returns 0 when no outlet is set, so callers get 0 rather than null.
  public long outletId() {
    if (outlet != null) {
      return outlet.getId();
    }
    return 0;
  }

}
