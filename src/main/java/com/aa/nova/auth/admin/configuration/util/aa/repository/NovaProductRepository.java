/*
 * Spring Data CRUD for NovaProduct; saveOrder uses its getById to link items to products.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaProduct;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NovaProductRepository extends JpaRepository<NovaProduct, Long> {
}
