/*
 * Maps nova_push_notification, a record that ties an order id and a status to a customer profile
 * and a creation time. NotificationUtil creates and saves these records.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_push_notification")
public class NovaPushNotification {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "notificationid")
    private Long notificationID;

    /**
     * Mapped as a plain number rather than a relation to NovaOrder, so JPA neither loads nor
     * checks the order.
     */
    @Column(name = "orderid")
    private long orderId;

    @Column(name = "status")
    private String status;

    @ManyToOne
    @JoinColumn(name = "customerprofileid")
    private NovaCustomerProfile novaCustomerProfile;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creationmoment")
    private Date creationMoment;
}
