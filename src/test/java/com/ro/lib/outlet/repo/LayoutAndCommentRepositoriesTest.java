package com.ro.lib.outlet.repo;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import com.ro.lib.example.OutletExample;
import com.ro.lib.outlet.domain.LayoutResource;
import com.ro.lib.outlet.domain.LayoutResourceShape;
import com.ro.lib.outlet.domain.LayoutResourceXMLUtils;
import com.ro.lib.outlet.domain.management.LayoutManager;
import com.ro.lib.outlet.entity.AreaEntity;
import com.ro.lib.outlet.entity.LayoutEntity;
import com.ro.lib.outlet.entity.OutletCommentEntity;
import com.ro.lib.outlet.entity.OutletEntity;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Sync windows, layouts and the daily clean-up through the example's Spring context; each test
 * rolls back.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = OutletExample.class)
@Transactional
public class LayoutAndCommentRepositoriesTest {
	@Autowired OutletRepository outlets;
	@Autowired AreaRepository areas;
	@Autowired LayoutRepository layouts;
	@Autowired OutletCommentRepository comments;
	@Autowired LayoutManager layoutManager;
	@PersistenceContext EntityManager entityManager;

	final LocalDate today = new LocalDate();

	OutletEntity outlet() {
		OutletEntity outlet = new OutletEntity();
		outlet.setName("Garden");
		return outlets.save(outlet);
	}

	AreaEntity area(OutletEntity outlet) {
		AreaEntity area = new AreaEntity();
		area.setOutlet(outlet);
		return areas.save(area);
	}

	LayoutEntity layout(AreaEntity area, LocalDate date, Long updateSource) {
		LayoutEntity layout = new LayoutEntity();
		layout.setArea(area);
		layout.setDate(date);
		layout.setUpdateSource(updateSource);
		return layouts.save(layout);
	}

	void comment(OutletEntity outlet, String text) {
		OutletCommentEntity comment = new OutletCommentEntity();
		comment.setOutlet(outlet);
		comment.setComment(text);
		comments.save(comment);
	}

	static List<Object> texts(List<OutletCommentEntity> found) {
		return found.stream().map(OutletCommentEntity::getComment).sorted().collect(toList());
	}

	static List<Object> ids(List<LayoutEntity> found) {
		return found.stream().map(LayoutEntity::getId).sorted().collect(toList());
	}

	@Test
	public void commentsOfAnOutletAllCountedAndThoseChangedInASyncWindow() {
		OutletEntity outlet = outlet();
		comment(outlet, "Old");
		comment(outlet, "Changed");
		comment(outlet(), "Elsewhere");
		LocalDateTime yesterday = new LocalDateTime().minusDays(1);
		entityManager.createQuery("update OutletCommentEntity c set c.updateTimestamp = :time where c.outlet = :outlet")
				.setParameter("time", yesterday).setParameter("outlet", outlet).executeUpdate();
		entityManager.clear();
		comments.getOutletComments(outlet).stream().filter(c -> c.getComment().equals("Changed"))
				.forEach(c -> c.setComment("Changed again"));
		entityManager.flush();

		LocalDateTime now = new LocalDateTime();
		assertEquals(2, comments.getOutletCommentsCount(outlet));
		assertEquals(asList("Changed again", "Old"), texts(comments.getOutletComments(outlet)));
		assertEquals(singletonList("Changed again"),
				texts(comments.getOutletComments(outlet, now.minusMinutes(1), now.plusMinutes(1))));
		assertEquals(singletonList("Old"),
				texts(comments.getOutletComments(outlet, yesterday.minusMinutes(1), yesterday.plusMinutes(1))));
	}

	@Test
	public void venueLayoutsAllOfADateAndThoseChangedInASyncWindowByAnotherSource() {
		OutletEntity outlet = outlet();
		AreaEntity area = area(outlet);
		LayoutEntity ours = layout(area, today, 7L);
		LayoutEntity unknownSource = layout(area, today.plusDays(1), null);
		LayoutEntity theirs = layout(area(outlet), today.plusDays(1), 8L);
		layout(area(outlet()), today, 8L);
		LayoutResource table = new LayoutResource();
		table.setResourceId("T1");
		table.setShape(LayoutResourceShape.CIRCLE);
		ours.setResourcesXml(LayoutResourceXMLUtils.getLayoutResourceListAsXML(singletonList(table)));
		entityManager.flush();
		entityManager.clear();

		LocalDateTime now = new LocalDateTime();
		long venueId = outlet.getId();
		assertEquals(ids(asList(ours, unknownSource, theirs)), ids(layouts.getVenueLayouts(venueId)));
		List<LayoutEntity> ofToday = layouts.getVenueLayouts(venueId, today);
		assertEquals(ids(singletonList(ours)), ids(ofToday));
		assertEquals(singletonList(table), ofToday.get(0).getResources());
		assertEquals(ids(asList(unknownSource, theirs)),
				ids(layouts.getVenueLayouts(venueId, now.minusMinutes(1), now.plusMinutes(1), 7L)));
		assertEquals(ids(asList()), ids(layouts.getVenueLayouts(venueId, now.minusDays(2), now.minusDays(1), 8L)));
	}

	@Test
	public void cleanUpDeletesLayoutsDatedMoreThanSevenDaysBack() {
		AreaEntity area = area(outlet());
		layout(area, today.minusDays(8), null);
		LayoutEntity weekOld = layout(area, today.minusDays(7), null);
		LayoutEntity current = layout(area, today, null);
		entityManager.flush();

		layoutManager.cleanReservations();
		entityManager.clear();
		assertEquals(ids(asList(weekOld, current)), ids(layouts.getVenueLayouts(area.getOutlet().getId())));
	}
}
