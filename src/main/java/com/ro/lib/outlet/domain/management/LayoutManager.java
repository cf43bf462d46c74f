/*
 * Runs a daily job that deletes stored layouts dated more than a week ago.
 */
package com.ro.lib.outlet.domain.management;

import com.ro.lib.outlet.repo.LayoutRepository;

import org.joda.time.LocalDate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class LayoutManager {
	@Autowired
	private LayoutRepository layoutRepo;
	
	/**
	 * Fires at 04:00:00 every day.
	 */
	@Scheduled(cron = "0 0 4 * * ?")
	public void cleanReservations() {
		// Cutoff is today minus seven, so a run on day 10 passes day 3.
		layoutRepo.deleteLayoutsBeforeDate(new LocalDate().minusDays(7));
	}
}
