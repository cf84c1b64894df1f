/*
 * Data access for NovaOrder: the inherited CRUD methods, native single-column updates keyed by the
 * business orderid, and native lookups by customer and order number. The interface is
 * @Transactional, so each method runs in a transaction of its own unless the caller already has
 * one open.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface NovaOrderRepository extends JpaRepository<NovaOrder, Long> {

	/**
	 * Each update returns the number of rows changed, and 0 means no order has that orderid.
	 * Native updates bypass the persistence context, so orders loaded earlier in it keep their old
	 * values.
	 */
	@Modifying
	@Query(value = "update nova_order set orderchannel=? where orderid=?", nativeQuery = true)
	int updateOrderChannel(String orderChannel, String orderId);

	@Modifying
	@Query(value = "update nova_order set orderdate=? where orderid=?", nativeQuery = true)
	int updateOrderDate(Date orderDate, String orderId);

	@Modifying
	@Query(value = "update nova_order set orderstatus=? where orderid=?", nativeQuery = true)
	int updateOrderStatusInDB(String orderStatus, String orderId);

	@Modifying
	@Query(value = "update nova_order set deliverypersonname=? where orderid=?", nativeQuery = true)
	int updateDeliveryPersonName(String deliveryPersonName, String orderId);

	@Modifying
	@Query(value = "update nova_order set deliveryinvoiceammount=? where orderid=?", nativeQuery = true)
	int updateDeliveryInvoiceAmmount(Double deliveryInvoiceAmmount, String orderId);

	@Modifying
	@Query(value = "update nova_order set escalationlevel=? where orderid=?", nativeQuery = true)
	int updateEscalationLevel(String escalationLevel, String orderId);

	@Modifying
	@Query(value = "update nova_order set deliveryinvoicenumber=? where orderid=?", nativeQuery = true)
	int updateDeliveryInvoiceNumber(String deliveryInvoiceNumber, String orderId);

	@Modifying
	@Query(value = "update nova_order set deliverydispatchdate=? where orderid=?", nativeQuery = true)
	int updateDeliveryDispatchDate(Date deliveryDispatchDate, String orderId);

	@Modifying
	@Query(value = "update nova_order set baserecurringorderid=? where orderid=?", nativeQuery = true)
	int updateBaseRecurringId(String baseRecurringOrderId, String orderId);

	/**
	 * Returns null when no row matches. More than one match raises an exception, so the customer
	 * and order pair is expected to be unique.
	 */
	@Query(value = "select gcw.* from nova_order gcw where gcw.CustomerProfileID=? and gcw.orderid=?", nativeQuery = true)
	NovaOrder findByCustomerProfileIdAndOrderId(Long customerProfileId, String orderId);

	/**
	 * Returns a count of zero or more, which can serve as an existence check before the lookup
	 * above.
	 */
	@Query(value = "select count(*) from nova_order gcw where gcw.CustomerProfileID=? and gcw.orderid=?", nativeQuery = true)
	int countByCustomerProfileIdAndOrderId(Long customerProfileId, String orderId);

	/**
	 * Matches on the generated id column, not on orderid, and returns null when no row matches.
	 */
	@Query(value = "select gcw.* from nova_order gcw where gcw.id=?", nativeQuery = true)
	NovaOrder findByOrderIdMobileApp(String orderId);
}
