/*
 * Spring Data JPA repository for PermissionGroupEntity rows keyed by Long, with inherited
 * operations only.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.PermissionGroupEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PermissionGroupRepository extends
    JpaRepository<PermissionGroupEntity, Long> {

}
