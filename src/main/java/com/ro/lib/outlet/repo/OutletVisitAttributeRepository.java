/*
 * Spring Data JPA repository for OutletVisitAttributeEntity rows, keyed by Integer and listed per
 * outlet id.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.OutletVisitAttributeEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OutletVisitAttributeRepository extends JpaRepository<OutletVisitAttributeEntity, Integer> {

    /**
     * Filters on c.outlet.id, so the argument is an outlet id.
     */
    @Query("select c from OutletVisitAttributeEntity c where c.outlet.id = :outletId ")
    List<OutletVisitAttributeEntity> getClientVisitAttributeByClientId(@Param("outletId") long outletId);
    
    /**
     * Same outlet filter, plus webActive equal to 1.
     */
    @Query("select c from OutletVisitAttributeEntity c where c.outlet.id = :outletId  AND webActive=1")
    List<OutletVisitAttributeEntity> getActiveClientVisitAttributeByClientId(
        @Param("outletId") long outletId);

}
