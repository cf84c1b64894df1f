/*
 * Provides JPA data access for NovaAddress, plus a native lookup of several addresses from one
 * id-list string. That string is bound as a single value, so the ids must be comma-separated with
 * no spaces for each one to match.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaAddress;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NovaAddressRepository extends JpaRepository<NovaAddress, Long> {

	/** The addresses whose ids stand in one comma-separated string, such as "7,8". */
	@Query(value = "select gcw.* from nova_address gcw where FIND_IN_SET(gcw.id, ?) > 0", nativeQuery = true)
	List<NovaAddress> getListByAddressIds(String addressIds);
}
