package com.aa.nova.auth.admin.configuration.util.aa.endpoint.pojo.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderDetail;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaAddressRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaProductRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PojoOperatoinService {

    @Autowired
    NovaOrderRepository novaOrderRepository;

    @Autowired
    NovaAddressRepository novaAddressRepository;

    @Autowired
    NovaProductRepository novaProductRepository;

    /**
     * Saves the order for the customer: a new address is stored with it, one given by id is linked, and each item
     * is joined to the order, to the order's address and to its product ({@code productId}).
     */
    @Transactional
    public NovaOrder saveOrder(NovaOrder novaOrder, NovaCustomerProfile novaCustomerProfile) {
        novaOrder.setNovaCustomerProfile(novaCustomerProfile);
        if (novaOrder.getAddress() != null && novaOrder.getAddress().getId() != null) {
            // getById returns a reference without loading the row, so an unknown id fails later,
            // not here.
            novaOrder.setAddress(novaAddressRepository.getById(novaOrder.getAddress().getId()));
        }
        if (novaOrder.getOrderItems() != null) {
            for (NovaOrderDetail item : novaOrder.getOrderItems()) {
                // Items own the relation (mappedBy novaOrder); without this their rows get no
                // order id.
                item.setNovaOrder(novaOrder);
                // Runs after the address swap above, so items share the order's address reference.
                item.setAddress(novaOrder.getAddress());
                if (item.getProductId() != null) {
                    item.setNovaProduct(novaProductRepository.getById(item.getProductId().longValue()));
                }
            }
        }
        // Items are inserted through CascadeType.ALL on orderItems, a new address through the
        // PERSIST/MERGE cascade.
        return novaOrderRepository.save(novaOrder);
    }
}
