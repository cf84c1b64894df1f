/*
 * Maps nova_order_sequence_generator, whose rows hold a custid counter, an order id and a creation
 * time. NovaOrderSequenceGeneratorRepository takes the highest custid among the rows created on a
 * given day.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_order_sequence_generator")
public class NovaOrderSequenceGenertor {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "custid")
    private Long custId;

    @Column(name = "orderid")
    private String orderid;

    /**
     * The per-day maximum query compares only the date part of this timestamp.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creationdate")
    private Date creationdate;
}
