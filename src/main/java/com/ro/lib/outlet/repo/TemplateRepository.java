/*
 * Spring Data JPA repository for TemplateEntity rows keyed by Long, with no custom queries.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.TemplateEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TemplateRepository extends JpaRepository<TemplateEntity, Long> {

}
