/*
 * Spring service that loads one AreaEntity by id through the injected AreaRepository.
 */
package com.ro.lib.outlet.service;

import com.ro.lib.outlet.entity.AreaEntity;
import com.ro.lib.outlet.repo.AreaRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AreaService {
	
	/**
	 * Field-injected by Spring. It stays null if the service is created with new outside the
	 * container.
	 */
	@Autowired
	private AreaRepository areaRepository;
	
	public AreaEntity getAreaById(Long areaId) {
		// findOne returns null when no area has this id.
		return areaRepository.findOne(areaId);
	}
}
