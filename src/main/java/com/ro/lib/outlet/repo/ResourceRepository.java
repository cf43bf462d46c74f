/*
 * Spring Data JPA repository for ResourceEntity rows keyed by Long.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.ResourceEntity;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceRepository extends JpaRepository<ResourceEntity, Long> {
    
    /**
     * Derived IN query that returns the matching rows as a set. Ids with no row are simply absent.
     */
    Set<ResourceEntity> findAllByIdIn(Set<Long> ids);
    
}
