/*
 * Data access for NovaCity; findByCity returns every row whose name equals the argument, or an
 * empty list.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NovaCityRepository extends JpaRepository<NovaCity, Long> {

	List<NovaCity> findByCity(String city);
}
