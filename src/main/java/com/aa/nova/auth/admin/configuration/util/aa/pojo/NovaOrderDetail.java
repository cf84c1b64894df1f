/*
 * JPA entity for one order line in table nova_order_detail, holding item identity, quantities and
 * prices, plus many-to-one links to its order, product, product history, address, packaging
 * history and package image history. Transient fields carry extra ids, a product name and a
 * NovaProductDO with the entity without storing them. After a load, loadProductId fills productId
 * from the linked product when it is still unset. The class-level Jackson settings keep the order,
 * product and both packaging links out of JSON.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import com.aa.nova.auth.admin.configuration.util.aa.dos.NovaProductDO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * The class-level ignore list drops novaOrder, novaProduct, novaProductPackagingHistory and
 * novaPackageImageHistory from JSON output, and also skips those names and "orderItems" and
 * "novaOrderDetails" in incoming JSON; novaProductHistory and address are still serialized.
 */
@Entity
@Table(name = "nova_order_detail")
@NamedQuery(name = "NovaOrderDetail.findAll", query = "SELECT n FROM NovaOrderDetail n")
@JsonIgnoreProperties({"novaOrder", "orderItems", "novaOrderDetails", "novaProduct","novaProductPackagingHistory","novaPackageImageHistory"})
public class NovaOrderDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    // Hibernate's increment strategy reads max(orderdetailid) once and then counts up in memory,
    // so if the highest stored id is 41 the next insert gets 42.
    @GenericGenerator(name = "generator", strategy = "increment")

    @Id
    @GeneratedValue(generator = "generator")
    @Column(name = "orderdetailid", unique = true, nullable = false, precision = 10)
    private long orderDetailID;

    // Quantity is a BigDecimal and itemQuantity is a separate long column; nothing in this class
    // keeps the two in step.
    @Column(name = "quantity")
    private BigDecimal quantity;

    @Column(name = "itemid")
    private long itemId;

    @Column(name = "skuid")
    private String skuId;

    @Column(name = "itemname")
    private String itemName;

    @Column(name = "itemunitprice")
    private BigDecimal itemUnitPrice;

    @Column(name = "itemquantity")
    private long itemQuantity;

    // Stored as given; nothing here computes it from itemUnitPrice and the quantities.
    @Column(name = "totalprice")
    private BigDecimal totalPrice;

    // Lazy, so the order is loaded on first access; the cascades leave out REMOVE, so deleting a
    // detail never deletes its order.
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "orderid")
    @JsonIgnoreProperties("orderItems")
    private NovaOrder novaOrder;

    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "productid" )
    @JsonIgnoreProperties("novaOrderDetails")
    private NovaProduct novaProduct;

    // NotFound IGNORE makes a producthisid that matches no row load as null instead of throwing,
    // and the link is fetched eagerly with the detail.
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "producthisid")
    private NovaProductHistory novaProductHistory;

    // The address is joined through this table's "id" column, not through orderdetailid.
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "id")
    @JsonIgnoreProperties("novaOrderDetails")
    private NovaAddress address;

    // Not persisted; it holds only what a caller passes to setNovaProductDO.
    @Transient
    private NovaProductDO novaProductDO;


    // Package-private, unlike the other fields; like the product history link, a missing row loads
    // as null.
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "productpackagehisid")
    @JsonIgnoreProperties("novaProductPackagingHistory")
    NovaProductPackagingHistory novaProductPackagingHistory;


    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @NotFound(action = NotFoundAction.IGNORE)
    @JsonIgnoreProperties("novaOrderDetails")
    @JoinColumn(name = "productpackageimagehisid")
    NovaPackageImageHistory novaPackageImageHistory;

    // These transient values are never written to the table; only productId is filled
    // automatically, by loadProductId, and the others stay null unless set.
    @Transient
    private BigDecimal productParentId;

    // @JsonProperty marks productId for JSON explicitly, so it is serialized even though it is not
    // a stored column.
    @Transient
    @JsonProperty
    private BigDecimal productId;

    @Transient
    private BigDecimal productHisId;

    @Transient
    private BigDecimal productPackageHisId;

    @Transient
    private BigDecimal productPackageImageHisId;

    @Transient
    private String productName;

    public NovaOrderDetail() {
    }

    public long getOrderDetailID() {
        return orderDetailID;
    }

    public void setOrderDetailID(long orderDetailID) {
        this.orderDetailID = orderDetailID;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public NovaOrder getNovaOrder() {
        return novaOrder;
    }

    public void setNovaOrder(NovaOrder novaOrder) {
        this.novaOrder = novaOrder;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public BigDecimal getItemUnitPrice() {
        return itemUnitPrice;
    }

    public void setItemUnitPrice(BigDecimal itemUnitPrice) {
        this.itemUnitPrice = itemUnitPrice;
    }

    public long getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(long itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public NovaProduct getNovaProduct() {
        return novaProduct;
    }

    public void setNovaProduct(NovaProduct novaProduct) {
        this.novaProduct = novaProduct;
    }

    public NovaAddress getAddress() {
        return address;
    }

    public void setAddress(NovaAddress address) {
        this.address = address;
    }

    public NovaProductHistory getNovaProductHistory() {
        return novaProductHistory;
    }

    public void setNovaProductHistory(NovaProductHistory novaProductHistory) {
        this.novaProductHistory = novaProductHistory;
    }

    @Transient
    public NovaProductDO getNovaProductDO() {
        return novaProductDO;
    }

    public void setNovaProductDO(NovaProductDO novaProductDO) {
        this.novaProductDO = novaProductDO;
    }

    public BigDecimal getProductParentId() {
        return productParentId;
    }

    public void setProductParentId(BigDecimal productParentId) {
        this.productParentId = productParentId;
    }

    public BigDecimal getProductId() {
        return productId;
    }

    // A productId set here is kept when loadProductId runs, because that method fills only a null
    // value.
    public void setProductId(BigDecimal productId) {
        this.productId = productId;
    }

    /** An item read back from the database takes its productId from its stored product. */
    @PostLoad
    private void loadProductId() {
        // An existing productId wins; with no linked product it stays null, and otherwise it
        // becomes BigDecimal.valueOf of the product's id.
        if (productId == null && novaProduct != null) {
            productId = BigDecimal.valueOf(novaProduct.getProductID());
        }
    }

    public BigDecimal getProductHisId() {
        return productHisId;
    }

    public void setProductHisId(BigDecimal productHisId) {
        this.productHisId = productHisId;
    }

    public BigDecimal getProductPackageHisId() {
        return productPackageHisId;
    }

    public void setProductPackageHisId(BigDecimal productPackageHisId) {
        this.productPackageHisId = productPackageHisId;
    }

    public BigDecimal getProductPackageImageHisId() {
        return productPackageImageHisId;
    }

    public void setProductPackageImageHisId(BigDecimal productPackageImageHisId) {
        this.productPackageImageHisId = productPackageImageHisId;
    }

    public NovaProductPackagingHistory getNovaProductPackagingHistory() {
        return novaProductPackagingHistory;
    }

    public void setNovaProductPackagingHistory(NovaProductPackagingHistory novaProductPackagingHistory) {
        this.novaProductPackagingHistory = novaProductPackagingHistory;
    }

    public NovaPackageImageHistory getNovaPackageImageHistory() {
        return novaPackageImageHistory;
    }

    public void setNovaPackageImageHistory(NovaPackageImageHistory novaPackageImageHistory) {
        this.novaPackageImageHistory = novaPackageImageHistory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        // The string includes every association, so calling this on a loaded entity touches the
        // lazy order, product and address, and loading them needs an open session.
        return "NovaOrderDetail{" +
                "orderDetailID=" + orderDetailID +
                ", quantity=" + quantity +
                ", itemId=" + itemId +
                ", skuId='" + skuId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemUnitPrice=" + itemUnitPrice +
                ", itemQuantity=" + itemQuantity +
                ", totalPrice=" + totalPrice +
                ", novaOrder=" + novaOrder +
                ", novaProduct=" + novaProduct +
                ", novaProductHistory=" + novaProductHistory +
                ", address=" + address +
                ", novaProductDO=" + novaProductDO +
                ", novaProductPackagingHistory=" + novaProductPackagingHistory +
                ", novaPackageImageHistory=" + novaPackageImageHistory +
                ", productParentId=" + productParentId +
                ", productId=" + productId +
                ", productHisId=" + productHisId +
                ", productPackageHisId=" + productPackageHisId +
                ", productPackageImageHisId=" + productPackageImageHisId +
                ", productName='" + productName + '\'' +
                '}';
    }
}
