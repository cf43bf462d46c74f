/*
 * Spring Data JPA repository that selects OutletEntity rows by active flags, by owning client, or
 * by a list of ids with their areas loaded.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.common.entity.client.ClientEntity;
import com.ro.lib.outlet.entity.OutletEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OutletRepository extends JpaRepository<OutletEntity, Long> {
    /**
     * Active means the active column equals 1. Rows with any other value are left out.
     */
    @Query("select o from OutletEntity o where o.active = 1")
    List<OutletEntity> getAllActiveOutlets();
    
    /**
     * Searching on Outlet.client
     * 
     * @param client
     * @return a list of outlets granted to the client
     */
    @Query("SELECT r FROM OutletEntity r WHERE r.client = :client")
    List<OutletEntity> findByClient(@Param("client") ClientEntity client);
    
    /**
     * FETCH loads the areas in the same query, and DISTINCT removes the repeated outlet rows the
     * join yields, one per area. Because it is an inner join, an outlet with no areas is not
     * returned even if its id is listed.
     */
    @Query("SELECT DISTINCT r FROM OutletEntity r INNER JOIN FETCH r.areas a WHERE r.id in (:venueIds)")
    List<OutletEntity> findAllOutletsByIds(@Param("venueIds") List<Long> venueIds);
    
    /**
     * Both the active and the offlineCheckEnabled columns must equal 1.
     */
    @Query("select o from OutletEntity o where o.active = 1 and o.offlineCheckEnabled = 1")
    List<OutletEntity> getAllActiveOfflineCheckOutlets();
}
