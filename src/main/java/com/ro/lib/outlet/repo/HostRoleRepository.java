/*
 * Spring Data JPA repository for HostRoleEntity rows, queried by outlet id or by role string.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.HostRoleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HostRoleRepository extends JpaRepository<HostRoleEntity, Long> {
	List<HostRoleEntity> findByOutletId(long outletId);

	/**
	 * The query is derived from the method name and is an exact match on the role value.
	 */
	List<HostRoleEntity> findByRole(String role);
}
