/*
 * Maps nova_city, a lookup of city names keyed by a generated id. NovaCityRepository finds rows by
 * name, and customer profiles refer to a row through cityid.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_city")
public class NovaCity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "city")
    private String city;
}
