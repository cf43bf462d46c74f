/*
 * Spring Data JPA repository that lists HostEntity rows belonging to one outlet, either all of
 * them or only the active ones.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.HostEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface HostRepository extends JpaRepository<HostEntity, Long> {
	/**
	 * Spring Data builds this query from the method name, matching the outlet association's id,
	 * and returns hosts whatever their active flag.
	 */
	List<HostEntity> findByOutletId(long outletId);

	/**
	 * Same outlet filter, but only hosts whose active column equals 1. An outlet with no such host
	 * gives an empty list.
	 */
	@Query("SELECT h FROM HostEntity h WHERE h.outlet.id = :placeId "
	    + "AND h.active = 1")
	List<HostEntity> findByOutletIdAndActive(@Param("placeId") long placeId);
}
