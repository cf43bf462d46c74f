/*
 * Maps a row of outletdb.role to a named role that groups permissions, linked through the
 * role_permission table, and points back to its outlet through venue_id. Hosts reach roles through
 * their own host_role join table, so one role row can be shared by several hosts.
 */
package com.ro.lib.outlet.entity;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.ro.lib.data.BaseEntity;
import com.ro.lib.data.crud.Crud;
import com.ro.lib.data.crud.CrudField;

import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "role",schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.IdGenerator")
@Crud(name = "role")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ro_single_cache_store")
@Data
@ToString(of = {"id", "role"})
public class HostRoleEntity extends BaseEntity {
    @Id
    @Column(name = "role_id")
    @GeneratedValue(generator = "IdGenerator")
    private long id;

    // Must be 1 to 100 characters and not empty.
    @NotEmpty
    @Length(min = 1, max = 100)
    @Column(name = "role")
    @CrudField(value = "Role")
    private String role;

    // Eager, so every loaded role brings all its permissions with it, including roles reached
    // through a host's lazy roles list.
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(
            schema = "outletdb",
            name = "role_permission",
            joinColumns = @JoinColumn(name = "role_id"),
            inverseJoinColumns = @JoinColumn(name = "permission_id")
    )
    private List<HostPermissionEntity> permissions;

    // Jackson skips this field when serializing a role, so role JSON never contains its outlet.
    // Eager fetching still loads the outlet with every role.
    @JsonBackReference
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "venue_id")
    private OutletEntity outlet;
}
