/*
 * Plain Lombok bean for one order line. It holds the product both as an entity and as a
 * NovaProductDO, and holds the quantity as both a long and a BigDecimal.
 */
package com.aa.nova.auth.admin.configuration.util.aa.dos;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaProduct;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NovaOrderDetailDO {

    private long itemQuantity;
    private NovaProduct novaProduct;
    private NovaProductDO novaProductDO;
    private BigDecimal itemUnitPrice;
    private String skuId;
    private BigDecimal quantity;
    private String itemName;
    private long itemId;
    private BigDecimal totalPrice;
}
