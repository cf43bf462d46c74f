package com.ro.lib.data;

import org.hibernate.id.IdentityGenerator;

/**
 * Unique ids from the table's auto-increment id column.
 */
public class IdGenerator extends IdentityGenerator {
}
