/*
 * Turns server timestamp text into Date values.
 */
package com.aa.nova.auth.admin.configuration.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateUtil {

    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public Date getDateFromServerString(String date) throws ParseException {
        // Creates a new formatter on each call, because one SimpleDateFormat must not be shared
        // between threads. It reads the text in the default time zone.
        return new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date);
    }
}
