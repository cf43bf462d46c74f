package com.ro.lib.data;

import org.hibernate.id.IncrementGenerator;

/**
 * The next id after the highest in the table.
 */
public class NextIdGenerator extends IncrementGenerator {
}
