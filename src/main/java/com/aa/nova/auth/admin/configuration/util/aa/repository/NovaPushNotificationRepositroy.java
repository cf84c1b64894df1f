/*
 * Spring Data CRUD for NovaPushNotification with no custom queries; NotificationUtil saves through
 * it.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaPushNotification;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NovaPushNotificationRepositroy extends JpaRepository<NovaPushNotification, Long> {
}
