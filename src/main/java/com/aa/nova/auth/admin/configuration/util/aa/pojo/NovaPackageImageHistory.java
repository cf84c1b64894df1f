/*
 * Maps nova_package_image_history with only an id column. The id has no generator, so it must be
 * set before saving.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_package_image_history")
public class NovaPackageImageHistory {

    @Id
    @Column(name = "id")
    private Long id;
}
