/*
 * Unit tests of LayoutResource and of LayoutResourceXMLUtils, which turns a list into XML and
 * back; the two static helpers build the inputs every test shares, and no database is involved.
 */
package com.ro.lib.outlet.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LayoutResourceTest {

	/**
	 * Builds a visible resource with fixed geometry and capacities, so two built with the same id
	 * and shape compare equal.
	 */
	static LayoutResource resource(String id, LayoutResourceShape shape) {
		LayoutResource resource = new LayoutResource();
		resource.setResourceId(id);
		resource.setVisible(true);
		resource.setPosX(10);
		resource.setPosY(20);
		resource.setWidth(300);
		resource.setDepth(400);
		resource.setMinCapacity(2);
		resource.setMaxCapacity(4);
		resource.setTransparency(50);
		resource.setShape(shape);
		return resource;
	}

	/**
	 * A rectangle holding two nested resources, which is what makes it joint.
	 */
	static LayoutResource joint() {
		LayoutResource joint = resource("joint", LayoutResourceShape.RECTANGLE);
		joint.add(resource("t1", LayoutResourceShape.CIRCLE));
		joint.add(resource("t2", LayoutResourceShape.ROTATED_RECTANGLE));
		return joint;
	}

	@Test
	public void writesResourcesWithNestedOnesOfJointResources() {
		LayoutResource single = resource("s", LayoutResourceShape.CIRCLE);
		single.add(resource("only", LayoutResourceShape.CIRCLE));
		String xml = LayoutResourceXMLUtils.getLayoutResourceListAsXML(Arrays.asList(joint(), single));

		assertTrue(xml, xml.startsWith("<SeatingLayoutResources><SeatingLayoutResource"));
		assertTrue(xml, xml.contains("resourceId=\"t2\"") && xml.contains("shape=\"ROTATED_RECTANGLE\""));
		// Splitting with limit -1 keeps trailing parts, so the part count minus one counts the
		// NestedResources tags: one, from the joint resource, while the lone nested resource of
		// the single one is not written.
		assertEquals(1, xml.split("<NestedResources>", -1).length - 1);
		assertFalse(xml, xml.contains("\"only\""));
	}

	@Test
	public void readsBackWhatWasWritten() {
		List<LayoutResource> written = Arrays.asList(joint(), resource("s", LayoutResourceShape.CIRCLE));
		List<? extends LayoutResource> read = LayoutResourceXMLUtils.getLayoutResourceListFromXML(
				LayoutResourceXMLUtils.getLayoutResourceListAsXML(written));

		// The round trip must keep the order of the resources and of the nested ones.
		assertEquals(written, read);
		assertEquals(LayoutResourceShape.ROTATED_RECTANGLE, read.get(0).getNestedResources().get(1).getShape());
	}

	@Test
	public void malformedXmlGivesNullAndSpoilsNoLaterRead() {
		assertNull(LayoutResourceXMLUtils.getLayoutResourceListFromXML(
				"<SeatingLayoutResources><SeatingLayoutResource resourceId=\"x\" shape=\"CIRCLE\"></Broken>"));
		String xml = LayoutResourceXMLUtils.getLayoutResourceListAsXML(Arrays.asList(joint()));
		// A fresh joint() is compared, so the result must match by value, not identity.
		assertEquals(Arrays.asList(joint()), LayoutResourceXMLUtils.getLayoutResourceListFromXML(xml));
	}

	@Test
	public void copiesDeeplyAndIsJointFromTwoNestedResources() {
		LayoutResource joint = joint();
		LayoutResource copy = new LayoutResource(joint);
		// The copy turns the null nested lists of t1 and t2 into empty lists, the only difference
		// toString shows.
		assertEquals(joint.toString().replace("nestedResources=null", "nestedResources=[]"), copy.toString());
		assertNotSame(joint.getNestedResources().get(0), copy.getNestedResources().get(0));
		assertTrue(copy.isJoint());

		LayoutResource one = resource("one", LayoutResourceShape.CIRCLE);
		one.add(resource("n", LayoutResourceShape.CIRCLE));
		assertFalse(one.isJoint());
		// Copying a resource with a single nested resource drops it, leaving an empty list.
		assertTrue(new LayoutResource(one).getNestedResources().isEmpty());
	}
}
