/*
 * Maps nova_customer_profile, the customer record. It holds contact and name fields, registration
 * flags, a creation timestamp, links to a city and a profile image, and the customer's SAP ids.
 * CustomerServiceImpl copies the name, mobile, email and city fields into SAP requests and uses
 * sapObjectId to address updates.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "nova_customer_profile")
public class NovaCustomerProfile {

    /**
     * IDENTITY id, null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "customerprofileid")
    private Long customerProfileID;

    @Column(name = "mobile")
    private String mobileNumber;

    @Column(name = "password")
    private String password;

    @Column(name = "firstname")
    private String firstName;

    @Column(name = "middlename")
    private String middleName;

    @Column(name = "lastname")
    private String lastName;

    @Column(name = "gender")
    private String gender;

    @Column(name = "companyname")
    private String companyName;

    @Column(name = "email")
    private String email;

    @Column(name = "customername_arabic")
    private String customerName_Arabic;

    @Column(name = "customername_eng")
    private String customerName_Eng;

    @Column(name = "city")
    private String city;

    @Column(name = "homecity")
    private String homeCity;

    /**
     * A primitive boolean, so a profile that never sets it stores false.
     */
    @Column(name = "mobileregistration")
    private boolean mobileRegistration;

    /**
     * Stored as a number rather than a boolean; no range of values is enforced here.
     */
    @Column(name = "notificationisenabled")
    private BigDecimal notificationIsEnabled;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creationmoment")
    private Date creationMoment;

    @ManyToOne
    @JoinColumn(name = "cityid")
    private NovaCity novaCity;

    /**
     * No cascade is set, so the image must be persisted on its own before it is linked, for
     * example with Util.saveUserProfileImage.
     */
    @ManyToOne
    @JoinColumn(name = "imageid")
    private NovaImage novaImage;

    @Column(name = "sapcustomerid")
    private String sapCustomerId;

    @Column(name = "sapobjectid")
    private String sapObjectId;
}
