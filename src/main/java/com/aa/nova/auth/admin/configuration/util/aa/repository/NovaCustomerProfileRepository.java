/*
 * Spring Data repository for NovaCustomerProfile keyed by Long, with native SQL lookups by mobile
 * and a derived query matching both mobileNumber and password.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface NovaCustomerProfileRepository extends JpaRepository<NovaCustomerProfile, Long> {

	/**
	 * Rows come newest first by CreationMoment, so element 0 is the latest profile for that
	 * mobile.
	 */
	@Query(value = "select gcw.* from nova_customer_profile gcw where gcw.mobile=? order by gcw.CreationMoment desc",nativeQuery=true)
	List<NovaCustomerProfile> findByMobileNoString(String mobile);

	NovaCustomerProfile findByMobileNumberAndPassword(String mobileNumber, String password);
	
	
	/**
	 * Returns a single entity, so Spring raises an error if two profiles share the mobile.
	 */
	@Query(value = "select gcw.* from nova_customer_profile gcw where gcw.mobile=?",nativeQuery=true)
	NovaCustomerProfile findByMobileNo(String mobile);
}
