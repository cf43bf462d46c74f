/*
 * Spring Data JPA repository for HostPermissionEntity rows keyed by Long, with inherited
 * operations only.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.HostPermissionEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RolePermissionRepository extends
    JpaRepository<HostPermissionEntity, Long> {

}
