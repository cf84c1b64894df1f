/*
 * Spring Data CRUD for NovaProductPackagingHistory rows keyed by a Long id, with no custom
 * queries.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaProductPackagingHistory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NovaProductPackageRepository extends JpaRepository<NovaProductPackagingHistory, Long> {
}
