/*
 * Integration tests run against the database the example configures. Small helpers save linked
 * outlets, areas, resources, hosts, layouts and comments through the repositories; reload then
 * flushes pending writes and empties the persistence context, so the assertions after it read rows
 * from the database rather than instances still in memory. Dates and times come from the clock
 * when a test runs, and windows around them are a minute wide on each side.
 */
package com.ro.lib.outlet.repo;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ro.lib.common.entity.client.ClientEntity;
import com.ro.lib.example.OutletExample;
import com.ro.lib.outlet.domain.LayoutResource;
import com.ro.lib.outlet.domain.LayoutResourceShape;
import com.ro.lib.outlet.domain.LayoutResourceXMLUtils;
import com.ro.lib.outlet.domain.management.LayoutManager;
import com.ro.lib.outlet.entity.AreaEntity;
import com.ro.lib.outlet.entity.HostEntity;
import com.ro.lib.outlet.entity.HostPermissionEntity;
import com.ro.lib.outlet.entity.HostRoleEntity;
import com.ro.lib.outlet.entity.LayoutEntity;
import com.ro.lib.outlet.entity.OutletCommentEntity;
import com.ro.lib.outlet.entity.OutletEntity;
import com.ro.lib.outlet.entity.OutletVisitAttributeEntity;
import com.ro.lib.outlet.entity.PermissionGroupEntity;
import com.ro.lib.outlet.entity.ResourceEntity;
import com.ro.lib.outlet.entity.TemplateEntity;
import com.ro.lib.outlet.service.AreaService;

import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.validation.ConstraintViolationException;

import org.hibernate.Hibernate;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * The repositories, AreaService and LayoutManager through the example's Spring context; each test
 * rolls back.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = OutletExample.class)
@Transactional
public class OutletRepositoriesTest {
	@Autowired OutletRepository outlets;
	@Autowired AreaRepository areas;
	@Autowired AreaService areaService;
	@Autowired HostRepository hosts;
	@Autowired HostRoleRepository roles;
	@Autowired RolePermissionRepository permissions;
	@Autowired PermissionGroupRepository groups;
	@Autowired TemplateRepository templates;
	@Autowired ResourceRepository resources;
	@Autowired OutletVisitAttributeRepository visitAttributes;
	@Autowired LayoutRepository layouts;
	@Autowired OutletCommentRepository comments;
	@Autowired LayoutManager layoutManager;
	@PersistenceContext EntityManager entityManager;
	/**
	 * Taken when the test instance is created; JUnit makes a new instance for each test, so each
	 * test sees its own day.
	 */
	final LocalDate today = new LocalDate();

	OutletEntity outlet(String name, boolean active, boolean offlineCheck, ClientEntity client) {
		OutletEntity outlet = new OutletEntity();
		outlet.setName(name);
		outlet.setActive(active);
		outlet.setOfflineCheckEnabled(offlineCheck);
		outlet.setClient(client);
		// The helpers return what save returns, so the caller can read the generated id.
		return outlets.save(outlet);
	}

	AreaEntity area(OutletEntity outlet, String name) {
		AreaEntity area = new AreaEntity();
		area.setName(name);
		area.setOutlet(outlet);
		return areas.save(area);
	}

	ResourceEntity resource(AreaEntity area, String name) {
		ResourceEntity resource = new ResourceEntity();
		resource.setName(name);
		resource.setArea(area);
		return resources.save(resource);
	}

