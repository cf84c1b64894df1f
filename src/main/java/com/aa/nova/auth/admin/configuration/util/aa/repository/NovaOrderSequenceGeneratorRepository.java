/*
 * Reads the highest custid created on a given day. COALESCE turns a day with no rows into 0.
 * Because date() drops the time on both sides, any moment of that day selects the same rows.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderSequenceGenertor;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NovaOrderSequenceGeneratorRepository extends JpaRepository<NovaOrderSequenceGenertor, Long> {

	@Query(value = "SELECT COALESCE(max(custid),0) FROM nova_order_sequence_generator where date(creationdate)=date(?)", nativeQuery = true)
	long getMaxId(Date day);
}
