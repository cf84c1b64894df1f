/*
 * Maps the nova_address table. Each row is a delivery address with free-text parts, an SAP object
 * id, and optional links to SAP district and city rows.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_address")
public class NovaAddress {

    /**
     * A null id marks a new address; the database fills it in at insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "appartmentnumber")
    private String appartmentNumber;

    @Column(name = "buildingnumber")
    private String buildingNumber;

    @Column(name = "street")
    private String street;

    @Column(name = "district")
    private String district;

    @Column(name = "city")
    private String city;

    @Column(name = "sapobjectid")
    private String sapObjectId;

    /**
     * Many addresses can share one SAP district or city row, linked through the sapdistrictid and
     * sapcityid foreign keys.
     */
    @ManyToOne
    @JoinColumn(name = "sapdistrictid")
    private SapDistrict sapDistrict;

    @ManyToOne
    @JoinColumn(name = "sapcityid")
    private SapCity sapCity;
}