	HostEntity host(OutletEntity outlet, String name, String accessCode, boolean active) {
		HostEntity host = new HostEntity();
		host.setOutlet(outlet);
		host.setHostName(name);
		host.setAccessCode(accessCode);
		host.setActive(active);
		return hosts.save(host);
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

	/**
	 * Sorted so comparisons ignore the order the query returns rows in.
	 */
	static List<Object> texts(List<OutletCommentEntity> found) {
		return found.stream().map(OutletCommentEntity::getComment).sorted().collect(toList());
	}

	static List<Object> ids(List<LayoutEntity> found) {
		return found.stream().map(LayoutEntity::getId).sorted().collect(toList());
	}

	/**
	 * Flushing first writes pending changes; clearing then detaches everything, so later finds and
	 * lazy loads go back to the database, and clearing alone would drop unsaved changes.
	 */
	void reload() {
		entityManager.flush();
		entityManager.clear();
	}

	@Test
	public void areasGetTheNextIdAfterTheHighestAndAreFoundById() {
		// Null when the table holds no area, which the check below treats as 0.
		Long highest = entityManager.createQuery("select max(a.id) from AreaEntity a", Long.class).getSingleResult();
		AreaEntity first = area(outlet("Garden", true, false, null), "Patio");
		AreaEntity second = area(first.getOutlet(), "Bar");
		assertTrue(first.getId() > (highest == null ? 0 : highest));
		// Consecutive saves get consecutive ids: with a highest id of 41, the first area must be
		// above 41 and the second exactly one more.
		assertEquals(first.getId() + 1, second.getId());
		reload();
		assertEquals("Bar", areaService.getAreaById(second.getId()).getName());
		// An id one past the newest area has no row, so the lookup gives null rather than
		// throwing.
		assertNull(areaService.getAreaById(second.getId() + 1));
	}

	@Test
	public void displayHelpersShowTheLoadedOutletAndResources() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		AreaEntity area = area(outlet, "Patio");
		resource(area, "T1");
		resource(area, "T2");
		HostEntity host = host(outlet, "Anna", "1234", true);
		reload();
		AreaEntity loadedArea = areas.findOne(area.getId());
		// Read after reload, so the helpers must follow the lazy outlet and resources:
		// outletDisplay gives the outlet name, resourcesDisplay joins resource names with a comma
		// and a space, and getEntityTitle gives the area name.
		assertEquals(asList("Garden", outlet.getId(), "T1, T2", "Patio"), asList(loadedArea.outletDisplay(),
				loadedArea.outletId(), loadedArea.resourcesDisplay(), loadedArea.getEntityTitle()));
		HostEntity loadedHost = hosts.findOne(host.getId());
		assertEquals(asList("Garden", outlet.getId(), "Anna"),
				asList(loadedHost.outletDisplay(), loadedHost.outletId(), loadedHost.getEntityTitle()));
		AreaEntity bare = new AreaEntity();
		// An area with no outlet and no resources gives empty text and an outlet id of 0, not an
		// exception.
		assertEquals(asList("", 0L, ""), asList(bare.outletDisplay(), bare.outletId(), bare.resourcesDisplay()));
	}

	@Test
	public void outletsAreFoundByStateByClientAndByIdsWithTheirAreas() {
		ClientEntity client = new ClientEntity();
		client.setName("Client");
		// Persisted before the outlets that refer to it are saved.
		entityManager.persist(client);
		OutletEntity open = outlet("Open", true, false, client);
		OutletEntity checked = outlet("Checked", true, true, client);
		OutletEntity closed = outlet("Closed", false, true, null);
		area(open, "A1");
		area(open, "A2");
		reload();
		List<OutletEntity> active = outlets.getAllActiveOutlets();
		assertTrue(active.containsAll(asList(open, checked)) && !active.contains(closed));
		List<OutletEntity> offlineCheck = outlets.getAllActiveOfflineCheckOutlets();
		// The offline-check list needs both flags: Open is active without the check and Closed has
		// the check but is inactive, so only Checked qualifies.
		assertTrue(offlineCheck.contains(checked) && !offlineCheck.contains(open) && !offlineCheck.contains(closed));
		assertEquals(new HashSet<>(asList(open, checked)), new HashSet<>(outlets.findByClient(client)));
		// Only Open has areas, and only it comes back from the two ids, with its area list already
		// loaded.
		List<OutletEntity> withAreas = outlets.findAllOutletsByIds(asList(open.getId(), checked.getId()));
		assertEquals(singletonList(open), withAreas);
		assertTrue(Hibernate.isInitialized(withAreas.get(0).getAreas()));
		assertEquals(2, withAreas.get(0).getAreas().size());
	}

