/*
 * Holds one placed layout item: position, size, capacity range, transparency, shape and
 * visibility, plus optional nested items. It is filled either through setters and add, or by
 * copying another resource with the copy constructor.
 */
package com.ro.lib.outlet.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class LayoutResource {
	private List<LayoutResource> nestedResources;
	private String resourceId;
	private boolean visible;
	private int posX;
	private int posY;
	private int width;
	private int depth;
	private int minCapacity;
	private int maxCapacity;
	private int transparency = 0;
	private LayoutResourceShape shape;
	
	public LayoutResource() {
		//default constructor
	}
	
	/**
	 * Joint means two or more nested items, so a null list or a list with a single nested item
	 * gives false.
	 */
	public boolean isJoint() {
		return nestedResources != null && nestedResources.size() > 1;
	}

	/**
	 * Creates the list on the first add, so a resource built with the no-argument constructor
	 * keeps a null list until a child is added.
	 */
	public void add(LayoutResource nestedResource) {
		if (nestedResources == null) {
			nestedResources = new ArrayList<LayoutResource>();
		}
		nestedResources.add(nestedResource);
	}
	
	/**
	 * Copies each nested item recursively, so the copy shares no nested instances with the source.
	 * The copy's list is never null, but it stays empty unless the source holds two or more nested
	 * items.
	 */
	public LayoutResource(LayoutResource resource) {
		this.resourceId = resource.getResourceId();
		this.visible = resource.isVisible();
		this.posX = resource.getPosX();
		this.posY = resource.getPosY();
		this.width = resource.getWidth();
		this.depth = resource.getDepth();
		this.minCapacity = resource.getMinCapacity();
		this.maxCapacity = resource.getMaxCapacity();
		this.transparency = resource.getTransparency();
		this.shape = resource.getShape(); 
		this.nestedResources = new ArrayList<LayoutResource>();
		if (resource.isJoint()) {
			for (LayoutResource nestedResource : resource.getNestedResources()) {
				this.nestedResources.add(new LayoutResource(nestedResource));
			}
		}
	}
}
