/*
 * Spring Data JPA repository for comments attached to an outlet. It can count them, list them all,
 * or list those updated within a sync window.
 */
package com.ro.lib.outlet.repo;

import com.ro.lib.outlet.entity.OutletCommentEntity;
import com.ro.lib.outlet.entity.OutletEntity;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OutletCommentRepository extends JpaRepository<OutletCommentEntity, Long> {
    /**
     * The outlet is compared by entity identity. An outlet with no comments gives 0, not an empty
     * result.
     */
    @Query("SELECT COUNT(oc) FROM OutletCommentEntity oc WHERE oc.outlet = :outlet ")
    long getOutletCommentsCount(@Param("outlet") OutletEntity outlet);
    
    /**
     * All comments of the outlet, with no time filter.
     */
    @Query("SELECT oc FROM OutletCommentEntity oc WHERE oc.outlet = :outlet ")
    List<OutletCommentEntity> getOutletComments(@Param("outlet") OutletEntity outlet);
    
    /**
     * BETWEEN includes both ends, so a comment updated exactly at syncPeriodStart or at
     * syncPeriodEnd is returned.
     */
    @Query("SELECT  c FROM OutletCommentEntity c WHERE c.outlet = :outlet AND c.updateTimestamp BETWEEN :syncPeriodStart AND :syncPeriodEnd ")
    List<OutletCommentEntity> getOutletComments(@Param("outlet") OutletEntity outlet,
        @Param("syncPeriodStart") LocalDateTime syncPeriodStart,
        @Param("syncPeriodEnd") LocalDateTime syncPeriodEnd);
}
