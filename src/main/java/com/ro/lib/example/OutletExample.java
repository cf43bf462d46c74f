/*
 * Spring configuration whose bean methods feed each other: dataSource builds the connection source
 * and runs the schema script, entityManagerFactory builds Hibernate on it, and transactionManager
 * wraps that factory. The repositories and services found by the scans run on this factory and
 * manager. main starts a context from this class, then runs two separate transactions: the first
 * saves the linked rows and hands out the area's id, the second reads them back through that id.
 */
package com.ro.lib.example;

import com.ro.lib.common.entity.client.ClientEntity;
import com.ro.lib.outlet.entity.AreaEntity;
import com.ro.lib.outlet.entity.HostEntity;
import com.ro.lib.outlet.entity.HostPermissionEntity;
import com.ro.lib.outlet.entity.HostRoleEntity;
import com.ro.lib.outlet.entity.OutletEntity;
import com.ro.lib.outlet.entity.ResourceEntity;
import com.ro.lib.outlet.repo.AreaRepository;
import com.ro.lib.outlet.repo.HostRepository;
import com.ro.lib.outlet.repo.HostRoleRepository;
import com.ro.lib.outlet.repo.OutletRepository;
import com.ro.lib.outlet.repo.ResourceRepository;
import com.ro.lib.outlet.repo.RolePermissionRepository;
import com.ro.lib.outlet.service.AreaService;

import java.util.Collections;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.dialect.MariaDB53Dialect;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The library's example. The class does the caller's part of the Spring wiring: a data source on
 * localhost (settings outletdb.url, outletdb.user and outletdb.password), the entities of
 * com.ro.lib, the repositories, the services, transactions and scheduling. Its main stores an
 * outlet with its area, resources, host and role, then prints what some of the jobs return.
 */
@Configuration
@ComponentScan("com.ro.lib.outlet")
@EnableJpaRepositories("com.ro.lib.outlet.repo")
@EnableTransactionManagement
@EnableScheduling
public class OutletExample {

	@Bean
	public DataSource dataSource(Environment env) {
		// Each setting falls back to a local default when unset; DriverManagerDataSource opens a
		// fresh connection for every request and keeps no pool.
		DataSource dataSource = new DriverManagerDataSource(
				env.getProperty("outletdb.url", "jdbc:mariadb://localhost:3306/outletdb"),
				env.getProperty("outletdb.user", "outlet"), env.getProperty("outletdb.password", "outlet"));
		// The script runs every time this bean is created, so whatever it sets up is in place
		// before Hibernate first uses the data source.
		DatabasePopulatorUtils.execute(
				new ResourceDatabasePopulator(new ClassPathResource("outletdb-schema.sql")), dataSource);
		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		// Scanning the whole com.ro.lib tree also picks up ClientEntity in
		// com.ro.lib.common.entity.client, which OutletEntity refers to.
		factory.setPackagesToScan("com.ro.lib");
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", MariaDB53Dialect.class.getName());
		// The entities name the region ro_single_cache_store; this example runs without that cache.
		properties.setProperty("hibernate.cache.use_second_level_cache", "false");
		// Lets the Jadira user types register themselves, which maps Joda fields such as
		// updateTimestamp.
		properties.setProperty("jadira.usertype.autoRegisterUserTypes", "true");
		factory.setJpaProperties(properties);
		return factory;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}

	public static void main(String[] args) {
		// Closing the context at the end of the try also stops the jobs that @EnableScheduling
		// started, so the program can exit.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(OutletExample.class)) {
			// One template serves both transactions; each execute commits when its callback
			// returns and rolls back if it throws.
			TransactionTemplate transactions = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
			long areaId = transactions.execute(status -> {
				// The entity manager bound to the running transaction, the same one the
				// repositories use, so the client persisted here is visible to the outlet's save.
				EntityManager entityManager = EntityManagerFactoryUtils.getTransactionalEntityManager(
						context.getBean(EntityManagerFactory.class));
				ClientEntity client = new ClientEntity();
				client.setName("Example client");
				// Persisted before the outlet that refers to it; the client mapping on
				// OutletEntity declares no cascade, so a still-transient client would fail at
				// flush.
				entityManager.persist(client);
				OutletEntity outlet = new OutletEntity();
				outlet.setName("Example outlet");
				outlet.setActive(true);
				outlet.setClient(client);
				context.getBean(OutletRepository.class).save(outlet);
				AreaEntity area = new AreaEntity();
				area.setName("Terrace");
				area.setOutlet(outlet);
				context.getBean(AreaRepository.class).save(area);
				for (String name : new String[] {"T1", "T2"}) {
					ResourceEntity resource = new ResourceEntity();
					resource.setName(name);
					resource.setArea(area);
					context.getBean(ResourceRepository.class).save(resource);
				}
				HostPermissionEntity permission = new HostPermissionEntity();
				permission.setPermission("EDIT_LAYOUT");
				context.getBean(RolePermissionRepository.class).save(permission);
				HostRoleEntity role = new HostRoleEntity();
				role.setRole("Manager");
				role.setOutlet(outlet);
				role.setPermissions(Collections.singletonList(permission));
				context.getBean(HostRoleRepository.class).save(role);
				HostEntity host = new HostEntity();
				host.setHostName("Anna");
				host.setAccessCode("1234");
				host.setActive(true);
				host.setOutlet(outlet);
				host.setRoles(Collections.singletonList(role));
				context.getBean(HostRepository.class).save(host);
				// The save has already given the area its id, the only value carried from this
				// transaction to the next.
				return area.getId();
			});
			// A second transaction, so the lazy associations that the display helpers and
			// getOutlet().getClient() follow can still load.
			transactions.execute(status -> {
				AreaEntity area = context.getBean(AreaService.class).getAreaById(areaId);
				long outletId = area.outletId();
				System.out.println("Area " + area + " of outlet " + area.outletDisplay()
						+ ", resources: " + area.resourcesDisplay());
				System.out.println("Outlets of the client: "
						+ context.getBean(OutletRepository.class).findByClient(area.getOutlet().getClient()));
				System.out.println("Active hosts of the outlet: "
						+ context.getBean(HostRepository.class).findByOutletIdAndActive(outletId));
				for (HostRoleEntity role : context.getBean(HostRoleRepository.class).findByOutletId(outletId)) {
					System.out.println("Role " + role + " with permissions " + role.getPermissions());
				}
				// The callback must return a result; null stands for none.
				return null;
			});
		}
	}
}
