/*
 * Spring Data JPA access to AreaEntity rows by Long id, with inherited operations only.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.AreaEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AreaRepository extends JpaRepository<AreaEntity, Long> {

}
