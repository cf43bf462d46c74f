/*
 * Spring Data JPA repository that reads LayoutEntity rows by the venue their area belongs to and
 * purges layouts older than a date. Reads run in read-only transactions, and only the purge
 * switches to a writing one.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.LayoutEntity;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only default for the queries declared here. A method that writes must override it, as the
 * delete does.
 */
@Transactional(readOnly = true)
public interface LayoutRepository extends JpaRepository<LayoutEntity, Long> {
    
    @Transactional(readOnly = false)
    @Modifying
    @Query("delete from LayoutEntity where date < :date")
    public void deleteLayoutsBeforeDate(@Param("date") LocalDate date);
    
    /**
     * Searching on LayoutEntity.area.outlet, limited to layouts updated within the sync period
     * and not updated by the given source.
     * 
     * @param venueId
     * @return a list of layouts for the venue
     */
    @Query("SELECT l FROM LayoutEntity l WHERE l.area.outlet.id = :venueId "
        + "AND updateTimestamp BETWEEN :syncPeriodStart AND :syncPeriodEnd "
        + "AND (l.updateSource IS NULL OR l.updateSource <> :updateSource)")
    List<LayoutEntity> getVenueLayouts(@Param("venueId") long venueId,
        @Param("syncPeriodStart") LocalDateTime syncPeriodStart,
        @Param("syncPeriodEnd") LocalDateTime syncPeriodEnd,
        @Param("updateSource") Long updateSource);
    
    /**
     * Unfiltered variant that returns all layouts of the venue, whatever their date or update
     * source.
     */
    @Query("SELECT l FROM LayoutEntity l WHERE l.area.outlet.id = :venueId")
    List<LayoutEntity> getVenueLayouts(@Param("venueId") long venueId);
    
    /**
     * Layouts of the venue on one exact date.
     */
    @Query("SELECT l FROM LayoutEntity l WHERE l.area.outlet.id = :venueId AND l.date = :date")
    List<LayoutEntity> getVenueLayouts(@Param("venueId") long venueId, @Param("date") LocalDate date);
    
}
