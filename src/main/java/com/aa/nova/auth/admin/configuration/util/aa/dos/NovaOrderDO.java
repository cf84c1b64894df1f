/*
 * Holds an incoming order as a plain Lombok bean with no JPA mapping. It refers to the profile and
 * address entities and to item DOs.
 */
package com.aa.nova.auth.admin.configuration.util.aa.dos;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaAddress;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NovaOrderDO {

    private NovaCustomerProfile novaCustomerProfile;
    private NovaAddress address;
    private String customerMobileNumber;
    private BigDecimal totalCost;
    private BigDecimal totalAmount;
    private List<NovaOrderDetailDO> orderItems;
}
