/*
 * Spring Data repository for NovaOrderDetail with native SQL lookups by order id, SKU and detail
 * id, and two queries that read the nova_order table instead.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderDetail;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NovaOrderDetailRepository extends JpaRepository<NovaOrderDetail, Long> {
	
	/**
	 * Returns one entity; an order with several detail rows needs findByLookUpID1, findByOrderId
	 * or findByOrderIdList.
	 */
	@Query(value = "select gcw.* from nova_order_detail gcw where gcw.orderID=?",nativeQuery=true)
	NovaOrderDetail findByLookUpID(Long orderID);
	
	@Query(value = "select gcw.* from nova_order_detail gcw where gcw.orderID=?",nativeQuery=true)
	List<NovaOrderDetail> findByLookUpID1(Long orderID);
	
	@Query(value = "select gcw.* from nova_order_detail gcw where gcw.orderID=?",nativeQuery=true)
	List<NovaOrderDetail> findByOrderId(Long orderID);
	
	@Query(value = "select gcw.* from nova_order_detail gcw where gcw.SkuId=?",nativeQuery=true)
	NovaOrderDetail findBySkUId(Long SkuId);
	
	@Query(value = "select gcw.* from nova_order_detail gcw where gcw.OrderDetailID=?",nativeQuery=true)
	NovaOrderDetail findByOrderDetailIDgetId(Long orderDetailId);
	
	/**
	 * Maps nova_order rows to NovaOrder even though this repository is typed for order details.
	 */
	@Query(value = "select gcw.* from nova_order gcw where gcw.CustomerProfileID=?",nativeQuery=true)
	List<NovaOrder> findByCustomerProfileId(Long customerProfileId);
	
	/**
	 * COALESCE turns an empty nova_order table into 0; with ids 3 and 9 stored, the result is 9.
	 */
	@Query(value = "SELECT  COALESCE(max(id),0) FROM nova_order", nativeQuery = true)
	long getMaxId();
	
	@Query(value = "select gcw.* from nova_order_detail gcw where  gcw.orderID=? order by gcw.orderID  desc ",nativeQuery=true)
	List<NovaOrderDetail> findByOrderIdList(long orderID);
	
	/**
	 * Returns the raw ProductID column, one value per detail row, with duplicates kept.
	 */
	@Query(value = "select gcw.ProductID from nova_order_detail gcw where gcw.orderID=?",nativeQuery=true)
	List<BigDecimal> findProductIDByOrderIdList(long orderID);
	
}