	@Test
	public void hostsOfAnOutletAllAndActive() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		host(outlet, "Anna", "1", true);
		host(outlet, "Ben", "2", false);
		host(outlet("Other", true, false, null), "Cy", "3", true);
		reload();
		assertEquals(asList("Anna", "Ben"),
				hosts.findByOutletId(outlet.getId()).stream().map(HostEntity::getHostName).sorted().collect(toList()));
		// Only Anna is both of this outlet and active; Ben is inactive and Cy belongs to the other
		// outlet.
		assertEquals(singletonList("Anna"),
				hosts.findByOutletIdAndActive(outlet.getId()).stream().map(HostEntity::getHostName).collect(toList()));
	}

	@Test
	public void hostsWithAnEmptyNameOrNoAccessCodeAreRefused() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		// An empty host name and a null access code must each be refused by bean validation on
		// save.
		for (String[] nameAndCode : new String[][] {{"", "1"}, {"Anna", null}}) {
			try {
				host(outlet, nameAndCode[0], nameAndCode[1], true);
				// Reached only when the save went through, failing the test with the accepted
				// values.
				fail("saved " + nameAndCode[0] + "/" + nameAndCode[1]);
			} catch (ConstraintViolationException expected) {
				// refused by the entity's constraints
			}
		}
	}

	@Test
	public void rolesOfAnOutletAndByNameCarryTheirPermissions() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		HostPermissionEntity permission = new HostPermissionEntity();
		permission.setPermission("EDIT_LAYOUT");
		permissions.save(permission);
		HostRoleEntity role = new HostRoleEntity();
		role.setRole("Test sommelier");
		role.setOutlet(outlet);
		role.setPermissions(singletonList(permission));
		roles.save(role);
		reload();
		List<HostRoleEntity> ofOutlet = roles.findByOutletId(outlet.getId());
		assertEquals(1, ofOutlet.size());
		// Read back after reload, so the permission list comes from the database and matches by id
		// and permission text.
		assertEquals(singletonList(permission), ofOutlet.get(0).getPermissions());
		assertEquals(ofOutlet, roles.findByRole("Test sommelier"));
	}

	@Test
	public void permissionGroupsAndTemplatesAreSavedAndFound() {
		PermissionGroupEntity group = new PermissionGroupEntity();
		group.setName("Floor staff");
		TemplateEntity template = new TemplateEntity();
		template.setArea(area(outlet("Garden", true, false, null), "Patio"));
		long groupId = groups.save(group).getId();
		long templateId = templates.save(template).getId();
		reload();
		assertEquals("Floor staff", groups.findOne(groupId).getName());
		assertEquals(template.getArea().getId(), templates.findOne(templateId).getArea().getId());
	}

	@Test
	public void resourcesAreFoundByASetOfIds() {
		AreaEntity area = area(outlet("Garden", true, false, null), "Patio");
		ResourceEntity t1 = resource(area, "T1");
		ResourceEntity t2 = resource(area, "T2");
		resource(area, "T3");
		reload();
		assertEquals(new HashSet<>(asList(t1, t2)),
				resources.findAllByIdIn(new HashSet<>(asList(t1.getId(), t2.getId(), t2.getId() + 1000))));
	}

	@Test
	public void visitAttributesOfAnOutletAllAndWebActive() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		for (String name : new String[] {"Birthday", "Anniversary"}) {
			OutletVisitAttributeEntity attribute = new OutletVisitAttributeEntity();
			attribute.setOutlet(outlet);
			attribute.setName(name);
			attribute.setWebActive(name.equals("Birthday"));
			visitAttributes.save(attribute);
		}
		// Saved with no outlet; the count of 2 below shows it is not counted for this outlet.
		visitAttributes.save(new OutletVisitAttributeEntity());
		reload();
		// All attributes of the outlet come back, but only Birthday has webActive set.
		assertEquals(2, visitAttributes.getClientVisitAttributeByClientId(outlet.getId()).size());
		assertEquals(singletonList("Birthday"), visitAttributes.getActiveClientVisitAttributeByClientId(outlet.getId())
				.stream().map(OutletVisitAttributeEntity::getName).collect(toList()));
	}

	@Test
	public void commentsOfAnOutletAllCountedAndThoseChangedInASyncWindow() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		comment(outlet, "Old");
		comment(outlet, "Changed");
		comment(outlet("Other", true, false, null), "Elsewhere");
		LocalDateTime yesterday = new LocalDateTime().minusDays(1);
		// A bulk JPQL update writes straight to the rows and runs no @PreUpdate callback, so both
		// comments keep a time of exactly yesterday.
		entityManager.createQuery("update OutletCommentEntity c set c.updateTimestamp = :time where c.outlet = :outlet")
				.setParameter("time", yesterday).setParameter("outlet", outlet).executeUpdate();
		// Drops instances that no longer match the rows, so the next query loads the new times.
		entityManager.clear();
		// Changing one loaded comment makes the flush below run touch, giving it the current time
		// while Old keeps yesterday's.
		comments.getOutletComments(outlet).stream().filter(c -> c.getComment().equals("Changed"))
				.forEach(c -> c.setComment("Changed again"));
		entityManager.flush();

		LocalDateTime now = new LocalDateTime();
		assertEquals(2, comments.getOutletCommentsCount(outlet));
		assertEquals(asList("Changed again", "Old"), texts(comments.getOutletComments(outlet)));
		// A window of a minute either side of now holds only the comment changed again; one around
		// yesterday holds only Old.
		assertEquals(singletonList("Changed again"),
				texts(comments.getOutletComments(outlet, now.minusMinutes(1), now.plusMinutes(1))));
		assertEquals(singletonList("Old"),
				texts(comments.getOutletComments(outlet, yesterday.minusMinutes(1), yesterday.plusMinutes(1))));
	}

	@Test
	public void venueLayoutsAllOfADateAndThoseChangedInASyncWindowByAnotherSource() {
		OutletEntity outlet = outlet("Garden", true, false, null);
		AreaEntity area = area(outlet, "Patio");
		// The last argument is the update source: 7 for ours, none for unknownSource, 8 for theirs
		// and for the layout of Other.
		LayoutEntity ours = layout(area, today, 7L);
		LayoutEntity unknownSource = layout(area, today.plusDays(1), null);
		LayoutEntity theirs = layout(area(outlet, "Bar"), today.plusDays(1), 8L);
		layout(area(outlet("Other", true, false, null), "Hall"), today, 8L);
		LayoutResource table = new LayoutResource();
		table.setResourceId("T1");
		table.setShape(LayoutResourceShape.CIRCLE);
		// Set on the managed layout after saving, so the flush in reload writes the XML as a
		// change.
		ours.setResourcesXml(LayoutResourceXMLUtils.getLayoutResourceListAsXML(singletonList(table)));
		reload();

		LocalDateTime now = new LocalDateTime();
		long venueId = outlet.getId();
		// Every layout of the outlet's areas across all dates; the Hall layout of Other is left
		// out.
		assertEquals(ids(asList(ours, unknownSource, theirs)), ids(layouts.getVenueLayouts(venueId)));
		List<LayoutEntity> ofToday = layouts.getVenueLayouts(venueId, today);
		assertEquals(ids(singletonList(ours)), ids(ofToday));
		// getResources gives back a list equal to the one written as XML.
		assertEquals(singletonList(table), ofToday.get(0).getResources());
		assertEquals(ids(asList(unknownSource, theirs)),
				ids(layouts.getVenueLayouts(venueId, now.minusMinutes(1), now.plusMinutes(1), 7L)));
		// A window ending a day ago holds nothing, since every layout was written just now.
		assertEquals(ids(asList()), ids(layouts.getVenueLayouts(venueId, now.minusDays(2), now.minusDays(1), 8L)));
	}

	@Test
	public void cleanUpDeletesLayoutsDatedMoreThanSevenDaysBack() {
		AreaEntity area = area(outlet("Garden", true, false, null), "Patio");
		// Dated 8, 7 and 0 days back; only the first is more than seven days old.
		layout(area, today.minusDays(8), null);
		LayoutEntity weekOld = layout(area, today.minusDays(7), null);
		LayoutEntity current = layout(area, today, null);
		// Flushed so the rows are in the database before the cleanup runs.
		entityManager.flush();

		layoutManager.cleanReservations();
		entityManager.clear();
		// The week-old layout survives: only the eight-day-old one is deleted.
		assertEquals(ids(asList(weekOld, current)), ids(layouts.getVenueLayouts(area.getOutlet().getId())));
	}
}
