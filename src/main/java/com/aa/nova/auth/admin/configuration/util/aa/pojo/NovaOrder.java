/*
 * Maps nova_order, a customer order. It holds a business order number, dates, status, totals, SAP
 * ids, and delivery and recurring-order fields. The order owns its items: saving it cascades every
 * operation to the NovaOrderDetail rows in orderItems, which point back through their novaOrder
 * field. The address cascades on persist and merge, so a new address is inserted together with the
 * order.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_order")
public class NovaOrder {

    /**
     * The id is a primitive long, so it is 0 before insert, and zero rather than null marks an
     * unsaved order.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private long id;

    /**
     * The business order number that the update queries in NovaOrderRepository match on. It is
     * separate from the generated id.
     */
    @Column(name = "orderid")
    private String orderId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "orderdate")
    private Date orderDate;

    @Column(name = "orderstatus")
    private String orderStatus;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creationmoment")
    private Date creationMoment;

    @Column(name = "customermobilenumber")
    private String customerMobileNumber;

    @ManyToOne
    @JoinColumn(name = "customerprofileid")
    private NovaCustomerProfile novaCustomerProfile;

    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "addressid")
    private NovaAddress address;

    @Column(name = "totalcost")
    private BigDecimal totalCost;

    @Column(name = "totalamount")
    private BigDecimal totalAmount;

    /**
     * With mappedBy, the item side owns the foreign key. Each item's novaOrder must be set, as
     * PojoOperatoinService.saveOrder does, or the link column stays empty.
     */
    @OneToMany(mappedBy = "novaOrder", cascade = CascadeType.ALL)
    private List<NovaOrderDetail> orderItems;

    /** The items as read back from the database before the order is sent to SAP. */
    @Transient
    private List<NovaOrderDetail> novaOrderDetails;

    @Column(name = "sapobjectid")
    private String sapObjectId;

    @Column(name = "saporderid")
    private String sapOrderId;

    @Column(name = "recurringorder")
    private boolean recurringOrder;

    @Column(name = "orderchannel")
    private String orderChannel;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "delieverydate")
    private Date delieveryDate;

    @Column(name = "deliverypersonname")
    private String deliveryPersonName;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "deliverydispatchdate")
    private Date deliveryDispatchDate;

    @Column(name = "deliveryinvoicenumber")
    private String deliveryInvoiceNumber;

    @Column(name = "deliveryinvoiceammount")
    private Double deliveryInvoiceAmmount;

    @Column(name = "escalationlevel")
    private String escalationLevel;

    @Column(name = "baserecurringorderid")
    private String baseRecurringOrderId;
}
