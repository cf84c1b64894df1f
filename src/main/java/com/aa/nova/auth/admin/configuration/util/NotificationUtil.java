/*
 * Stores a push-notification record for an order and a customer through the notification
 * repository.
 */
package com.aa.nova.auth.admin.configuration.util;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaPushNotification;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaPushNotificationRepositroy;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NotificationUtil {

    @Autowired
    NovaPushNotificationRepositroy novaPushNotificationRepositroy;

    /**
     * Builds a notification with the given order id, status and profile and stamps it with the
     * current time. Then it saves the notification and returns the saved entity, which carries the
     * generated notificationID.
     */
    public NovaPushNotification saveNewOrderNotification(long orderId, String status, NovaCustomerProfile novaCustomerProfile) {
        NovaPushNotification notification = new NovaPushNotification();
        notification.setOrderId(orderId);
        notification.setStatus(status);
        notification.setNovaCustomerProfile(novaCustomerProfile);
        notification.setCreationMoment(new Date());
        return novaPushNotificationRepositroy.save(notification);
    }
}
