/*
 * Gathers order-number building, profile-image saving, and null-or-blank checks for strings,
 * collections and objects.
 */
package com.aa.nova.auth.admin.configuration.util;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaImage;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class Util {

    @PersistenceContext
    private EntityManager entityManager;

    /** The order number: today's date, then the next number of today's sequence. */
    public String generateOrderId(long lastSequenceId) {
        // With lastSequenceId 4 the result is today's yyyyMMdd text followed by 5. With 9 the
        // suffix is 10, so the length grows with the count.
        return formatToString(new Date(), "yyyyMMdd") + (lastSequenceId + 1);
    }

    @Transactional
    public NovaImage saveUserProfileImage(NovaImage novaImage) {
        // merge returns a managed copy, so callers must use the returned image. For a new image,
        // that copy holds the generated id.
        return entityManager.merge(novaImage);
    }

    public static boolean has(String value) {
        // Text made only of whitespace counts as absent, so "  " gives false.
        return value != null && !value.trim().isEmpty();
    }

    public static boolean has(Collection<?> values) {
        return values != null && !values.isEmpty();
    }

    /**
     * Java chooses the overload by static type, so a String passed as Object skips the blank
     * check.
     */
    public static boolean has(Object value) {
        return value != null;
    }

    public static String formatToString(Date date, String pattern) {
        // A null date gives null instead of an exception.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
